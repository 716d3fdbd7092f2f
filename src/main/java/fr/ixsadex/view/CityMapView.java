/*
 * Draws a marker for one city on a weather map. setPrevisionLight stores the city's forecasts and
 * a day prefix, then shows the first period found in the order matin, midi, soir, nuit. The commut
 * methods switch the marker to a period keyed as prefix plus "_matin", "_midi", "_soir" or
 * "_nuit", and show either a picto with temperature or wind direction with speed and gusts,
 * depending on setWind. commutName swaps the forecast views for the city name. onMeasure places
 * the marker by scaling the city's coordinates from the reference resolution given at construction
 * to the measured size of the sibling map image. CityMapView_ inflates the layout and binds the
 * @ViewById fields.
 */
package fr.ixsadex.view;

import fr.ixsadex.R;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.squareup.picasso.Picasso;

import fr.ixsadex.bean.PrevisionDetailLight;
import fr.ixsadex.bean.PrevisionLight;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.enums.WeatherPictoType;
import fr.ixsadex.util.WeatherUtils;

import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_cartemeteo_item_pastille)
public class CityMapView extends LinearLayout {

    /**
     * Day prefix that the commut methods and setPrevisionLight join to a period suffix to build
     * forecast map keys.
     */
    String mDayPosition;

    @ViewById(R.id.cartemeteo_item_pastille_image)
    ImageView mPictoMeteo;
    @ViewById(R.id.cartemeteo_item_pastille_temp)
    TextView mTempMeteo;
    @ViewById(R.id.cartemeteo_item_pastille_temp_rafalles)
    TextView mTempMeteoRafalles;
    @ViewById(R.id.cartemeteo_item_pastille_flipper)
    ViewFlipper mTempFlipper;
    @ViewById(R.id.cartemeteo_item_pastille_name)
    TextView mNameMeteo;

    /**
     * Forecast currently shown; each commut lookup overwrites it, and it becomes null when the key
     * is missing.
     */
    PrevisionDetailLight mPrevisionDetail;

    PrevisionLight mPrevisionLight;

    /**
     * When true, the commut methods call comutWeather (picto and temperature); when false, they
     * call comuteWind. Defaults to true.
     */
    private boolean mWind = true;

    /**
     * Reference width parsed with Integer.valueOf in onMeasure, so it must be a decimal integer
     * string.
     */
    private final String mWidthResolution;

    private final String mHeightResolution;

    public CityMapView(Context context, String widthResolution, String heightResolution) {
        super(context);
        mWidthResolution = widthResolution;
        mHeightResolution = heightResolution;
    }

    /**
     * Used only by setPrevisionLight; it sets the picto and the map temperature without touching
     * the gust flipper or the mWind mode.
     */
    private void majPrev(PrevisionDetailLight prevision) {
        setVisibilty();
        mPrevisionDetail = prevision;
        mTempMeteo.setText(mPrevisionDetail.getTemperatureCarte());

        Picasso.get().load(WeatherPictoType.Companion.getByWsftCode(mPrevisionDetail.getPicto()).getIcon()).into(mPictoMeteo);
        mPictoMeteo.setRotation(0);
    }



    /**
     * Undoes commutName for the picto and the temperature, but leaves the flipper as it was.
     */
    private void setVisibilty(){
        mTempMeteo.setVisibility(View.VISIBLE);
        mPictoMeteo.setVisibility(View.VISIBLE);
        mNameMeteo.setVisibility(View.GONE);
    }

    public boolean commutMatin() {
        boolean returnBool = false;
        // A missing morning key returns false and leaves mPrevisionDetail null; comutWeather and
        // comuteWind read it without a check.
        mPrevisionDetail = mPrevisionLight.getPrevisionsMeteo().get(mDayPosition + "_matin");
        if (mPrevisionDetail != null) {
            if (mWind) {
                comutWeather();
            } else {
                comuteWind();
            }
            returnBool = true;
        }
        return returnBool;
    }

