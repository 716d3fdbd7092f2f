/*
 * Shows weather on a watch: once the Google API client connects, it reads a starting city and a
 * favourites list through the Wearable Data API, then fetches each named city's forecast and rain
 * data and displays them in a grid pager. onConnected starts getStartData and getFavs in the
 * background. Their callbacks deserialize the item bytes and call updateDisplay, which calls
 * requestCityData for every non-empty name. City details land in mPrevisionMap, rain forecasts are
 * attached to details already there, and every change rebuilds the pager from a sorted copy of
 * that map.
 */
package fr.ixsadex.activity;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.GridViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import fr.ixsadex.Paths;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.BaseWearableActivity;
import fr.ixsadex.adapter.HomePagerAdapter;
import fr.ixsadex.bean.WearDetail;
import fr.ixsadex.bean.WearFavoris;
import fr.ixsadex.bean.WearRainPrevision;
import fr.ixsadex.bean.WearStartingCity;
import fr.ixsadex.fragment.NoDataFragment_;
import fr.ixsadex.utils.ShapeWear;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EActivity
public class MainActivityWatch extends BaseWearableActivity {

    /**
     * Values passed to updateDisplay to choose whether mStartCity or mFavs is read.
     */
    private static final int CITY_START = 0;
    private static final int CITY_FAVORIS = 1;

    @ViewById
    GridViewPager pager;
    @ViewById
    DotsPageIndicator indicator;

    /**
     * Set by cityStartDataResultCallback, and set to null when the data item is missing.
     */
    private WearStartingCity mStartCity;
    private WearFavoris mFavs;


    /**
     * Keyed by the city's indicatif, so fetching the same city twice (for example as start city
     * and as a favourite) replaces its entry and yields a single page.
     */
    private LinkedHashMap<String, WearDetail> mPrevisionMap;

    /**
     * A null result keeps the previous mStartCity, while a null data item clears it; a detail
     * already stored for the old start city stays in mPrevisionMap either way.
     */
    private ResultCallback<? super DataApi.DataItemResult> cityStartDataResultCallback = new ResultCallback<DataApi.DataItemResult>() {
        @Override
        public void onResult(DataApi.DataItemResult dataItemResult) {
            if (dataItemResult != null) {
                DataItem dataItem = dataItemResult.getDataItem();
                if (dataItem != null) {
                    byte[] streamFav = dataItem.getData();
                    WearStartingCity startCity = (WearStartingCity) readWearObjectStream(streamFav);
                    mStartCity = startCity;
                    updateDisplay(CITY_START);
                } else {
                    mStartCity = null;
                    Timber.e("startCity dataItem null!!!");
                }
            } else {
                Timber.e("startCity dataItemResult null!!!");
            }
        }
    };

    /**
     * Unlike the start-city callback, a missing data item leaves any previous mFavs in place.
     */
    private ResultCallback<? super DataApi.DataItemResult> favoriResultCallback = new ResultCallback<DataApi.DataItemResult>() {
        @Override
        public void onResult(DataApi.DataItemResult dataItemResult) {
            if (dataItemResult != null) {
                DataItem dataItem = dataItemResult.getDataItem();
                if (dataItem != null) {
                    byte[] streamFav = dataItem.getData();
                    WearFavoris favoris = (WearFavoris) readWearObjectStream(streamFav);
                    mFavs = favoris;
                    updateDisplay(CITY_FAVORIS);
                } else {
                    Timber.d("favoris dataItem null!!!");
                }
            } else {
                Timber.e("dataItemResult null!!!");
            }
        }
    };


    /**
     * Only details whose data list has at least one entry are stored; empty or undecodable items
     * change nothing and do not rebuild the pager.
     */
    private ResultCallback<? super DataApi.DataItemResult> cityDataResultCallback = new ResultCallback<DataApi.DataItemResult>() {
        @Override
        public void onResult(DataApi.DataItemResult dataItemResult) {
            if (dataItemResult != null) {
                DataItem dataItem = dataItemResult.getDataItem();
                if (dataItem != null) {
                    byte[] streamCity = dataItem.getData();
                    WearDetail detail = (WearDetail) readWearObjectStream(streamCity);
                    if (detail != null && detail.getDatas() != null && detail.getDatas().size() > 0) {
                        mPrevisionMap.put(detail.getCity().getIndicatif(), detail);
                        updatePager();
                    }
                } else {
                    Timber.e("city dataItem null!!!");
                }
            } else {
                Timber.e("city dataItemResult null!!!");
            }
        }
    };

