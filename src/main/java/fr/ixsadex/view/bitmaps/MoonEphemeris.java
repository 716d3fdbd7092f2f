/*
 * Moon variant of the ephemeris drawing. It passes the moon color to the base class and, when the
 * icon is needed, picks the drawable for the moon phase that MoonPhaseCalculator gives for the
 * current date and time.
 */
package fr.ixsadex.view.bitmaps;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.bean.enums.MoonPhase;
import fr.ixsadex.util.MoonPhaseCalculator;

import java.util.Calendar;

public class MoonEphemeris extends Ephemeris {

    public MoonEphemeris (int width, int height, float progress) {
        super(width, height, progress, R.color.ephemeris_moon);
    }

    @Override
    protected Drawable getStarDrawable() {
        return ContextCompat.getDrawable(MeteoFranceApplication.getContext(), pickMoonPhaseRes());
    }

    @DrawableRes
    private int pickMoonPhaseRes() {
        // This uses the device clock at drawing time, not the progress passed to the constructor.
        MoonPhaseCalculator calc = new MoonPhaseCalculator(Calendar.getInstance());
        MoonPhase moonPhase = MoonPhase.getMoonPhaseByIndex(calc.getPhaseIndex());
        return moonPhase.getDrawableRes();
    }
}
