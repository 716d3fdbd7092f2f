/*
 * Shows weather forecasts on a Wear device, using data items published by a connected node through
 * the Wearable Data API. After the API client connects, the start city and favourites list are
 * fetched in the background from the first connected node. Their callbacks deserialize the
 * payloads and request, for each name, a city detail item and a rain item. City details are
 * collected in mPrevisionMap, keyed by indicatif. Each arriving detail or rain update rebuilds the
 * pager from that map, sorted by value.
 */
package fr.ixsadex.activity;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.GridViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.PendingResult;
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
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EActivity
public class MainActivity extends BaseWearableActivity {
    /**
     * Selectors passed to updateDisplay_2 to choose which fetched payload to act on.
     */
    private final static int CITY_START = 0;
    private final static int CITY_FAVORIS = 1;

    /**
     * Set by the start-city callback, and reset to null when the data item is missing.
     */
    private WearStartingCity mStartCity;

    @ViewById
    GridViewPager pager;
    @ViewById
    DotsPageIndicator indicator;

    /**
     * Keyed by the indicatif of each city; a later detail for the same indicatif replaces the
     * value but keeps its original insertion position.
     */
    private LinkedHashMap<String, WearDetail> mPrevisionMap;
    private WearFavoris mFavs;
    /**
     * Deserializes the start city and then requests that city's data; updateDisplay_2 does nothing
     * if the payload could not be read.
     */
    private ResultCallback<? super DataApi.DataItemResult> cityStartDataResultCallback = new ResultCallback<DataApi.DataItemResult>() {
        @Override
        public void onResult(@NonNull DataApi.DataItemResult dataItemResult) {
            if (dataItemResult != null) {
                DataItem cityDataItem = dataItemResult.getDataItem();
                if (cityDataItem != null) {
                    byte[] data = cityDataItem.getData();
                    mStartCity = (WearStartingCity) readWearObject(data);
                    updateDisplay_2(CITY_START);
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
     * On a missing favourites item mFavs keeps its previous value, unlike the start-city callback,
     * which clears mStartCity.
     */
    private ResultCallback<? super DataApi.DataItemResult> favoriResultCallback = new ResultCallback<DataApi.DataItemResult>() {
        @Override
        public void onResult(@NonNull DataApi.DataItemResult dataItemResult) {
            if (dataItemResult != null) {
                DataItem favsDataItem = dataItemResult.getDataItem();
                if (favsDataItem != null) {
                    byte[] data = favsDataItem.getData();
                    mFavs = (WearFavoris) readWearObject(data);
                    updateDisplay_2(CITY_FAVORIS);
                } else {
                    Timber.d("favoris dataItem null!!!");
                }
            } else {
                Timber.e("dataItemResult null!!!");
            }
        }
    };
    private ResultCallback<? super DataApi.DataItemResult> cityDataResultCallback = new ResultCallback<DataApi.DataItemResult>() {
        @Override
        public void onResult(@NonNull DataApi.DataItemResult dataItemResult) {
            if (dataItemResult != null) {
                DataItem cityDataItem = dataItemResult.getDataItem();
                if (cityDataItem != null) {
                    byte[] data = cityDataItem.getData();
                    WearDetail city = (WearDetail) readWearObject(data);
                    // Details with no forecast entries are dropped, so they never create a page.
                    if (city != null && city.getDatas() != null && city.getDatas().size() > 0) {
                        mPrevisionMap.put(city.getCity().getIndicatif(), city);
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
     * Rain data only attaches to a city whose detail already arrived; a rain item that comes first
     * is discarded, because the two requests in requestCityData complete in any order.
     */
    private ResultCallback<? super DataApi.DataItemResult> pluieResultCallback = new ResultCallback<DataApi.DataItemResult>() {
        @Override
        public void onResult(@NonNull DataApi.DataItemResult dataItemResult) {
            if (dataItemResult != null) {
                DataItem pluieDataItem = dataItemResult.getDataItem();
                if (pluieDataItem != null) {
                    byte[] data = pluieDataItem.getData();
                    WearRainPrevision city = (WearRainPrevision) readWearObject(data);
                    if (city != null && mPrevisionMap.containsKey(city.getIndicatif())) {
                        mPrevisionMap.get(city.getIndicatif()).setRainPrevision(city);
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
        // Round screens get a separate layout; every other shape uses the rectangular one.
        if (app.getScreenShape() == ShapeWear.ScreenShape.MOTO_ROUND) {
            setContentView(R.layout.activity_main_wear_round);
        } else {
            setContentView(R.layout.activity_main_wear_rect);
        }
        // Created here, before the client connects, so the callbacks always find a map.
        mPrevisionMap = new LinkedHashMap<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult "+requestCode+" "+resultCode);
        // Only a result whose code equals the request code is read, and the "city.selected" extra
        // is then requested like any other city.
        if (requestCode == resultCode) {
            String citySelected = data.getStringExtra("city.selected");
            Timber.i("new city selected "+citySelected);
            requestCityData(citySelected);
        }
    }

    /**
     * Runs on the UI thread even when called from a data callback. It replaces the whole adapter
     * on every call, so each new city or rain update rebuilds all pages.
     */
    @UiThread
    public void updatePager() {
        if (mPrevisionMap.size() > 0) {
            Map<String, WearDetail> sortMap = sortByValue(mPrevisionMap);

            HomePagerAdapter adapter = new HomePagerAdapter(this, getFragmentManager(), sortMap);
            pager.setAdapter(adapter);
            indicator.setPager(pager);
        } else {
            // With no city data yet, a one-row, one-column grid shows a single NoDataFragment_
            // page.
            FragmentGridPagerAdapter adapter = new FragmentGridPagerAdapter(getFragmentManager()) {
                @Override
                public Fragment getFragment(int row, int col) {
                    return new NoDataFragment_();
                }

                @Override
                public int getRowCount() {
                    return 1;
                }

                @Override
                public int getColumnCount(int row) {
                    return 1;
                }
            };
            pager.setAdapter(adapter);
            indicator.setPager(pager);
        }
    }

    private void updateDisplay_2(int type) {
        switch (type) {
            case CITY_START:
                Timber.d("city start is " + (mStartCity == null ? "null" : "found"));
                // Empty names are skipped here and in the favourites loop, so no request is built
                // with a bare path prefix.
                if (mStartCity != null && !mStartCity.getCityStartName().isEmpty()) {
                    String name = mStartCity.getCityStartName();
                    Timber.d("name : " + name);
                    requestCityData(name);
                }
                break;
            case CITY_FAVORIS:
                Timber.d("favori is " + (mFavs == null ? "null" : "found"));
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

    /**
     * Must stay on a background thread, because building the URI blocks on the connected-nodes
     * query.
     */
    @Background
    public void getStartData() {
        Uri uri = getUriForDataItem(Paths.PATH_TO_START_CITY);
        PendingResult<DataApi.DataItemResult> data = Wearable.DataApi.getDataItem(mGoogleApiClient, uri);
        data.setResultCallback(cityStartDataResultCallback);
    }

    @Background
    public void getFavs() {
        Uri uri = getUriForDataItem(Paths.PATH_TO_FAVLIST);
        PendingResult<DataApi.DataItemResult> data = Wearable.DataApi.getDataItem(mGoogleApiClient, uri);
        data.setResultCallback(favoriResultCallback);
    }

    /**
     * Fires two independent lookups for the same string: the city detail at PATH_TO_CITY_DATA plus
     * the string, and the rain data at the path from Paths.getRainDataPath.
     */
    @Background
    public void requestCityData(String indicatif) {
        Uri uri = getUriForDataItem(Paths.PATH_TO_CITY_DATA + indicatif);
        PendingResult<DataApi.DataItemResult> data = Wearable.DataApi.getDataItem(mGoogleApiClient, uri);
        data.setResultCallback(cityDataResultCallback);

        uri = getUriForDataItem(Paths.getRainDataPath(indicatif));
        data = Wearable.DataApi.getDataItem(mGoogleApiClient, uri);
        data.setResultCallback(pluieResultCallback);
    }

    /**
     * Returns null when the bytes cannot be read as an object stream or the class is unknown;
     * callers then see a null bean. Both streams are closed in the finally block whatever happens.
     */
    private Serializable readWearObject(byte[] data) {
        // Timber applies this tag to the next log call only.
        Timber.tag("readWearObject");
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ObjectInput in = null;
        Object obj = null;
        try {
            in = new ObjectInputStream(bis);
            obj = in.readObject();
        } catch (IOException e) {
            Timber.e("IO Exception " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Timber.e("ClassNotFoundException " + e.getMessage());
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                // ignore close exception
            }
            try {
                bis.close();
            } catch (IOException e) {
                // ignore close exception
            }
        }
        return (Serializable) obj;
    }

    /**
     * The start city and favourites load in parallel; each callback then requests its own cities,
     * so pages can appear in any order until they are sorted.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        getStartData();
        getFavs();
    }

    private Uri getUriForDataItem(String path) {
        // Blocks until the node list is returned, and may be null when no node is connected.
        String nodeId = getRemoteNodeId();
        // Uri scheme: wear://<NODE_ID>/<PATH>
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(PutDataRequest.WEAR_URI_SCHEME);
        uriBuilder.authority(nodeId);
        uriBuilder.path(path);
        return uriBuilder.build();
    }

    /**
     * Helper method to get the Node ID of this device. This uses NodeApi.getLocalNode() and
     * so should not be called from the main thread
     *
     * @return the node ID
     */
    private String getLocalNodeId() {
        NodeApi.GetLocalNodeResult result = Wearable.NodeApi.getLocalNode(mGoogleApiClient).await();
        Node node = result.getNode();
        return node.getId();
    }

    /**
     * Picks the first connected node in the order the API returns them, so with several nodes only
     * that one is queried.
     */
    private String getRemoteNodeId() {
        Set<String> nodeIds = new HashSet<>();
        NodeApi.GetConnectedNodesResult nodesResult =
                Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
        List<Node> nodes = nodesResult.getNodes();
        return nodes.size() > 0 ? nodes.get(0).getId() : null;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Returns to the first page each time the activity resumes. The null check covers the case
     * where the pager view is not bound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pager != null)
            pager.setCurrentItem(0, 0);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Returns a new LinkedHashMap whose iteration order follows the values' natural ordering; the
     * input map is left unchanged. For example, {A=3, B=1, C=3} becomes B, A, C.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V>
    sortByValue(Map<K, V> map) {
        List<Map.Entry<K, V>> list =
                new LinkedList<Map.Entry<K, V>>(map.entrySet());
        // Collections.sort is stable, so entries with equal values keep the order they had in the
        // source map, as A before C in the example above.
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        // A LinkedHashMap is needed, because only insertion order carries the sort through to the
        // adapter.
        Map<K, V> result = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
