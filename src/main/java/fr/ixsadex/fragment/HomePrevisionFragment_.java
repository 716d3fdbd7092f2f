/*
 * Subclass of HomePrevisionFragment that loads its format strings and application instance when
 * created, then binds its view fields once the layout exists and hands off to init(). onCreate
 * installs this fragment's own notifier while init_ runs, so the fragment registers itself as a
 * listener on that notifier. onViewCreated then fires the notifier, which calls onViewChanged to
 * look up each view inside the stored content view. onDestroyView drops every view reference, and
 * the nested builder creates instances carrying arguments.
 */
package fr.ixsadex.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsadex.MeteoFranceApplication_;
import fr.ixsadex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomePrevisionFragment_
extends HomePrevisionFragment
implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, because registerOnViewChangedListener adds to whichever
        // notifier is current; restoring the previous one afterwards keeps registrations made
        // elsewhere out of this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no layout, so every lookup yields
        // null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is kept so internalFindViewById can search it later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment object can outlive its view, so the layout and each bound view are released
        // here; they are bound again on the next onViewCreated.
        contentView_ = null;
        homeMomentStart = null;
        homeTempMomentStart = null;
        homeMomentEnd = null;
        homeTempMomentEnd = null;
        homeWeatherIcon = null;
        homeWindIcon = null;
        homeWindText = null;
        homeWindRafalesText = null;
        homeCityName = null;
        homeRafalesLayout = null;
        iconVigilance = null;
    }

    private void init_(Bundle savedInstanceState) {
        // onCreate runs after the fragment is attached, so getActivity() is available for resource
        // lookups at this point.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mWindFormat = resources_.getString(R.string.period_wind);
        mTemperatureFormat = resources_.getString(R.string.period_temperature);
        mPeriodDataFormat = resources_.getString(R.string.period_data);
        mPeriodNoData = resources_.getString(R.string.period_no_data);
        app = MeteoFranceApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This reaches onViewChanged on this fragment, the listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomePrevisionFragment_.FragmentBuilder_ builder() {
        return new HomePrevisionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type in the layout; an id missing from the layout leaves
        // its field null.
        homeMomentStart = ((TextView) hasViews.internalFindViewById(R.id.home_moment_start));
        homeTempMomentStart = ((TextView) hasViews.internalFindViewById(R.id.home_temp_moment_start));
        homeMomentEnd = ((TextView) hasViews.internalFindViewById(R.id.home_moment_end));
        homeTempMomentEnd = ((TextView) hasViews.internalFindViewById(R.id.home_temp_moment_end));
        homeWeatherIcon = ((ImageView) hasViews.internalFindViewById(R.id.home_weather_icon));
        homeWindIcon = ((ImageView) hasViews.internalFindViewById(R.id.home_wind_icon));
        homeWindText = ((TextView) hasViews.internalFindViewById(R.id.home_wind_text));
        homeWindRafalesText = ((TextView) hasViews.internalFindViewById(R.id.home_wind_rafales_text));
        homeCityName = ((TextView) hasViews.internalFindViewById(R.id.home_city_name));
        homeRafalesLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.home_rafales_layout));
        iconVigilance = ((ImageView) hasViews.internalFindViewById(R.id.icon_vigilance));
        // init() runs only after all eleven view fields are assigned, so it can use any of them.
        init();
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<HomePrevisionFragment_.FragmentBuilder_, HomePrevisionFragment>
    {


        @Override
        public HomePrevisionFragment build() {
            // The subclass is built, not the parent, so the resource loading and view binding
            // above take place; args holds whatever was collected through the builder.
            HomePrevisionFragment_ fragment_ = new HomePrevisionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
