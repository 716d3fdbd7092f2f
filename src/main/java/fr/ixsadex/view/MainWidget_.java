/*
 * Extends MainWidget by filling its resource fields and child views from the view_main_tile
 * layout. Each constructor loads two format strings and four animations while this view's own
 * notifier is the active one. When XML inflation finishes, onFinishInflate inflates the layout
 * into the view and notifies. That lands in onViewChanged, which binds four child views and then
 * calls the inherited init().
 */
package fr.ixsadex.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import fr.ixsadex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainWidget_ extends fr.ixsadex.view.MainWidget
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MainWidget_(Context context) {
        super(context);
        init_();
    }

    public MainWidget_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MainWidget_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated into the view twice if onFinishInflate
        // runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_main_tile, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this view's notifier makes the registration below go to it, and restoring
        // the previous one at the end leaves the global notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getContext().getResources();
        mHourOnlyFormat = resources_.getString(R.string.hour_only);
        mTemperatureFormat = resources_.getString(R.string.temperature);
        mAlphaIn = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
        show = AnimationUtils.loadAnimation(getContext(), R.anim.show_from_bottom);
        mAlphaOut = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
        hide = AnimationUtils.loadAnimation(getContext(), R.anim.hide_to_bottom);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewPager = ((ViewPager) hasViews.findViewById(R.id.view_pager));
        mBackground = ((NiceImageView) hasViews.findViewById(R.id.main_tile_background));
        mPrevisionRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.prevision_other));
        mTitleForShare = ((TextView) hasViews.findViewById(R.id.main_tile_city_name_for_share));
        // init() runs last, after the resource fields and the four views are assigned.
        init();
    }

}
