/*
 * Shows a satellite image in a small tile: setModel stores the response text and reloads the
 * image, and setDisplayVignette loads the same image into another view. Both loads use one fixed
 * address, so the response text only reaches the log. A click goes to the listener set through
 * setOnClickSatellite.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import fr.ixsadex.R;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.rest.model.SatelliteResponse;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.view.base.ASmallTileLayout;

public class SatelliteWidget extends ASmallTileLayout implements IMeteoFranceWidget {

    private ImageView mSatellite;
    private String mDate;
    private OnClickSatellite mOnClickSatellite;

    public void setModel(final SatelliteResponse data) {
        mDate = data.getResponse();
        refreshView();
    }

    public SatelliteWidget(final Context context) {
        this(context, null);
    }

    public SatelliteWidget(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SatelliteWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mKindOfWidget = 1;

        // The lookup relies on the base constructor having placed a tile_image view in this
        // layout, because findViewById returns null otherwise.
        mSatellite = ((ImageView) findViewById(R.id.tile_image));
        init();
    }

    private void init() {
        // Makes the second item (index 1) of the inherited popup menu visible, as the radar tile
        // does.
        mPopupMenu.getMenu().getItem(1).setVisible(true);
    }

    @Override
    protected void onSingleClick() {
        // setOnClickSatellite must be called before the first click, or this throws a
        // NullPointerException.
        mOnClickSatellite.onClick();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_satellite_tile;
    }

    @Override
    protected int getTitle() {
        return R.string.string_animation_satellite;
    }

    @Override
    public TileType getTileType() {
        return TileType.SATELLITE;
    }

    public void setOnClickSatellite(final OnClickSatellite aOnClickSatellite) {
        this.mOnClickSatellite = aOnClickSatellite;
    }

    private void refreshView() {
        MFLog.d("Response  mDate = " + mDate);
        Picasso.get().load("http://www.weather-service.example/meteonet/temps/satEU/CCGNEU.jpg").into(mSatellite);
    }

    public void setDisplayVignette(final ImageView widget) {
        Picasso.get().load("http://www.weather-service.example/meteonet/temps/satEU/CCGNEU.jpg").into(widget);
    }

    public interface OnClickSatellite {
        public void onClick();
    }

}
