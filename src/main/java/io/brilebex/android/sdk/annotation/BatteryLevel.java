/*
 * Annotation kept only in source that tells lint a float battery level must lie between FROM and
 * TO, from -1 to 1 inclusive.
 */
package io.brilebex.android.sdk.annotation;

import android.support.annotation.FloatRange;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Documented
@FloatRange(from = BatteryLevel.FROM, to = BatteryLevel.TO)
public @interface BatteryLevel {

    float FROM = -1f;
    float TO = 1f;
}
