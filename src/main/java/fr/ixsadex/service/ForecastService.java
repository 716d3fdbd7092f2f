/*
 * Declares an asynchronous full-forecast lookup by coordinates, whose callback receives a Result
 * holding either the forecast or a Throwable.
 */
package fr.ixsadex.service;

import fr.ixsadex.bean.PrevisionFull;
import fr.ixsadex.util.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ForecastService {
    void getFullForecast(double latitude, double longitude, Function1<? super Result<PrevisionFull, Throwable>, Unit> callback);
}
