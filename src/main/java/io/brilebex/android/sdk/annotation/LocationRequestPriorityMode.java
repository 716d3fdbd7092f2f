/*
 * Documented marker annotation kept only in source, with no members and no range check of its own.
 */
package io.brilebex.android.sdk.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface LocationRequestPriorityMode {
}
