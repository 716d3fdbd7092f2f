/*
 * Pushes the user's saved favourites and their weather to connected wear devices through the
 * Wearable Data API. The update action loads every Favoris row and writes the converted list to
 * one data path. It then fetches detail and rain data for each favourite through refreshCity, and
 * putWearDataToSyncFolder writes each result under its own path. In parallel it asks BootService
 * for the start city and listens for the local broadcast answer; that city is refreshed and stored
 * as the start city. Once that write ends, a sync-done message goes to each connected node.
 */
package fr.ixsadex.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import fr.ixsadex.Paths;
import fr.ixsadex.WearConverter.WearDetailConverter;
import fr.ixsadex.WearConverter.WearFavoriConverter;
import fr.ixsadex.WearConverter.WearRainPrevisionConverter;
import fr.ixsadex.WearConverter.WearStartCityConverter;
import fr.ixsadex.bean.PluieResult;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.WearDetail;
import fr.ixsadex.bean.WearFavoris;
import fr.ixsadex.bean.WearRainPrevision;
import fr.ixsadex.bean.WearStartingCity;
import fr.ixsadex.bean.enums.CityType;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.Favoris;
import fr.ixsadex.manager.AManager;
import fr.ixsadex.manager.DataManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.rest.model.DetailResponse;
import fr.ixsadex.rest.model.PluieResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;

import timber.log.Timber;

@EService
public class FavoriUpdateService extends IntentService {

    private static String TAG = FavoriUpdateService.class.getSimpleName();

    /**
     * Wearable-only client, built lazily by initGoogleApiClient and reused by every data put and
     * by sendMessage.
     */
    private GoogleApiClient mGoogleApiClient;

    public FavoriUpdateService() {
        super("FavoriUpdateService");
    }

