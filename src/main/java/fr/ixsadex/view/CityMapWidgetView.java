/*
 * Shows a weather picto for one city on the France map tile. setPrevisionLight chooses the
 * forecast to show and comutWeather sets its picto. onMeasure positions the view by scaling the
 * city's coordinates from a fixed base size (310x290 on tablets, 260x243 otherwise) to the
 * measured size of the sibling map image. FranceWidget builds instances through
 * CityMapWidgetView_.build.
 */
package fr.ixsadex.view;

import fr.ixsadex.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fr.ixsadex.bean.PrevisionDetailLight;
import fr.ixsadex.bean.PrevisionLight;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.enums.WeatherPictoType;
import fr.ixsadex.util.ViewUtils;

import java.util.Map;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * City map widget
 */
@EViewGroup(R.layout.widget_carte_france_item_pastille)
public class CityMapWidgetView extends LinearLayout {

    @ViewById(R.id.widget_carte_france_item_pastille_image)
    ImageView mPictoMeteoWidget;

    // Forecast for the city
    PrevisionDetailLight mPrevisionDetail;

    PrevisionLight mPrevisionLight;

    // Check if device is tablet
    private final boolean mIsTablet;

    /**
     * Constructor
     * @param context
     */
    public CityMapWidgetView(Context context) {
        super(context);
        mIsTablet = ViewUtils.isTablet(context);
    }

    /**
     * Show the weather picto
     */
    public void comutWeather(){
        // Needs mPrevisionDetail, so setPrevisionLight must pick a forecast first.
        mPictoMeteoWidget.setImageResource(WeatherPictoType.Companion.getByWsftCode(mPrevisionDetail.getPicto()).getIcon());
        mPictoMeteoWidget.setRotation(0);
    }

    /**
     * Get the map
     * @return
     */
    public View getMap(){
        return (((RelativeLayout)getParent()).findViewById(R.id.widget_carte_france));
    }

    /**
     * Position the city on the map
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Ville ville = mPrevisionLight.getVille();
        // Example on a phone: coordX 130 with a measured map width of 520 gives 130 * 520 / 260 =
        // 260, then half of 26 dp is subtracted to centre the picto.
        int widthBase = mIsTablet?310:260;
        int heightBase = mIsTablet?290:243;

        setX(ville.getCoordX() * getMap().getMeasuredWidth() / widthBase - ViewUtils.convertDpToPixel(getContext(), 26.0F) / 2);
        setY(ville.getCoordY() * getMap().getMeasuredHeight() / heightBase - ViewUtils.convertDpToPixel(getContext(), 26.0F) / 2);
    }


    /**
     * Set PrevisionLight object
     * @param prevision prevision data
     */
    public void setPrevisionLight(PrevisionLight prevision) {
        // Keeps the first non-null forecast in the map's iteration order. With an empty map or
        // only null values, mPrevisionDetail keeps its earlier value.
        mPrevisionLight = prevision;
        Map<String,PrevisionDetailLight> dailyPrevision = prevision.getPrevisionsMeteo();
        for (Map.Entry<String, PrevisionDetailLight> entry : dailyPrevision.entrySet()) {
            PrevisionDetailLight prev = entry.getValue();
            if(prev != null){
                mPrevisionDetail = prev;
                return;
            }
        }
    }
}
