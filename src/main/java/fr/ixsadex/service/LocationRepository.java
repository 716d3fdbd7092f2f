/*
 * Declares an asynchronous lookup of the last known device location, which is handed to a
 * callback.
 */
package fr.ixsadex.service;

import android.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface LocationRepository {
    void getLastLocation(Function1<? super Location, Unit> callback);
}