    /**
     * The rain result is attached only when its city detail is already in the map. Both requests
     * leave requestCityData together, so a rain result that arrives before its detail is not kept.
     */
    private ResultCallback<? super DataApi.DataItemResult> pluieResultCallback = new ResultCallback<DataApi.DataItemResult>() {
        @Override
        public void onResult(DataApi.DataItemResult dataItemResult) {
            if (dataItemResult != null) {
                DataItem dataItem = dataItemResult.getDataItem();
                if (dataItem != null) {
                    byte[] streamCity = dataItem.getData();
                    WearRainPrevision prevision = (WearRainPrevision) readWearObjectStream(streamCity);
                    if (prevision != null && mPrevisionMap.containsKey(prevision.getIndicatif())) {
                        WearDetail detail = mPrevisionMap.get(prevision.getIndicatif());
                        detail.setRainPrevision(prevision);
                        updatePager();
                    }
                } else {
                    Timber.d("pluie dataItem null");
                }
            } else {
                Timber.e("pluie dataItemResult null!!!");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the MOTO_ROUND shape gets the round layout; every other shape uses the rectangular
        // one.
        if (app.getScreenShape() == ShapeWear.ScreenShape.MOTO_ROUND) {
            setContentView(R.layout.activity_main_wear_round);
        } else {
            setContentView(R.layout.activity_main_wear_rect);
        }

        // Every callback reads or writes this map, so it must exist before any result arrives.
        mPrevisionMap = new LinkedHashMap<>();
    }

    /**
     * Pour recevoir le resultat de l'activité de choix de la ville
     *
     * @param requestCode : code de demande
     * @param resultCode  : code resultat
     * @param data        : intent data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult " + requestCode + " " + resultCode);
        if (requestCode == resultCode) { // test si request et result code sont ok
            // recup de la ville selected
            String cityName = data.getStringExtra("city.selected");
            Timber.i("new city selected " + cityName);

            // The selected city is fetched like a favourite and added next to the cities already
            // shown.
            requestCityData(cityName);
        }
    }

    @UiThread
    public void updatePager() {
        FragmentGridPagerAdapter mAdapter;
        if (mPrevisionMap.size() > 0) {
            // Pages follow WearDetail's natural order. Collections.sort is stable, so details that
            // compare equal keep their insertion order.
            Map<String, WearDetail> sortMap = sortByValue(mPrevisionMap);
            mAdapter = new HomePagerAdapter(MainActivityWatch.this, getFragmentManager(), sortMap);
        } else {
            // With no city data there is exactly one page, one row by one column, showing
            // NoDataFragment_.
            mAdapter = new FragmentGridPagerAdapter(getFragmentManager()) {
                @Override
                public Fragment getFragment(int row, int column) {
                    return new NoDataFragment_();
                }

                @Override
                public int getColumnCount(int rowNum) {
                    return 1;
                }

                @Override
                public int getRowCount() {
                    return 1;
                }
            };
        }
        pager.setAdapter(mAdapter);
        // Re-binding the indicator keeps its dots in step with the adapter just set.
        indicator.setPager(pager);
    }


    private void updateDisplay(int dataType) {
        switch (dataType) {
            case CITY_START:
                Timber.d("city start is " + (mStartCity == null ? "null" : "found"));
                // An empty start-city name is skipped, so no request for "/meteo/favori/" is made.
                if (mStartCity != null && !mStartCity.getCityStartName().isEmpty()) {
                    String name = mStartCity.getCityStartName();
                    Timber.d("name : " + name);
                    requestCityData(name);
                }
                break;
            case CITY_FAVORIS:
                Timber.d("favori is " + (mFavs == null ? "null" : "found"));
                // Each non-empty favourite triggers its own pair of detail and rain requests.
                if (mFavs != null && mFavs.getFavsName() != null) {
                    for (String name : mFavs.getFavsName()) {
                        if (!name.isEmpty()) {
                            Timber.d("name : " + name);
                            requestCityData(name);
                        }
                    }
                }
                break;
        }
    }

    @Background
    public void getStartData() {
        String path = "/meteo/start/city/";
        Uri uri = getUriForDataItem(path);
        Wearable.DataApi.getDataItem(mGoogleApiClient, uri).setResultCallback(cityStartDataResultCallback);
    }

    @Background
    public void getFavs() {
        String path = "/meteo/favoriList";
        Uri uri = getUriForDataItem(path);
        Wearable.DataApi.getDataItem(mGoogleApiClient, uri).setResultCallback(favoriResultCallback);
    }

    /**
     * Sends two independent requests for the city, detail and rain. Their callbacks can complete
     * in either order.
     */
    @Background
    public void requestCityData(String cityName) {
        String path = "/meteo/favori/" + cityName;
        Uri uri = getUriForDataItem(path);
        Wearable.DataApi.getDataItem(mGoogleApiClient, uri).setResultCallback(cityDataResultCallback);

        // The rain path comes from Paths, while the detail path is built inline from the city
        // name.
        path = Paths.getRainDataPath(cityName);
        uri = getUriForDataItem(path);
        Wearable.DataApi.getDataItem(mGoogleApiClient, uri).setResultCallback(pluieResultCallback);

    }


    /**
     * Deserializes one Java-serialized object from the data item bytes. Any IOException or
     * ClassNotFoundException is logged and null is returned, so callers must expect null. Both
     * streams are closed in finally whatever the outcome.
     */
    private Serializable readWearObjectStream(byte[] source) {
        ObjectInputStream ois = null;
        ByteArrayInputStream in = new ByteArrayInputStream(source);
        Object o = null;
        Timber.tag("readWearObject");
        try {
            ois = new ObjectInputStream(in);
            o = ois.readObject();
        } catch (IOException e) {
            Timber.e("IO Exception " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Timber.e("ClassNotFoundException " + e.getMessage());
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    //ignore close exception
                }
            }
            try {
                in.close();
            } catch (IOException ex) {
                // ignore close exception
            }
        }
        // A null o passes this cast and the caller's cast without error.
        return (Serializable) o;
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Reads start only after connection because every request goes through mGoogleApiClient; they
     * run in the background and their order of completion is not fixed.
     */
    @Override
    public void onConnected(Bundle bundle) {
        getStartData();
        getFavs();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    private Uri getUriForDataItem(String dataItemPath) {
        String id = getRemoteNodeId();
        Uri dataItemUri =
                new Uri.Builder()
                        .scheme(PutDataRequest.WEAR_URI_SCHEME)
                        .authority(id)
                        .path(dataItemPath)
                        .build();
        return dataItemUri;
    }

    private String getLocalNodeId() {
        // await() blocks the calling thread until the node lookup finishes.
        NodeApi.GetLocalNodeResult localNode = Wearable.NodeApi.getLocalNode(mGoogleApiClient).await();
        return localNode.getNode().getId();
    }

    /**
     * With several connected nodes, the first one in the list returned by getConnectedNodes is
     * used.
     */
    private String getRemoteNodeId() {
        HashSet<String> results = new HashSet<String>();
        String id = null;
        NodeApi.GetConnectedNodesResult nodesResult =
                Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
        List<Node> nodes = nodesResult.getNodes();
        if (nodes.size() > 0) {
            id = nodes.get(0).getId();
        }


        return id;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pager != null) {
            // Each time the activity resumes, the pager goes back to row 0, column 0 if the view
            // is bound.
            pager.setCurrentItem(0, 0);
        }
    }

    /**
     * Returns a new map ordered by value and leaves the input unchanged. Entries are copied into a
     * list, sorted by compareTo on the values, then reinserted into a LinkedHashMap whose
     * iteration follows that order. For example, {A: 5, B: 2} becomes {B: 2, A: 5}.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
        List<Map.Entry<K, V>> list = new LinkedList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        Map<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

}
