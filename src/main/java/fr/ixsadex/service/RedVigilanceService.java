/*
 * Background job that subscribes the device to red vigilance alerts for the places linked to the
 * user. For each queued job it first records the last viewed city. If both location permissions
 * are granted, it gets the last location, turns it into a city through a full forecast lookup, and
 * only then calls subscribeToRedVigilance. The two Ville fields carry state between the
 * asynchronous callbacks and that step. When permission is missing, the location is null or the
 * forecast fails, nothing is sent. Once a subscription is started, the service stops when
 * NotificationsManager answers or when exitServiceOnWatchDog fires.
 */
package fr.ixsadex.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import fr.ixsadex.bean.PrevisionFull;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.Favoris;
import fr.ixsadex.manager.ForecastManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.manager.NotificationsManager;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.util.LastCityViewHelper;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.util.Result;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.androidannotations.api.BackgroundExecutor;

public class RedVigilanceService extends JobIntentService {

    /**
     * Enqueues on the subclass RedVigilanceService_ so its delayed watchdog version of
     * exitServiceOnWatchDog is the one used. JobIntentService requires every enqueue for a service
     * to reuse the same job id, here 30.
     */
    public static void enqueueWork(Intent work,Context context) {
        JobIntentService.enqueueWork(context, RedVigilanceService_.class, 30, work);
    }
	@Override
	protected void onHandleWork(Intent intent) {
		// The intent's contents are not read; every job runs the same subscription pass.
		handleActionSubscribeToRedVigi();
	}

	/**
	 * Written at the start of each pass, before the asynchronous location lookup, and read later
	 * by subscribeToRedVigilance.
	 */
	private Ville lastViewVille;
	/**
	 * Only set in the forecast success callback, just before subscribeToRedVigilance is called.
	 */
	private Ville geolocVille;

	private void handleActionSubscribeToRedVigi() {
		lastViewVille =  LastCityViewHelper.INSTANCE.getLastCityViewed(this);
        // Both fine and coarse location must be granted; if either is missing, no location is
        // requested and no subscription is made.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Function1<Location, Unit> onLocation = new Function1<Location, Unit>() {
                @Override
                public Unit invoke(Location location) {
                    // No known location means no city to resolve, so the pass ends here without
                    // subscribing.
                    if (location == null) {
                        return null;
                    }

                    ForecastManager foreManager = new ForecastManager();
                    foreManager.getFullForecast(location.getLatitude(), location.getLongitude(), new Function1<Result<PrevisionFull, Throwable>, Unit>() {
                        @Override
                        public Unit invoke(Result<PrevisionFull, Throwable> result) {
                            result.success(new Function1<PrevisionFull, Unit>() {
                                @Override
                                public Unit invoke(PrevisionFull previsionFull) {
                                    // The forecast's city is stored before subscribing because
                                    // subscribeToRedVigilance reads it from this field.
                                    geolocVille = previsionFull.getVille();
                                    subscribeToRedVigilance();
                                    return null;
                                }
                            });

                            // A failed forecast is ignored, so in that case
                            // subscribeToRedVigilance is never called.
                            result.error(new Function1<Throwable, Unit>() {
                                @Override
                                public Unit invoke(Throwable throwable) {
                                    return null;
                                }
                            });

                            return null;
                        }
                    });

                    return null;
                }
            };

            // The location is delivered to onLocation asynchronously, after
            // handleActionSubscribeToRedVigi has returned.
            new AppLocationRepository(getBaseContext()).getLastLocation(onLocation);
        }
    }


	/**
	 * Collects department numbers and city indicatifs, each without duplicates, from the
	 * geolocated city, the last viewed city and the favourites, subscribes them to red vigilance,
	 * then hands over to the stop step.
	 */
	private void subscribeToRedVigilance() {

		// The helpers check contains before adding, so entries stay unique. For example, if the
		// geolocated city and a favourite share department "33", "33" appears once.
		ArrayList<String> deptsList = new ArrayList<String>();
		ArrayList<String> cityList = new ArrayList<String>();

		if (geolocVille != null) {
			addDeptsToArray(deptsList, geolocVille);
			addCityToArray(cityList, geolocVille);
		}

		if (lastViewVille != null) {
			addDeptsToArray(deptsList, lastViewVille);
			addCityToArray(cityList, lastViewVille);
		}

		// ajout des favoris
		try {
			// A database failure is only logged, and the subscription still goes ahead with the
			// geolocated and last viewed entries.
			List<Favoris> favoris = DatabaseHelper.getHelper(this).getFavorisDao().queryForAll();
			if (favoris != null) {
				for (Favoris f : favoris) {
					addDeptsToArray(deptsList, f.getVille());
					addCityToArray(cityList, f.getVille());
				}
			}
		} catch (SQLException e) {
			MFLog.e(" favoris get error");
		}
		// Both success and failure call exitService, so the service stops as soon as the request
		// answers either way.
		new NotificationsManager(RestClient.get()).getDatas(this, DatabaseHelper.getHelper(this), new IDatabaseResponse<Object>() {
			@Override
			public void onSuccess(Object object, Object... args) {
				exitService();
			}

			@Override
			public void onFailure(Object data, Object... args) {
				exitService();
			}
		}, "AZURE", true, deptsList, cityList);
		// RedVigilanceService_ overrides this to run the stop 5 seconds later as the "watchDog"
		// task, in case the subscription never answers.
		exitServiceOnWatchDog();
	}

	/**
	 * In this class it stops at once; RedVigilanceService_ replaces it with a delayed stop.
	 */
	public void exitServiceOnWatchDog() {
		exitService();
	}

	public void exitService() {
		// Cancels any pending "watchDog" task, interrupting it if it is running, before stopping,
		// so the delayed stop does not run after an earlier exit.
		BackgroundExecutor.cancelAll("watchDog", true);
		stopSelf();
	}

	/**
	 * Only places of type "ville", "montagne" or "plage" count. For example, a "ville" in
	 * department "75" adds "75" unless "75" is already in the list.
	 */
	private void addDeptsToArray(List<String> deptsList, Ville ville) {
		String numDept = ville.getNumDept();
		// si le dept n'est pas dans la liste et si c'est bien une ville ou une montagne ou une plage
		if ((ville.getType().equals("ville") || ville.getType().equals("montagne") || ville.getType().equals("plage")) && !deptsList.contains(numDept)) {
			deptsList.add(numDept);
		}
	}

	/**
	 * Applies the same three-type filter as addDeptsToArray, then adds the indicatif only if it is
	 * not already in the list.
	 */
	private void addCityToArray(List<String> cityList, Ville ville) {
		if (ville.getType().equals("ville") || ville.getType().equals("montagne") || ville.getType().equals("plage")) {
			String indicatif = ville.getIndicatif();
			if (!cityList.contains(indicatif)) {
				cityList.add(indicatif);
			}
		}
	}


}
