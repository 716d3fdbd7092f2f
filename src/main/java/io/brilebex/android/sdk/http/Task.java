/*
 * A unit of work whose execute call may return null.
 */
package io.brilebex.android.sdk.http;

import android.support.annotation.Nullable;

public interface Task<T> {
    @Nullable
    T execute();
}
