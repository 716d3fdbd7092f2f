/*
 * Concrete DayPrevisionView that fills in its parent's fields. The constructor loads the format
 * strings and the blink animation and registers this view on its own notifier. The first
 * onFinishInflate inflates R.layout.view_day_prevision into this view and fires that notifier. The
 * notifier calls onViewChanged, which binds every view field, attaches the rain and eye handlers,
 * and finally calls init(). Calls therefore run constructor, onFinishInflate, onViewChanged, then
 * init, and the parent's setters that touch views work only after that.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import fr.ixsadex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DayPrevisionView_ extends DayPrevisionView
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this view as its registered listener, set up in init_().
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the layout from being inflated and bound twice if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    public DayPrevisionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_day_prevision, this);
            // Binding happens here, before super.onFinishInflate(), so the fields are already set
            // when the parent's hook runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and adds to whichever notifier is current. This
        // notifier is therefore installed for the call, and the previous one is restored at the
        // end, leaving an outer view's registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Format strings are read once here and stay fixed for the life of the view.
        mDatePattern = resources_.getString(R.string.date_short_pattern);
        mTemperatureFormat = resources_.getString(R.string.temperature);
        mTimeAtFormat = resources_.getString(R.string.time_at);
        mHourOnlyFormat = resources_.getString(R.string.hour_only);
        mIndiceUVFormat = resources_.getString(R.string.indice_uv);
        mSeaDescAndTempFormat = resources_.getString(
                R.string.sea_temp_and_desc);
        mSeaTempFormat = resources_.getString(R.string.sea_temp);
        mPrecipitationFormat = resources_.getString(
                R.string.precipitation_odds);
        mFreezeFormat = resources_.getString(R.string.freeze_odds);
        mIndiceAirFormat = resources_.getString(R.string.indice_air);
        mPrecipitationFormatInvalid = resources_.getString(
                R.string.precipitation_odds_invalid);
        mFreezeFormatInvalid = resources_.getString(
                R.string.freeze_odds_invalid);
        mIsoFormat = resources_.getString(R.string.iso);
        mSnowRainLimitFormat = resources_.getString(R.string.snow_rain_limit);
        mMax = resources_.getString(R.string.time_max);
        mMin = resources_.getString(R.string.time_min);
        mblink = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns the matching view among this view and its descendants, or null; the return type
        // is inferred at the call site.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null; only rainPicto and mEye
        // are checked before use here.
        mVigilanceMacaron = hasViews.internalFindViewById(R.id.vj_picto_vigilance);
        mWeatherDesc = hasViews.internalFindViewById(R.id.vj_temperature_description);
        mDayOfWeek = hasViews.internalFindViewById(R.id.vj_temperature_day_of_week);
        mFullDay = hasViews.internalFindViewById(R.id.vj_temperature_full_day);
        mVigilanceDptLabel = hasViews.internalFindViewById(R.id.vj_rd_vigilance_dpt);
        mVigilanceMiddleLabel = hasViews.internalFindViewById(R.id.vj_rd_vigilance_middle);
        mVigilanceLabel = hasViews.internalFindViewById(R.id.vj_rd_vigilance);
        mNext = hasViews.internalFindViewById(R.id.vj_image_right);
        mMinTempTime = hasViews.internalFindViewById(R.id.vj_temperature_minimum_time);
        mMaxTemp = hasViews.internalFindViewById(R.id.vj_temperature_maximum);
        mMaxTempTime = hasViews.internalFindViewById(R.id.vj_temperature_maximum_time);
        mPrevious = hasViews.internalFindViewById(R.id.vj_image_left);
        mPredictIcon = hasViews.internalFindViewById(R.id.weather_predict_image);
        mEye = hasViews.internalFindViewById(R.id.weather_day_eye);
        rainPicto = hasViews.internalFindViewById(R.id.weather_day_rain_picto);
        mDefaultContainer = hasViews.internalFindViewById(R.id.vj_ll_default);
        mMinTemp = hasViews.internalFindViewById(R.id.vj_temperature_minimum);
        mWeatherPicto = hasViews.internalFindViewById(R.id.vj_temperature_picto);
        maxLabelsLayout = hasViews.internalFindViewById(R.id.vj_temperature_container);
        mMoreInfoContainer = hasViews.internalFindViewById(R.id.vj_fl_container_more_info);
        mMoreInfoBackground = hasViews.internalFindViewById(R.id.vj_more_info_background);
        mUV = hasViews.internalFindViewById(R.id.vj_uv_index);
        mSeaDesc = hasViews.internalFindViewById(R.id.vj_sea_desc);
        mPrecipitation = hasViews.internalFindViewById(R.id.vj_precipitation);
        noData = hasViews.internalFindViewById(R.id.vj_no_precipitation);
        mFreeze = hasViews.internalFindViewById(R.id.vj_freeze);
        mIso = hasViews.internalFindViewById(R.id.vj_iso);
        mSnowRainLimit = hasViews.internalFindViewById(R.id.vj_snow_rain);
        // These handlers call the parent's rainClicked() and observationClicked(), which notify
        // the rain listener or start the observation screen.
        View view_rainPicto = rainPicto;
        if (view_rainPicto != null) {
            view_rainPicto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    rainClicked();
                }
            });
        }
        View view_mEye = mEye;
        if (view_mEye != null) {
            view_mEye.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    observationClicked();
                }
            });
        }
        // Runs last because init() sets click listeners on mMoreInfoContainer, mDefaultContainer,
        // mVigilanceMacaron and mPredictIcon, which must be bound by now.
        init();
    }
}
