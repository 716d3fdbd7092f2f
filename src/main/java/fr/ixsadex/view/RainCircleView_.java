/*
 * Extends RainCircleView so that each constructor loads the seven color fields from resources and
 * then calls init, which lets the paints pick up real colors. The static build methods construct
 * an instance and call onFinishInflate themselves, for views made in code rather than inflated
 * from a layout. The inflation hook notifies view listeners once per instance.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import fr.ixsadex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RainCircleView_
    extends RainCircleView
    implements HasViews
{

    /**
     * Makes notifyViewChanged run at most once per instance, even if onFinishInflate is called
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RainCircleView_(Context context) {
        super(context);
        init_();
    }

    public RainCircleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RainCircleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static RainCircleView build(Context context) {
        RainCircleView_ instance = new RainCircleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's notifier is made current while the fields are filled and init runs, and
        // the previous one is put back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        noDataColor = resources_.getColor(R.color.pluie_no_info);
        noRainColor = resources_.getColor(R.color.pluie_no_rain);
        moderateRainColor = resources_.getColor(R.color.pluie_pluie_modere);
        lightRainColor = resources_.getColor(R.color.pluie_faible_pluie);
        heavyRainColor = resources_.getColor(R.color.pluie_pluie_forte);
        backgroundColor = resources_.getColor(R.color.splash_background);
        forecastTimeColor = resources_.getColor(R.color.pluie_faible_pluie);
        // This call must follow the color loads, because init copies backgroundColor and
        // noRainColor into the stroke and text paints.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RainCircleView build(Context context, AttributeSet attrs) {
        RainCircleView_ instance = new RainCircleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RainCircleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        RainCircleView_ instance = new RainCircleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

}
