/*
 * Turns a device Location into a city identifier and type, asking the remote service only when the
 * position or the saved result calls for it. GeolocHelper holds the last identifier, type and
 * location between calls. If the saved values can be reused, they go straight to the callback.
 * Otherwise the coordinates are formatted and sent to getGeoloc. A good answer updates the helper,
 * is reported as (identifier, type), and is cached under the matching detail key. Every failure
 * path reports null.
 */
package fr.ixsadex.manager;

import android.content.Context;
import android.location.Location;

import fr.ixsadex.bean.PrevisionFull;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.DetailResponse;
import fr.ixsadex.util.GeolocHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class GeolocMFManager extends AManager {

    public GeolocMFManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(final Context c, DatabaseHelper daoManager, final IDatabaseResponse callback, Object... params) {

        getDaos(daoManager);

        // params[0] must be a Location; it is used in the distance check just below.
        Location currentLocation = (Location) params[0];

        GeolocHelper helper = new GeolocHelper(c);
        String lastGeolocatedId = helper.getLastGeolocatedId();
        String lastGeolocatedType = helper.getLastGeolocatedType();
        // These three values from the previous successful lookup decide whether a request is
        // needed.
        Location oldLocation = helper.getLastLocation();

        // est ce que le nouveau point de géoloc est éloigné de plus de 500m ?
        boolean shouldUpdate = (oldLocation == null || currentLocation.distanceTo(oldLocation) > 500 ? true : false);

        // A missing identifier or type forces a request even when the device has not moved. For
        // example, 120 m from the last point with both saved reuses them, while 650 m, or no saved
        // location, triggers a request.
        if (lastGeolocatedId.isEmpty() || lastGeolocatedType.isEmpty())
            shouldUpdate = true;

        Timber.d("should update " + shouldUpdate);
        Timber.d("should lastId " + lastGeolocatedId);
        Timber.d("should lastType " + lastGeolocatedType);

        // Logging only; the null check keeps distanceTo from being called with a missing location
        // here.
        if (currentLocation != null && oldLocation != null)
            Timber.d("should distance " + currentLocation.distanceTo(oldLocation));
        else
            Timber.d("should current or last is null");

        if (shouldUpdate) {

            // formatage de la latitude et de la longitude pour être sur qu'on utilise les . au lieu des ","
            DecimalFormat decimalFormat = new DecimalFormat();
            // At most five fractional digits and no grouping, so 48.856613 becomes "48.85661" and
            // 2.352222 becomes "2.35222".
            decimalFormat.applyPattern("###.#####");
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            // The separator is forced to '.' so locales that use ',' still send the format the
            // service reads.
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

            mRestClient.getMeteoFranceMedPfService().getGeoloc(decimalFormat.format(currentLocation.getLatitude()), decimalFormat.format(currentLocation.getLongitude()),
                    new Callback<DetailResponse>() {
                        @Override
                        public void success(DetailResponse detailResponse, Response response) {
                            Timber.d("get geoloc Success");

                            // Each missing level (response, full forecast, city) ends in
                            // onFailure(null), so the caller only gets a success when an
                            // identifier and a known type are present.
                            if (detailResponse != null) {

                                PrevisionFull fullPrevision = detailResponse.getFullPrevision();
                                if (fullPrevision != null) {

                                    Ville ville = fullPrevision.getVille();

                                    if (ville != null) {

                                        String id = ville.getIndicatif();
                                        Timber.d("id " + id);
                                        String type = "";
                                        // Maps the city type onto the cache keys used by
                                        // DetailDomTomManager, DetailMondeManager and
                                        // DetailFranceManager. Any other type leaves the key
                                        // empty.
                                        if (ville.getType().equals("domtom"))
                                            type = "detailDomTom";
                                        else if (ville.getType().equals("monde"))
                                            type = "detailMonde";
                                        else if (ville.getType().equals("ville"))
                                            type = "detailFrance";

                                        if(!type.isEmpty()) {

                                            Timber.e("get ok " + id + " type " + type);

                                            // The helper stores the raw city type, not the cache
                                            // key, so a later reuse hands the caller the same kind
                                            // of value as this success does.
                                            helper.setLastGeolocatedId(id);
                                            helper.setLastGeolocatedType(ville.getType());
                                            helper.setLastLocation(currentLocation);

                                            // The caller gets the identifier and raw type rather
                                            // than the response, and the response is stored after
                                            // this call.
                                            callback.onSuccess(id,ville.getType());

                                            // on enregistre l'objet en base
                                            SerializedData serializedData = new SerializedData(System.currentTimeMillis(), type, detailResponse, id);
                                            // Keyed by the detail key and identifier, so a
                                            // following detail call for this city can be served
                                            // from the cache.
                                            storeDataInDao(serializedData);


                                        } else {
                                            Timber.e("get error type unknown");
                                            callback.onFailure(null);
                                        }
                                    } else {
                                        Timber.e("get error ville null");
                                        callback.onFailure(null);
                                    }
                                } else {
                                    Timber.e("get error full prev null");
                                    callback.onFailure(null);
                                }
                            } else {
                                Timber.e("get error detailResponse null");
                                callback.onFailure(null);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Timber.e("get retrofit error " + error.getMessage());
                            // Unlike the other managers, there is no cached fallback here; the
                            // error is only logged.
                            callback.onFailure(null);
                        }
                    });
        } else {
            // Reuses the saved identifier and type without any network call when the device is
            // within 500 m of the last point.
            callback.onSuccess(lastGeolocatedId, lastGeolocatedType);

        }
    }


}
