/*
 * Draws a region map tile: a map image with one weather marker view laid over it for each forecast
 * city. searchRegionForecasts asks the carte manager for the region's forecasts and sends both
 * success and failure to initMapRegion. initMapRegion runs on the UI thread and either fills the
 * tile through setDatas or, when nothing usable came back, disables the tile and clears the stored
 * region data. setDatas chooses the map drawable and region name, then refreshView rebuilds the
 * markers. A click is passed on to the registered OnMapRegionClickListener.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.ixsadex.R;
import fr.ixsadex.bean.PrevisionLight;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.manager.CarteFranceManager;
import fr.ixsadex.manager.DataManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.rest.model.CarteResponse;
import fr.ixsadex.util.ViewUtils;
import fr.ixsadex.util.WeatherUtils;
import fr.ixsadex.view.base.ATileLayout;

import java.util.List;
import java.util.Locale;

public class RegionWidget extends ATileLayout implements IMeteoFranceWidget {

    private ImageView mMap;

    private RelativeLayout mContainerView;

    private Context mContext;

    private OnMapRegionClickListener mOnMapClickListener;

    private List<PrevisionLight> mPrevisionLightList;

    public RegionWidget(Context context) {
        this(context, null);
    }

    public RegionWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegionWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // initView uses findViewById, so it only finds the map and container if the tile layout is
        // already in place when this constructor body runs.
        initView();
    }

    /**
     * Builds one generated CityMapWidgetView per forecast, gives it the forecast, lets it work out
     * its weather display, then stacks it in the map container.
     */
    private void addViewToMap(PrevisionLight prev) {
        CityMapWidgetView item = CityMapWidgetView_.build(getContext());
        item.setPrevisionLight(prev);
        item.comutWeather();
        mContainerView.addView(item);
    }

    private void initView() {
        mMap = (ImageView) findViewById(R.id.TileSmallMap);
        mContainerView = (RelativeLayout) findViewById(R.id.tileRegionContainerMap);
    }

    /**
     * Removes every child except the first, going from the last index down so that each removal
     * does not shift the children still to be visited. With four children it removes indices 3, 2
     * and 1 and keeps 0. It then adds one marker per entry of mPrevisionLightList, so a refresh
     * never stacks old markers. mPrevisionLightList must be set before this runs.
     */
    private void refreshView() {
        // On rajoute les weathericones
        for (int i = mContainerView.getChildCount() - 1; i >= 1; i--) {
            mContainerView.removeViewAt(i);
        }
        for (PrevisionLight prev : mPrevisionLightList) {
            addViewToMap(prev);
        }
        mContainerView.invalidate();
    }

    /**
     * previsionList must hold at least one entry, because the region code comes from the first
     * city's department map code. initMapRegion checks this before calling.
     */
    private void setDatas(List<PrevisionLight> previsionList, int mapResId) {
        int titleResId = 0;
        mMap.setImageResource(mapResId);
        // Only the codes REGT01 to REGT05 have names. Any other code leaves titleResId at 0, which
        // setTitle turns into no content description.
        switch (WeatherUtils.getCodeRegion(previsionList.get(0).getVille().getCarteDept())){
            case "REGT01":
                titleResId = R.string.REGT01_Nom;
                break;
            case "REGT02":
                titleResId = R.string.REGT02_Nom;
                break;
            case "REGT03":
                titleResId = R.string.REGT03_Nom;
                break;
            case "REGT04":
                titleResId = R.string.REGT04_Nom;
                break;
            case "REGT05":
                titleResId = R.string.REGT05_Nom;
                break;
        }
        setTitle(titleResId);
        mPrevisionLightList = previsionList;
        refreshView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tile_last;
    }

    @Override
    public int getTileHeight() {
        // Returns the id of a dimension resource, not a pixel size.
        return R.dimen.layoutCityTileHeight;
    }

    @Override
    public TileType getTileType() {
        return TileType.REGION;
    }

    @Override
    public int getTitle() {
        // Returns a fixed header string id. This is separate from the private setTitle(int), which
        // only sets the region name as the content description.
        return R.string.AppliWidgetCarteHeader;
    }

    public void initMapRegion(final CarteResponse data, final String codeReg, final boolean enable) {
        // The work is posted to the view's message queue, so the data callback updates views on
        // the UI thread whatever thread it arrives on.
        post(new Runnable() {
            @Override
            public void run() {
                setEnabled(enable);
                if (data != null && data.getCartePrevision() != null && data.getCartePrevision().getPrevisions() != null
                        && !data.getCartePrevision().getPrevisions().isEmpty()) {
                    List<PrevisionLight> previsionList = data.getCartePrevision().getPrevisions();
                    // The map drawable is named from the lower-cased region code, so codeReg
                    // "REGT01" gives "regt01_730x730". getIdentifier returns 0 when no such
                    // drawable exists.
                    final int id = getResources().getIdentifier(codeReg.toLowerCase(Locale.US) + "_730x730",
                            "drawable", ctx.getPackageName());
                    setDatas(previsionList, id);
                } else {
                    // Without forecasts the tile is disabled and the region's stored map data is
                    // cleared through the carte manager.
                    setEnabled(false);
                    CarteFranceManager carteManager = (CarteFranceManager) DataManager.get().getManager("CARTE_MANAGER");
                    carteManager.clearDataRegion(DatabaseHelper.getHelper(ctx), codeReg);
                }
            }
        });
    }

    @Override
    protected void onSingleClick() {
        // Expects setOnMapRegionClickListener to have been called before the first click, because
        // the listener is used as is.
        mOnMapClickListener.click();
    }

    public void searchRegionForecasts(final String codeReg) {
        // Tablets ask for the 730x730 map format and phones for 260x243.
        String carteFormat = ViewUtils.isTablet(ctx) ? "730x730" : "260x243";
        DataManager.get().getManager("CARTE_MANAGER")
                .getDatas(ctx, DatabaseHelper.getHelper(ctx), new IDatabaseResponse<CarteResponse>() {
                    @Override
                    public void onFailure(CarteResponse response, Object... mArguments) {
                        initMapRegion(response, codeReg, false);
                    }

                    @Override
                    public void onSuccess(CarteResponse response, Object... mArguments) {
                        initMapRegion(response, codeReg, true);
                    }
                }, codeReg, carteFormat, "0");
    }

    public void setOnMapRegionClickListener(OnMapRegionClickListener onClickListener) {
        mOnMapClickListener = onClickListener;
    }

    public interface OnMapRegionClickListener {
        void click();
    }

    @Override
    public int getIconTitle() {
        return TileType.REGION.getIcon();
    }

    /**
     * The tile has no title view: the region's name is its content description.
     */
    private void setTitle(int titleResId) {
        setContentDescription(titleResId != 0 ? getContext().getString(titleResId) : null);
    }
}
