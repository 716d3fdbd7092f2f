/*
 * Binds the views for ObservationTabbedActivity and starts its setup. onCreate makes this
 * instance's notifier the current one while init_ registers the activity as a listener, then
 * restores the previous notifier. Every setContentView overload then notifies, and onViewChanged
 * looks up the toolbar, tab layout and pager before calling init().
 */
package fr.ixsadex.activity.crowdsourcing;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import fr.ixsadex.R;
import fr.ixsadex.view.NoSwipableViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ObservationTabbedActivity_ extends ObservationTabbedActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static current state. Swapping it in first makes the registration in
        // init_ land on this instance's notifier, and restoring it afterwards leaves any outer
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content view is set after super.onCreate. This call triggers onViewChanged, and
        // through it init().
        setContentView(R.layout.activity_observation_tabbed);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so any later setContentView call would bind the views again and
        // run init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init() calls methods on the tab layout and the pager, so the ids appbar, tabs and
        // container must all be present in the layout.
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.appbar));
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        mViewPager = ((NoSwipableViewPager) hasViews.internalFindViewById(R.id.container));
        init();
    }

}