    private void handleUpdateFavoriData(String param1, String param2) {

        Timber.tag(TAG).d("Update Favori datas");

        try {
            // The query runs before the receiver is registered, so an SQLException skips the
            // start-city request as well as every favourite write; a null list still lets the
            // start-city request go out.
            final List<Favoris> list = DatabaseHelper.getHelper(this).getFavorisDao().queryForAll();
            // Registered before the start-city request is sent so its answer broadcast has a
            // listener; the receiver unregisters itself on its first non-null intent.
            LocalBroadcastManager.getInstance(this).registerReceiver(startReceiver, BootService.getStartCityIntentFilter());
            BootService.startActionStartCity(BootService_.intent(getApplication()).get(), this, null, null);
            if (list != null) {

                // A client that is already connected is reused as is; otherwise it is built if
                // absent and asked to connect.
                if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
                    initGoogleApiClient();
                }
                WearFavoris wearFavoris = WearFavoriConverter.convert(list);
                if (wearFavoris != null) {
                    // The whole list goes to one fixed path, so each run replaces the previous
                    // list item on the wear side.
                    putWearDataToSyncFolder("/meteo/favoriList", wearFavoris, null);
                    // get detail data (atm, prevision ...) per favori
                    for (Favoris f : list) {
                        refreshFavori(f);
                    }
                }
            }
        } catch (SQLException e) {
            Timber.tag(TAG).e(" favoris get error");
        }
    }

    /**
     * Creates the client only once; each call reissues connect(), which returns without waiting
     * for the connection.
     */
    private void initGoogleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .build();
        }
        mGoogleApiClient.connect();
    }

    /**
     * Requests the detail forecast and the rain forecast for one city independently; each callback
     * writes its own data item and neither waits for the other. Only the detail result reaches the
     * listener, and putAsStartCity is handed to the converter so one path serves favourites
     * (false) and the start city (true).
     */
    private void refreshCity(String indic, String type, IRefreshDone listener, boolean putAsStartCity) {

        Timber.tag(TAG).i("Refreshing city inidcatif " + indic + " type " + type);
        // type is a city type name, resolved through CityType.getByName to pick the matching
        // detail manager.
        final AManager dm = DataManager.getDataManagerPerCityType(CityType.getByName(type));

        AManager pluieM = DataManager.get().getManager("PLUIE_MANAGER");

        dm.getDatas(this, DatabaseHelper.getHelper(this), new IDatabaseResponse<DetailResponse>() {
            @Override
            public void onSuccess(DetailResponse response, Object... params) {
                Timber.tag(TAG).i("success refresh Favori city -> prévision");
                WearDetail wearDetail = WearDetailConverter.convert(response.getFullPrevision(), putAsStartCity, FavoriUpdateService.this);
                // The path is keyed on the city name, so two cities with the same name share one
                // data item and the later write replaces the earlier.
                putWearDataToSyncFolder("/meteo/favori/" + wearDetail.getCity().getName(), wearDetail, null);
                if (listener != null) {
                    listener.refreshed(wearDetail);
                }
            }

            @Override
            public void onFailure(DetailResponse response, Object... params) {
                Timber.tag(TAG).e("fail refresh Favori city -> prévision");
            }
        }, indic);

        pluieM.getDatas(this, DatabaseHelper.getHelper(this), new IDatabaseResponse<PluieResponse>() {
            @Override
            public void onSuccess(PluieResponse response, Object... params) {
                if (response != null) {
                    PluieResult result = response.getPluieResult();
                    // Rain data is written only when the result has a Ville whose isCouvertPluie()
                    // is true; otherwise nothing is sent for this city.
                    if ((result.getVille() != null) && (result.getVille().isCouvertPluie())) {
                        Timber.tag(TAG).i("success refresh Favori city -> pluie");
                        WearRainPrevision wearRain = WearRainPrevisionConverter.convert(result);
                        putWearDataToSyncFolder(Paths.getRainDataPath(wearRain.getVille()), wearRain, null);
                    }
                } else {
                    Timber.tag(TAG).i("no data refresh Favori city -> pluie");
                }
            }

            @Override
            public void onFailure(PluieResponse response, Object... params) {
                Timber.tag(TAG).e("fail refresh Favori city -> pluie");
            }
        }, indic + "0");
    }

    /**
     * Fires once per registration: it unregisters itself before reading the answer, then refreshes
     * the announced city as the start city with mUpdateStartCity as listener. A null intent leaves
     * it registered.
     */
    private BroadcastReceiver startReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Timber.tag(TAG).i("intent is not null");
                LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(startReceiver);
                // The extra is read as a nested Intent carrying the city's indicative and type as
                // string extras.
                Intent extra = intent.getParcelableExtra("fr.ixsadex.service.response.start.city.extra");
                String indicatif = extra.getStringExtra("extra_city_type_indicatif");
                String type = extra.getStringExtra("extra_city_type");
                refreshCity(indicatif, type, mUpdateStartCity, true);
            }
        }
    };

    /**
     * Called with the start city's detail once that detail is written; converts it and writes the
     * start-city item with writeStartCityCallback attached, so the done message follows this
     * write.
     */
    private IRefreshDone mUpdateStartCity = new IRefreshDone() {
        @Override
        public void refreshed(WearDetail wearDetailCity) {
            WearStartingCity errorStart = WearStartCityConverter.convert(wearDetailCity);
            Timber.tag(TAG).i("start city data " + errorStart.getCityStartName());
            putWearDataToSyncFolder("/meteo/start/city/", errorStart, writeStartCityCallback);
        }
    };

    /**
     * Runs when the start-city put completes or when its one-second timeout expires; either way it
     * tells the wear nodes the sync is done.
     */
    private ResultCallback<DataApi.DataItemResult> writeStartCityCallback =
            new ResultCallback<DataApi.DataItemResult>() {
                @Override
                public void onResult(DataApi.DataItemResult result) {
                    Timber.tag(TAG).i("result after putWearDataToSyncFolder");
                    sendMessage("fr.ixsadex.app.sync.data.done");
                }
            };

    /**
     * Favourites are refreshed with no listener and putAsStartCity false, so only their detail and
     * rain items are written.
     */
    private void refreshFavori(Favoris ville) {

        final Ville v = ville.getVille();
        Timber.tag(TAG).i("Refreshing Favori "+ v.getNom() + " indicatif "+v.getIndicatif()+" type " +v.getType());
        // The drawer saves the place as the forecast API names it ("69LyonFR - France"); the detail
        // and rain services, like the start city's geolocation, know it by its INSEE code.
        refreshCity(v.getInsee(), v.getType(), null, false);
    }


    /**
     * Serializes object with Java serialization into the request payload and puts it at path. A
     * non-serializable field makes writeObject throw an IOException, which is logged. A callback,
     * when given, is bound to the put with a one-second limit.
     */
    @Background
    public void putWearDataToSyncFolder(String path, Serializable object, ResultCallback<DataApi.DataItemResult> callback) {
        PutDataRequest request = PutDataRequest.create(path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Timber.tag(TAG).i("Writting data " + object.getClass().getSimpleName() + " to path " + path);
        ObjectOutput out = null;
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(object);
            request.setData(bos.toByteArray());
        } catch (IOException e) {
            Timber.tag(TAG).e("IO Exception " + e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                // ignore close exception
            }
            try {
                bos.close();
            } catch (IOException ex) {
                // ignore close exception
            }

        }
        PendingResult<DataApi.DataItemResult> pendingResult =
                Wearable.DataApi.putDataItem(mGoogleApiClient, request);
        if (callback != null) {
            // With a timeout the callback is still invoked, carrying a timeout status, if no
            // result arrives within one second.
            pendingResult.setResultCallback(callback, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * Sends the message to every connected wear node.
     */
    @Background
    public void sendMessage(String message) {
        // Blocks up to 1000 ms for a connection, and the node query below blocks until it answers.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.blockingConnect(1000, TimeUnit.MILLISECONDS);
        }

        NodeApi.GetConnectedNodesResult nodesResult = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
        List<Node> nodes = nodesResult.getNodes();
        Log.d(TAG, " node list length : " + nodes.size());
        for (Node node : nodes) {
            Log.d(TAG, " Message sent to " + node.getDisplayName());
            // Each node gets the text as a message payload on one fixed message path; getBytes()
            // uses the platform default charset, and an empty node list sends nothing.
            Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), "fr.ixsadex.wear.message", message.getBytes());
        }
    }

    /**
     * Reuses the caller's intent, stamping it with the action that onHandleIntent checks and the
     * two extras, before starting the service.
     */
    public static void startUpdateFavoriData(Intent params, Context context, String param1, String param2) {
        params.setAction("fr.ixsadex.service.action.update.favori.data");
        params.putExtra("fr.ixsadex.service.extra.PARAM1", param1);
        params.putExtra("fr.ixsadex.service.extra.PARAM2", param2);
        context.startService(params);
    }

    /**
     * Runs on the IntentService worker thread; a null intent or any other action is ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("fr.ixsadex.service.action.update.favori.data".equals(action)) {
                final String param1 = intent.getStringExtra("fr.ixsadex.service.extra.PARAM1");
                final String param2 = intent.getStringExtra("fr.ixsadex.service.extra.PARAM2");
                handleUpdateFavoriData(param1, param2);
            }
        }
    }

    /**
     * Called by refreshCity with the converted detail once the detail request succeeds; never
     * called on failure.
     */
    interface IRefreshDone {
        void refreshed(WearDetail wearDetailCity);
    }
}
