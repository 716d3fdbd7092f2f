/*
 * Shows a radar image in a small tile. setModel takes four characters from the response text, puts
 * them into an image address and has Picasso load it into the tile's image view, and
 * setDisplayVignette loads the same address into another view. A click goes to the listener set
 * through setOnClickRadar.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import fr.ixsadex.R;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.rest.model.RadarResponse;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.view.base.ASmallTileLayout;

public class RadarWidget extends ASmallTileLayout implements IMeteoFranceWidget {

    private ImageView mRadar;
    private String mDate;
    private OnClickRadar mOnClickRadar;

    public void setModel(final RadarResponse data) {
        // Keeps the four characters just before the last one: for a 10-character response these
        // are indices 5 to 8. A response shorter than five characters makes substring throw.
        mDate = data.getResponse().substring(data.getResponse().length() - 5, data.getResponse().length() - 1);
        refreshView();
    }

    public RadarWidget(final Context context) {
        this(context, null);
    }

    public RadarWidget(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Radar tiles are kind 0 and satellite tiles kind 1.
        mKindOfWidget = 0;

        mRadar = ((ImageView) findViewById(R.id.tile_image));
        init();
    }

    private void init() {
        mPopupMenu.getMenu().getItem(1).setVisible(true);
    }

    @Override
    protected void onSingleClick() {
        // setOnClickRadar must be called before the first click, or this throws a
        // NullPointerException.
        mOnClickRadar.onClick();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_radar_tile;
    }

    @Override
    protected int getTitle() {
        return R.string.string_animation_radar;
    }

    @Override
    public TileType getTileType() {
        return TileType.RADAR;
    }

    private void refreshView() {
        MFLog.d("Response  mDate = " + mDate);
        MFLog.d("http://www.weather-service.example/meteonet/temps/radarEU/YY" + mDate + ".GIF");
        Picasso.get().load("http://www.weather-service.example/meteonet/temps/radarEU/YY" + mDate + ".GIF").into(mRadar);
    }

    public void setOnClickRadar(final OnClickRadar aOnClickRadar) {
        this.mOnClickRadar = aOnClickRadar;
    }

    public void setDisplayVignette(final ImageView widget) {
        // Call after setModel: until then mDate is null and the address contains the text "null".
        Picasso.get().load("http://www.weather-service.example/meteonet/temps/radarEU/YY" + mDate + ".GIF").into(widget);
    }

    public interface OnClickRadar {
        void onClick();
    }

}
