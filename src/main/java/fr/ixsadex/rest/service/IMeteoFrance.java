/*
 * Declares three Retrofit GET endpoints whose response bodies are delivered as plain strings
 * through asynchronous callbacks.
 */
package fr.ixsadex.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

public interface IMeteoFrance {
    @GET("/radarEU/last.txt")
    public void getRadarTime(Callback<String> callback);

    @GET("/getImageJour")
    public void getImageJour(Callback<String> callback);

    @GET("/getSatellite")
    public void getSatellite(Callback<String> callback);
}
