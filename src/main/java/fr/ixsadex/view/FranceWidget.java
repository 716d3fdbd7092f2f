/*
 * Shows forecast pictos over a France map tile. searchFranceForecasts requests map data from
 * "CARTE_MANAGER" with "PAYS007", a size string chosen by device type, and "0". Both callbacks go
 * to initMapFrance, which posts to the UI thread. There it enables the tile only on success and,
 * when a forecast map is present, replaces the markers through setPrevisions and refreshView. Each
 * forecast becomes a CityMapWidgetView added to the container, and a click calls the registered
 * OnMapClickListener.
 */
package fr.ixsadex.view;

import fr.ixsadex.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.ixsadex.bean.PrevisionLight;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.manager.DataManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.rest.model.CarteResponse;
import fr.ixsadex.util.ViewUtils;
import fr.ixsadex.view.base.ATileLayout;

import java.util.List;

/**
 * France widget
 */
public class FranceWidget extends ATileLayout implements IMeteoFranceWidget {
    /**
     * Context
     */
    private Context mContext;
    /**
     * container view
     */
    private RelativeLayout mContainerView;
    /**
     * List of prevision lights
     */
    private List<PrevisionLight> mPrevisionLights;

    /**
     * On map click listener
     */
    private OnMapClickListener mOnMapClickListener;

    /**
     * Constructor
     *
     * @param context
     */
    public FranceWidget(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public FranceWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public FranceWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // initView finds the map and container only if the superclass constructor has already
        // inflated the getLayoutResId layout.
        initView();
    }

    /**
     * add city map view to the widget
     * @param prevision
     */
    private void addViewToMap(PrevisionLight prevision) {
        // Built through the generated subclass so its picto view is bound. The forecast is set
        // before comutWeather because comutWeather reads it.
        CityMapWidgetView cityMapView = CityMapWidgetView_.build(getContext());
        cityMapView.setPrevisionLight(prevision);
        cityMapView.comutWeather();
        mContainerView.addView(cityMapView);

    }

    /**
     * Init view
     */
    private void initView() {
        ((ImageView) findViewById(R.id.widget_carte_france)).setImageResource(R.drawable.map);
        mContainerView = ((RelativeLayout) findViewById(R.id.widget_carte_france_layout));
    }

    /**
     * Refresh view
     */
    private void refreshView(){
        // clean the container view
        for (int i = mContainerView.getChildCount()-1; i >= 1 ; i--){
            // Runs backwards from the last child down to index 1, so child 0 is kept and indices
            // do not shift. With five children it removes 4, 3, 2 and 1.
            mContainerView.removeViewAt(i);
        }
        // add city map view
        for (PrevisionLight prevision : mPrevisionLights) {
            // mPrevisionLights must be non-null here; setPrevisions passes the list straight
            // through.
            addViewToMap(prevision);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_carte_france;
    }

    @Override
    public int getTileHeight() {
        return 2131165261;
    }

    @Override
    public int getTitle() {
        return R.string.app_carte_france_title;
    }

    @Override
    public TileType getTileType() {
        return TileType.FRANCE;
    }

    /**
     * init France carte meteo
     * @param data
     * @param enable
     */
    public void initMapFrance(final CarteResponse data, final boolean enable){
        // post queues the work on the view's message queue, so the view changes run on the UI
        // thread whichever thread delivers the callback.
        post(new Runnable() {
            @Override
            public void run() {
                setEnabled(enable);
                // Null data or a missing forecast map still updates the enabled state but leaves
                // the current markers.
                if(data != null && data.getCartePrevision() != null) {
                    List<PrevisionLight> previsions = data.getCartePrevision().getPrevisions();
                    setPrevisions(previsions);
                }
            }
        });
    }

    @Override
    protected void onSingleClick() {
        // Calls the listener set through setOnMapClickListener.
        mOnMapClickListener.click();
    }

    /**
     * Search for France meteo forecasts
     */
    public void searchFranceForecasts(){
        // The size string depends on whether the device is a tablet, and is passed to the manager
        // after the area code.
        final String size = ViewUtils.isTablet(ctx)? "730x730" : "260x243";
        DataManager.get().getManager("CARTE_MANAGER").getDatas(ctx, DatabaseHelper.getHelper(ctx), new IDatabaseResponse<CarteResponse>() {
            @Override
            public void onFailure(CarteResponse data, Object... params) {
                initMapFrance(data, false);
            }

            @Override
            public void onSuccess(CarteResponse data, Object... params) {
                initMapFrance(data, true);

            }

        },"PAYS007",size, "0");
    }

    /**
     * Set the on map click listener
     * @param onMapClickListener
     */
    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        mOnMapClickListener = onMapClickListener;
    }

    /**
     * set the previsions
     * @param previsionLights
     */
    public void setPrevisions(List<PrevisionLight> previsionLights){
        mPrevisionLights = previsionLights;
        refreshView();
    }

    /**
     * on map click listener interface
     */
    public interface OnMapClickListener {
        public void click();
    }

    @Override
    public int getIconTitle() {
        return TileType.FRANCE.getIcon();
    }
}
