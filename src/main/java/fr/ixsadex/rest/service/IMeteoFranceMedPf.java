package fr.ixsadex.rest.service;

import fr.ixsadex.rest.model.BulletinVigilanceResponse;
import fr.ixsadex.rest.model.PredictMessageResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface IMeteoFranceMedPf {

	/**
	 * bulletinCode is substituted into the path, so it becomes the file name before .json.
	 */
	@GET("/getVigilance/{bulletinCode}.json")
	public void getBulletinVigilance(@Path("bulletinCode") String bulletinCode, Callback<BulletinVigilanceResponse> callback);
	
	
	/**
	 * Same response type as getBulletinVigilance, read from the avalanche subpath.
	 */
	@GET("/getVigilance/avalanche/{bulletinCode}.json")
	public void getBulletinAvalancheVigilance(@Path("bulletinCode") String bulletinCode, Callback<BulletinVigilanceResponse> callback);
	
	@GET("/predict/pages.json")
	public void getPredictMessage(Callback<PredictMessageResponse> callback);

	

}
