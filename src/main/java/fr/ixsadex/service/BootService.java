/*
 * Chooses the city the main screen should open on and broadcasts that choice locally as an Intent
 * aimed at MainActivity_. onHandleIntent connects a GoogleApiClient and hands the caller's intent
 * to initConfigScreen: wear and widget launches take their city from extras, and other launches
 * follow the stored ConfigHomeScreen. When geolocation is on, checkGeoloc asks for one fused
 * location update and schedules searchUserLocation as a one-second fallback; the first one to run
 * clears watchDogAliveForNewGeoloc and calls updateGeoloc. The geoloc manager's success, its
 * failure and a 0,0 coordinate each end in giveResponse, which broadcasts, disconnects and stops
 * the service.
 */
package fr.ixsadex.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.j256.ormlite.dao.Dao;

import fr.ixsadex.R;
import fr.ixsadex.activity.MainActivity_;
import fr.ixsadex.bean.enums.CityType;
import fr.ixsadex.db.ConfigHomeScreen;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.fragment.base.NavigationDrawerFragment;
import fr.ixsadex.manager.DataManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.rest.model.DetailResponse;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;

import timber.log.Timber;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
@EService
public class BootService extends IntentService implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
	private static final String TAG = "BootService";

	/**
	 * Set by getConfigHomeScreen and read again by errorOnGps and fillIntentWithRescueValue when
	 * they need a fallback city.
	 */
	private ConfigHomeScreen configHomeScreen;

	private GoogleApiClient mGoogleApiClient;

	/**
	 * True while a location answer is awaited; the update callback and the delayed fallback each
	 * clear it, so only the first of them calls updateGeoloc.
	 */
	private boolean watchDogAliveForNewGeoloc=true;

	/**
	 * Set once updates have been requested, so a second checkGeoloc call, from onConnected or from
	 * initConfigScreen, does not request again. It is reset after a location is handled.
	 */
	private boolean askDone = false;




	/**
	 * True only while the home config asks for geolocation and no response has been sent yet;
	 * checkGeoloc and onConnectionFailed act only while it is set.
	 */
	private boolean waitingGeoloc;

	private static final String ACTION_START_CITY = "fr.ixsadex.service.action.start.city";
	private static final String EXTRA_START_INTENT = "fr.ixsadex.service.extra.start.intent";
	private static final String EXTRA_PARAM2 = "fr.ixsadex.service.extra.PARAM2";
	/**
	 * Built in the default branch of initConfigScreen; the geolocation callbacks and errorOnGps
	 * fill its extras and broadcast it. The wear and widget branches use their own local intent
	 * instead.
	 */
	private Intent startIntent;

	public BootService() {
		super("BootService");
	}

	/**
	 * Starts this service to resolve the start city with the given parameters. If
	 * the service is already performing a task this action will be queued.
	 * 
	 * @see IntentService
	 */
	public static void startActionStartCity(Intent intent, Context context,
			Intent startIntent, String param2) {
		
		// The caller's intent must already target the service class; only the action and the two
		// extras are added here.
		intent.setAction(ACTION_START_CITY);
		intent.putExtra(EXTRA_START_INTENT, startIntent);
		intent.putExtra(EXTRA_PARAM2, param2);
		context.startService(intent);
	}

	/**
	 * Receivers register with this filter on LocalBroadcastManager to get the chosen start intent
	 * under EXTRA_RESPONSE_START_CITY.
	 */
	public static IntentFilter getStartCityIntentFilter(){
		return new IntentFilter(ACTION_RESPONSE_START_CITY);
	}
	public static final String ACTION_RESPONSE_START_CITY = "fr.ixsadex.service.response.start.city";
	private static final String EXTRA_RESPONSE_START_CITY = ACTION_RESPONSE_START_CITY+".extra";

	/**
	 * Every outcome ends here: the start intent is broadcast, the location client is released and
	 * the service stops itself.
	 */
	private void giveResponse(Intent startIntent) {
		Timber.tag(TAG).i("give a response"); 
		Intent intent = new Intent(ACTION_RESPONSE_START_CITY);
		intent.putExtra(EXTRA_RESPONSE_START_CITY,startIntent);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		// On the wear, widget and fixed-city paths the client may still be connecting, so
		// disconnect runs only once it is connected.
		if(mGoogleApiClient!=null && mGoogleApiClient.isConnected()){
			mGoogleApiClient.disconnect();
		}
		stopSelf();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_START_CITY.equals(action)) {

				// connect is asynchronous, so it starts before the config is read; onConnected
				// later re-runs checkGeoloc if a location is still awaited.
				initGoogleApiClient();

				final Intent startIntent = intent
						.getParcelableExtra(EXTRA_START_INTENT);
				final String param2 = intent.getStringExtra(EXTRA_PARAM2);
				handleActionStartCity(startIntent,param2);
			}
		}
	}

	private void handleActionStartCity(Intent intent,String param2) {
		initConfigScreen(intent);
	}


	
	private void initGoogleApiClient() {
		// The client is built once per service instance and reconnected for each intent.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(getBaseContext())
			.addApi(LocationServices.API)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.build();
		}		
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Covers the case where initConfigScreen set waitingGeoloc before the connection finished,
		// when its own checkGeoloc call found no connected client.
		checkGeoloc();	
	}
	


	@Override
	public void onConnectionSuspended(int i) {
		
	}

	@Override public void onConnectionFailed(ConnectionResult connectionResult) {
		// Falls back to stored cities only when a location was wanted and no update request had
		// gone out.
		synchronized (this) {
			if(waitingGeoloc && !askDone){
				errorOnGps(getString(R.string.error_geoloc));
			}
		}
	}


	/**
	 * Geoloc
	 */
	private void checkGeoloc(){
		// onConnected and onHandleIntent run on different threads; locking here together with
		// askDone lets only one of them request updates.
		synchronized (this) {
			Timber.tag(TAG).e("checkGeoloc");
			if(mGoogleApiClient!=null){
				if(mGoogleApiClient.isConnected()){
					Timber.tag(TAG).e("checkGeoloc client ok");
					if(waitingGeoloc){
						if(!askDone){
							// The update request and the delayed fallback start together, and the
							// watchdog flag decides which one answers.
							askForUpdateGeoloc();
							searchUserLocation();
						}
					}
				}
			}
		}
	}
	
	public void askForUpdateGeoloc() {
		Timber.i("askForUpdateGeoloc"); 
		watchDogAliveForNewGeoloc=true;
		// askDone is set before the permission check, so without fine-location permission no
		// update is requested and only the one-second fallback answers.
		askDone = true;
    	if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

    		LocationServices.FusedLocationApi.requestLocationUpdates(
    				mGoogleApiClient, createLocationRequest(),this);
    	}
    }

	protected LocationRequest createLocationRequest() {
		LocationRequest locationRequest = new LocationRequest();
		// A single update ends the request, so the listener fires at most once for this request.
		locationRequest.setNumUpdates(1);
		locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		return locationRequest;
	}


	@Override
	public void onLocationChanged(Location location) {
		// Ignores an update that arrives after the fallback has already answered.
		if(!watchDogAliveForNewGeoloc){
			return;
		}
		watchDogAliveForNewGeoloc=false;
		askDone = false;
		updateGeoloc(location);
	}

	/**
	 * BootService_ overrides this to run on a background executor 1000 ms later. If no update has
	 * arrived by then, the last known location is used instead.
	 */
	@Background(delay = 1000)
	public void searchUserLocation(){
		if(watchDogAliveForNewGeoloc){
			Timber.i("watch dog is "+ (watchDogAliveForNewGeoloc?"alive":"dead") +" after a one sec : so KILL it !");
			watchDogAliveForNewGeoloc=false;
			updateGeoloc(getLastGPS());
			askDone=false;
		}
	}

	private Location getLastGPS() {
		// Returns null only when both fine and coarse permission are denied; either one is enough
		// to read the last location.
		if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		return LocationServices.FusedLocationApi.getLastLocation(
				mGoogleApiClient);
	}


	private void updateGeoloc(Location lastLocation) {

		// A null location leaves both coordinates at 0.0. For example, getLastGPS returning null
		// gives lat 0.0 and lng 0.0, which leads to errorOnGps below.
		double[] coord = new double[2];
		if(lastLocation!=null){
			coord[0] = lastLocation.getLatitude();
			coord[1] = lastLocation.getLongitude();
		}
		Timber.tag(TAG).d("coord lat:"+coord[0]+" long:"+coord[1]);
		Map<String, String> options = new HashMap<>();
		options.put("apikey","API_KEY_PLACEHOLDER");
		options.put("lat",""+coord[0]);
		options.put("lng",""+coord[1]);
		// Only an exact 0,0 pair counts as no location; any other pair goes to the geoloc manager.
		if(coord[0]==0&&coord[1]==0){
			errorOnGps(getString(R.string.error_geoloc));
		}else{
			DataManager.get()
					.getManager("GEOLOC_MANAGER")
					.getDatas(getBaseContext(),DatabaseHelper.getHelper(getBaseContext()),new IDatabaseResponse<String>() {
						@Override
						public void onSuccess(String request_id, Object[] arg) {
							Timber.tag("SPLASH").d("Response OK from Geoloc Manager id "+request_id+" type "+arg[0]);
							startIntent.putExtra("extra_city_type", (String)arg[0]);
							startIntent.putExtra("extra_city_type_indicatif", request_id);
							waitingGeoloc = false;
							giveResponse(startIntent);
						}

						@Override
						public void onFailure(String request_id, Object[] arg) {
							Timber.tag("SPLASH").d("Response fail");
							// errorOnGps sets the city extras and the error string again with the
							// same last-city-then-config rule before broadcasting.
							fillIntentWithRescueValue(startIntent);
							startIntent.putExtra("error_gps", getString(R.string.error_geoloc));
							waitingGeoloc = false;
							errorOnGps(getString(R.string.error_geoloc));
						}
					},lastLocation);
		}




	}


	/**
	 * Falls back to the last viewed city from shared settings or, if either of its values is
	 * empty, to the home config city. It then attaches the error text and broadcasts.
	 */
	public void errorOnGps(String error) {
		String lastCityId = NavigationDrawerFragment.readSharedSetting(this,"lastViewCityId","");
		String lastCityType = NavigationDrawerFragment.readSharedSetting(this,"lastViewCityType","");

		// Both values must be non-empty; a stored id with an empty type still falls back to the
		// config city.
		if(lastCityId.isEmpty()||lastCityType.isEmpty()){
			startIntent.putExtra("extra_city_type",configHomeScreen.getCityType() );
			startIntent.putExtra("extra_city_type_indicatif", configHomeScreen.getCityIndicatif());
		}else{
			startIntent.putExtra("extra_city_type",lastCityType );
			startIntent.putExtra("extra_city_type_indicatif", lastCityId);
		}
		startIntent.putExtra("error_gps",error);
		waitingGeoloc=false;
		giveResponse(startIntent);
	}

	public void initConfigScreen(Intent intent) {
		// Sources are checked in order: wear extras, then widget extras, then the stored home
		// config.
		if(intent!=null && intent.getBooleanExtra("startFromWear",false)){ 
			// This local intent shadows the field, so the wear and widget branches leave the
			// startIntent field untouched.
			Intent startIntent = new Intent(this, MainActivity_.class);
			startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP |
					Intent.FLAG_ACTIVITY_NEW_TASK);
			if(intent.getStringExtra("wearExtraCityType")!=null && intent.getStringExtra("wearExtraCityIndicatif")!=null){

				startIntent.putExtra("extra_city_type", intent.getStringExtra("wearExtraCityType"));
				startIntent.putExtra("extra_city_type_indicatif", intent.getStringExtra("wearExtraCityIndicatif"));
				Timber.tag(TAG).i("response from wear call ok");
				giveResponse(startIntent);
			}else{

				// A wear or widget launch without both city extras is flagged startFromWidget and
				// gets the last viewed city or the config city.
				startIntent.putExtra("startFromWidget",true);
				fillIntentWithRescueValue(startIntent);
				Timber.tag(TAG).i("response from wear call KO");
				giveResponse(startIntent);
			}

		}
		else if(intent!=null && intent.getBooleanExtra("startFromWidget",false)){
			
			Intent startIntent = new Intent(this, MainActivity_.class);
			startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP |
					Intent.FLAG_ACTIVITY_NEW_TASK);
			if(intent.getStringExtra("widgetExtraCityType")!=null && intent.getStringExtra("widgetExtraCityIndicatif")!=null){

				startIntent.putExtra("extra_city_type", intent.getStringExtra("widgetExtraCityType"));
				startIntent.putExtra("extra_city_type_indicatif", intent.getStringExtra("widgetExtraCityIndicatif"));
				Timber.tag(TAG).i("response from widget call ok");
				giveResponse(startIntent);
			}else{

				startIntent.putExtra("startFromWidget",true);
				fillIntentWithRescueValue(startIntent);
				Timber.tag(TAG).i("response from widget call KO");
				giveResponse(startIntent);
			}
		}
		else{

			//Fetch ConfigHomeScreen
			configHomeScreen = getConfigHomeScreen(configHomeScreen);


			startIntent = new Intent(this, MainActivity_.class);
			startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP |
					Intent.FLAG_ACTIVITY_NEW_TASK);
			// Cleared before the branch so that only a geolocation config leaves the service
			// waiting for a location.
			waitingGeoloc=false;

			displayConfigHomeScreen();



			if(configHomeScreen!=null && configHomeScreen.isGeoloc()){
				// Set before checkGeoloc so the locked check sees it; if the client is not
				// connected yet, onConnected repeats the check.
				waitingGeoloc=true;
				checkGeoloc();
			}else if(configHomeScreen!=null){
				startIntent.putExtra("extra_city_type",configHomeScreen.getCityType() );
				startIntent.putExtra("extra_city_type_indicatif", configHomeScreen.getCityIndicatif());

				// The callbacks only log, so the broadcast below does not depend on whether this
				// fetch for the fixed city succeeds.
				DataManager.getDataManagerPerCityType(CityType.getByName(configHomeScreen.getCityType())).getDatas(this, DatabaseHelper.getHelper(this), new IDatabaseResponse<DetailResponse>() {
					@Override
					public void onSuccess(DetailResponse request_id, Object[] arg) {
						Timber.tag(TAG).i("success init city");  
					}

					@Override
					public void onFailure(DetailResponse request_id, Object[] arg) {
						Timber.tag(TAG).i("fail init city"); 
					}
				}, configHomeScreen.getCityIndicatif());

				giveResponse(startIntent);		


			}
		}
	}




	/**
	 * Uses the same rule as errorOnGps, but first loads the config if it is still null and adds no
	 * city extras if none can be loaded.
	 */
	private void fillIntentWithRescueValue(Intent startIntent) {
		String lastCityId = NavigationDrawerFragment.readSharedSetting(this,"lastViewCityId","");
		String lastCityType = NavigationDrawerFragment.readSharedSetting(this,"lastViewCityType","");

		if(lastCityId.isEmpty()||lastCityType.isEmpty()){
			if(configHomeScreen==null){
				configHomeScreen = getConfigHomeScreen(configHomeScreen);
			}
			if(configHomeScreen!=null){
				startIntent.putExtra("extra_city_type",configHomeScreen.getCityType() );
				startIntent.putExtra("extra_city_type_indicatif", configHomeScreen.getCityIndicatif());
			}
		}else{
			startIntent.putExtra("extra_city_type",lastCityType );
			startIntent.putExtra("extra_city_type_indicatif", lastCityId);
		}
	}
	/**
	 * DATABASE
	 */
	private ConfigHomeScreen getConfigHomeScreen(ConfigHomeScreen configHomeScreen) {
		// Only the first row of the config table is used. If the query throws, the argument passed
		// in comes back unchanged.
		try {
			Dao<ConfigHomeScreen, Integer> conf = DatabaseHelper.getHelper(this)
					.getConfigHomeDao();
			List<ConfigHomeScreen> listConf = conf.queryForAll();
			if (!listConf.isEmpty()) {
				configHomeScreen = listConf.get(0);
			}else{
				// An empty table gets a default city with geolocation turned on, stored so that
				// later calls find it.
				configHomeScreen = new ConfigHomeScreen("751010", "ville");
				try {
					configHomeScreen.setIsGeoloc(true);
					conf.create(configHomeScreen);
				} catch (SQLException e) { Timber.tag(TAG).e("bad config dao");}
			}
		} catch (SQLException e) { Timber.tag(TAG).e("bad config dao");}
		return configHomeScreen;
	}

	private void displayConfigHomeScreen() {

		// Logging only; it changes no state.
		if(configHomeScreen!=null){
			Timber.tag(TAG).i("configHomeScreen is not null");
			Timber.tag(TAG).i("geoloc :"+configHomeScreen.isGeoloc());
			Timber.tag(TAG).i("default city :"+ configHomeScreen.getCityIndicatif());
			Timber.tag(TAG).i("isFavori :"+ configHomeScreen.isFavoris());
			Timber.tag(TAG).i("id favori :"+ configHomeScreen.getIdFavoris());
		}else{
			Timber.e("configHomeScreen is null !!!");

		}
	}







}
