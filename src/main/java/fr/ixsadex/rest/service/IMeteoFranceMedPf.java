/*
 * Declares the JSON endpoints of the weather back end for Retrofit. Each method's annotation gives
 * the HTTP verb and relative path, and each @Path argument replaces the matching {name}
 * placeholder. The reply is parsed into the named response type and delivered later through the
 * Callback. Methods return void at once, and the implementation comes from the RestAdapter that
 * builds this interface. GET methods fetch vigilance bulletins, marine and mountain bulletins,
 * maps, place lists, summaries, details, rain and search. POST methods send a body to subscribe to
 * or unsubscribe from push notifications.
 */
package fr.ixsadex.rest.service;

import fr.ixsadex.rest.model.AllVigilancesResponse;
import fr.ixsadex.rest.model.BulletinMarineResponse;
import fr.ixsadex.rest.model.BulletinMontagneResponse;
import fr.ixsadex.rest.model.BulletinVigilanceResponse;
import fr.ixsadex.rest.model.BulletinsMarineResponse;
import fr.ixsadex.rest.model.CarteResponse;
import fr.ixsadex.rest.model.ContinentsResponse;
import fr.ixsadex.rest.model.DetailResponse;
import fr.ixsadex.rest.model.DomTomsResponse;
import fr.ixsadex.rest.model.FavoriResponse;
import fr.ixsadex.rest.model.MontagnesResponse;
import fr.ixsadex.rest.model.NotificationAzureRedVigilanceResponse;
import fr.ixsadex.rest.model.NotificationsAzureSubscriptionResponse;
import fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse;
import fr.ixsadex.rest.model.PNSUnsubscription;
import fr.ixsadex.rest.model.PluieResponse;
import fr.ixsadex.rest.model.PredictMessageResponse;
import fr.ixsadex.rest.model.RedVigilancePostContent;
import fr.ixsadex.rest.model.SearchResponse;
import fr.ixsadex.rest.model.SyntheseResponse;
import fr.ixsadex.rest.model.TaillesCarteResponse;
import fr.ixsadex.rest.model.VigilanceNotificationsSubscription;
import fr.ixsadex.rest.model.VigilanceNotificationsUnsubscription;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface IMeteoFranceMedPf {

	/**
	 * bulletinCode becomes the file name before ".json"; for example "abc" requests
	 * /getVigilance/abc.json.
	 */
	@GET("/getVigilance/{bulletinCode}.json")
	public void getBulletinVigilance(@Path("bulletinCode") String bulletinCode, Callback<BulletinVigilanceResponse> callback);
	
	
	/**
	 * Uses the same response type as getBulletinVigilance, so both replies can be handled by the
	 * same parsing and display code.
	 */
	@GET("/getVigilance/avalanche/{bulletinCode}.json")
	public void getBulletinAvalancheVigilance(@Path("bulletinCode") String bulletinCode, Callback<BulletinVigilanceResponse> callback);
	
	@GET("/predict/pages.json")
	public void getPredictMessage(Callback<PredictMessageResponse> callback);

	@GET("/getAllVigilances.json")
	public void getAllVigilances(Callback<AllVigilancesResponse> callback);

	@GET("/getBulletinsMarine.json")
	public void getBulletinsMarine(Callback<BulletinsMarineResponse> callback);

	@GET("/getBulletinMarine/{zone}/{type}.json")
	public void getBulletinMarine(@Path("zone") String zone, @Path("type") String type, Callback<BulletinMarineResponse> callback);

	@GET("/getBulletinMontagne/{massif}.json")
	public void getBulletinMontagne(@Path("massif") String massif, Callback<BulletinMontagneResponse> callback);

	@GET("/getMontagnes.json")
	public void getMontagnes(Callback<MontagnesResponse> callback);

	/**
	 * The size segment is a string taken as is, so its allowed values come from the server;
	 * getTaillesCarte lists them per region.
	 */
	@GET("/getCarteFrance/{region}/{size}.json")
	public void getCarteFrance(@Path("region") String region, @Path("size") String size, Callback<CarteResponse> callback);

	/**
	 * Same as getCarteFrance with an extra day segment, and it returns the same CarteResponse
	 * shape.
	 */
	@GET("/getCarteFranceDay/{region}/{size}/{day}.json")
	public void getCarteFranceDay(@Path("region") String region, @Path("size") String size, @Path("day") String day, Callback<CarteResponse> callback);

	@GET("/getCarteDomTom/{zone}/{size}.json")
	public void getCarteDomTom(@Path("zone") String zone, @Path("size") String size, Callback<CarteResponse> callback);

	@GET("/getCarteMonde/{zone}/{size}.json")
	public void getCarteMonde(@Path("zone") String zone, @Path("size") String size, Callback<CarteResponse> callback);

	@GET("/getTaillesCarte/{region}.json")
	public void getTaillesCarte(@Path("region") String region, Callback<TaillesCarteResponse> callback);

	@GET("/getContinents.json")
	public void getContinents(Callback<ContinentsResponse> callback);

	@GET("/getDomToms.json")
	public void getDomToms(Callback<DomTomsResponse> callback);

	/**
	 * getMondeSynthese and getDomTomSynthese both return SyntheseResponse, whose villes list is
	 * filled from the reply's "result" array.
	 */
	@GET("/getMondeSynthese/{pays}.json")
	public void getMondeSynthese(@Path("pays") String pays, Callback<SyntheseResponse> callback);

	@GET("/getDomTomSynthese/{zone}.json")
	public void getDomTomSynthese(@Path("zone") String zone, Callback<SyntheseResponse> callback);

	/**
	 * The three detail lookups differ only in path, and each takes an indicatif and returns a
	 * DetailResponse.
	 */
	@GET("/getDetailFrance/{indicatif}.json")
	public void getDetailFrance(@Path("indicatif") String indicatif, Callback<DetailResponse> callback);

	@GET("/getDetailMonde/{indicatif}.json")
	public void getDetailMonde(@Path("indicatif") String indicatif, Callback<DetailResponse> callback);

	@GET("/getDetailDomTom/{indicatif}.json")
	public void getDetailDomTom(@Path("indicatif") String indicatif, Callback<DetailResponse> callback);

	/**
	 * Unlike the other detail calls, it needs a type segment and returns a FavoriResponse.
	 */
	@GET("/getDetailFavori/{indicatif}/{type}.json")
	public void getDetailFavori(@Path("indicatif") String indicatif, @Path("type") String type, Callback<FavoriResponse> callback);

	/**
	 * Coordinates are passed as strings, so the caller decides their text format before they
	 * become path segments.
	 */
	@GET("/getGeoloc/{lat}/{lon}.json")
	public void getGeoloc(@Path("lat") String latitude, @Path("lon") String longitude, Callback<DetailResponse> callback);

	@GET("/getPluie/{indicatif}.json")
	public void getPluie(@Path("indicatif") String indicatif, Callback<PluieResponse> callback);

	/**
	 * The search text is sent as a path segment rather than a query parameter.
	 */
	@GET("/getSearch/{query}.json")
	public void getSearch(@Path("query") String query, Callback<SearchResponse> callback);

	@POST("/subscribeToRedVigilance")
	public void subscribeToRedVigilance(@Body RedVigilancePostContent content, Callback<NotificationAzureRedVigilanceResponse> callback);

	@POST("/subscribeToAzureVigilancePushNotifications")
	public void subscribeToAzureVigilancePushNotifications(@Body VigilanceNotificationsSubscription subscription, Callback<NotificationsAzureSubscriptionResponse> callback);

	/**
	 * Both PNS unsubscribe endpoints take the same PNSUnsubscription body and differ only in path.
	 */
	@POST("/unsubscribeFromPNSEnablerMeteo")
	public void unsubscribeFromPNSEnablerMeteo(@Body PNSUnsubscription unsubscription, Callback<NotificationsUnsubscriptionResponse> callback);

	@POST("/unsubscribeFromPNSEnablerVigilance")
	public void unsubscribeFromPNSEnablerVigilance(@Body PNSUnsubscription unsubscription, Callback<NotificationsUnsubscriptionResponse> callback);

	/**
	 * Unlike the two PNS calls, this one takes a VigilanceNotificationsUnsubscription and answers
	 * with the Azure subscription response type.
	 */
	@POST("/unsubscribeFromVigilanceAzurePush")
	public void unsubscribeFromVigilanceAzurePush(@Body VigilanceNotificationsUnsubscription unsubscription, Callback<NotificationsAzureSubscriptionResponse> callback);
}
