/*
 * Sun variant of the ephemeris drawing. It passes the sun color to the base class and always uses
 * the sunny weather icon, whatever the progress.
 */
package fr.ixsadex.view.bitmaps;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;

public class SunEphemeris extends Ephemeris {

    public SunEphemeris (int width, int height, float progress) {
        super(width, height, progress, R.color.ephemeris_sun);
    }

    @Override
    protected Drawable getStarDrawable() {
        return ContextCompat.getDrawable(
                MeteoFranceApplication.getContext(), R.drawable.weather_icon_sunny
        );
    }

}