    public boolean commutMidi() {
        boolean returnBool = false;
        mPrevisionDetail = mPrevisionLight.getPrevisionsMeteo().get(mDayPosition + "_midi");
        if (mPrevisionDetail != null) {
            if (mWind) {
                comutWeather();
            } else {
                comuteWind();
            }
            returnBool = true;
        }
        return returnBool;
    }

    /**
     * Hides all forecast views, including the flipper. comutWeather and comuteWind make the
     * flipper visible again.
     */
    public void commutName() {
        mTempMeteo.setVisibility(View.GONE);
        mPictoMeteo.setVisibility(View.GONE);

        mTempMeteoRafalles.setVisibility(View.GONE);
        mTempFlipper.setVisibility(View.GONE);

        mNameMeteo.setVisibility(View.VISIBLE);

        mNameMeteo.setText(mPrevisionLight.getVille().getNom());
    }

    public boolean commutNuit() {
        boolean returnBool = false;
        // Same pattern as commutMatin for the night key.
        mPrevisionDetail = mPrevisionLight.getPrevisionsMeteo().get(mDayPosition + "_nuit");
        if (mPrevisionDetail != null) {
            if (mWind) {
                comutWeather();
            } else {
                comuteWind();
            }
            returnBool = true;
        }
        return returnBool;
    }

    public boolean commutSoir() {
        boolean returnBool = false;
        // Same pattern as commutMatin for the evening key.
        mPrevisionDetail = mPrevisionLight.getPrevisionsMeteo().get(mDayPosition + "_soir");
        if (mPrevisionDetail != null) {
            if (mWind) {
                comutWeather();
            } else {
                comuteWind();
            }
            returnBool = true;
        }
        return returnBool;
    }

    public void comutWeather() {

        setVisibilty();

        Picasso.get().load(WeatherPictoType.Companion.getByWsftCode(mPrevisionDetail.getPicto()).getIcon()).into(mPictoMeteo);
        mPictoMeteo.setRotation(0);

        // A single map temperature is preferred; otherwise min and max are combined. For min "5"
        // and max "12", oneTemp becomes "5/" and maxTemp "5/12".
        String oneTemp = mPrevisionDetail.getTemperatureCarte();

        if (oneTemp != null) {
            mTempMeteo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTempMeteo.setText(oneTemp);
        } else {
            String minTemp = mPrevisionDetail.getTemperatureMin();
            String maxTemp = mPrevisionDetail.getTemperatureMax();

            if (minTemp != null) {
                oneTemp = minTemp;
            }

            // With only min "5", maxTemp takes "5". With only max "12", it stays "12". With
            // neither, nothing is written and the old text remains.
            if (maxTemp != null) {
                if (oneTemp != null) {
                    oneTemp = oneTemp + "/";
                    maxTemp = oneTemp + maxTemp;
                }
            } else {
                maxTemp = oneTemp;
            }

            if (maxTemp != null) {
                // Combined values longer than two characters, such as "5/12", drop to 10sp.
                // Shorter ones keep whatever size an earlier call left.
                if (maxTemp.length() > 2) {
                    mTempMeteo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }

                mTempMeteo.setText(maxTemp);
            }
        }

        mTempMeteo.setVisibility(View.INVISIBLE);
        mTempMeteo.setVisibility(View.VISIBLE);

        // Pins the flipper on its first child, the temperature, and hides the gust text, so
        // weather mode never alternates.
        mTempFlipper.setVisibility(View.VISIBLE);
        mTempFlipper.stopFlipping();
        mTempFlipper.setDisplayedChild(0);
        mTempMeteoRafalles.setVisibility(View.GONE);
    }

    public void comuteWind() {

        setVisibilty();

        // Wind mode replaces the picto with the wind drawable, and its drawable level is set from
        // the wind direction.
        mPictoMeteo.setImageResource(R.drawable.ic_wind_observed);

        // A null direction or "-1" falls back to the thermomere drawable instead of a direction.
        if (mPrevisionDetail.getDirectionVent() != null && !mPrevisionDetail.getDirectionVent().equals("-1")) {
            mPictoMeteo.getDrawable().setLevel(WeatherUtils.getCardinalLevel(mPrevisionDetail.getDirectionVent()));
        } else {
            mPictoMeteo.setImageResource(R.drawable.thermomere);
        }

        mTempFlipper.setVisibility(View.VISIBLE);

        mTempMeteo.setText(mPrevisionDetail.getVitesseVent());
        String rafales = mPrevisionDetail.getForceRafales();

        // Gusts that are null, empty or "0" leave the flipper stopped on the speed; otherwise it
        // alternates between speed and gusts.
        if (rafales != null && !rafales.isEmpty() && !rafales.equals("0")) {
            mTempMeteoRafalles.setText(rafales);
            mTempFlipper.startFlipping();
        } else {
            mTempFlipper.stopFlipping();
            mTempFlipper.setDisplayedChild(0);
            mTempMeteoRafalles.setVisibility(View.GONE);
        }
    }

    public View getMap() {
        // Expects the parent to be a RelativeLayout that holds the map image; any other parent
        // type raises ClassCastException.
        return (((RelativeLayout) getParent()).findViewById(R.id.cartemeteo_imageview));
    }

    public PrevisionLight getPrevisionLight() {
        return mPrevisionLight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recomputes the position on every measure from mPrevisionLight, so setPrevisionLight must
        // run before the view is measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Resources resources = getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();

        // same offset on both axes
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);

        // Half of a 50x40 dp box, written as integer 50 / 2 and 40 / 2. Subtracting it puts the
        // box's centre on the scaled point.
        float sizeWidthImage = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50 / 2, resources.getDisplayMetrics());
        float sizeHeightImage = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40 / 2,
                resources.getDisplayMetrics());

        Ville ville = mPrevisionLight.getVille();


        // Example at density 2: offset 24 px, coordX 100, map width 1000, reference "500": (100 +
        // 24) * 1000 / 500 - 50 = 198.
        setX(((ville.getCoordX() + offset) * getMap().getMeasuredWidth()
                / Integer.valueOf(mWidthResolution)) - sizeWidthImage);
        setY(((ville.getCoordY() + offset) * getMap().getMeasuredHeight()
                / Integer.valueOf(mHeightResolution)) - sizeHeightImage);
    }

    public void setPrevisionLight(PrevisionLight prevision, String position) {
        mDayPosition = position;
        mPrevisionLight = prevision;
        Map<String, PrevisionDetailLight> dailyPrevision = prevision.getPrevisionsMeteo();
        Set<String> listKeys = dailyPrevision.keySet();

        // Periods are tried in the order matin, midi, soir, nuit, and the first present key is
        // shown in weather style whatever mWind is.
        if (listKeys.contains(mDayPosition + "_matin")) {
            majPrev(dailyPrevision.get(mDayPosition + "_matin"));
        } else if (listKeys.contains(mDayPosition + "_midi")) {
            majPrev(dailyPrevision.get(mDayPosition + "_midi"));
        } else if (listKeys.contains(mDayPosition + "_soir")) {
            majPrev(dailyPrevision.get(mDayPosition + "_soir"));
        } else if (listKeys.contains(mDayPosition + "_nuit")) {
            majPrev(dailyPrevision.get(mDayPosition + "_nuit"));
        } else {
            // A forecast map with none of the four keys for the prefix raises an exception that
            // lists the keys it holds.
            throw new IllegalStateException(listKeys + " not recognized");
        }
    }

    public void setWind(boolean isWind) {
        // Affects only later commut calls; the current display is not redrawn.
        mWind = isWind;
    }
}
