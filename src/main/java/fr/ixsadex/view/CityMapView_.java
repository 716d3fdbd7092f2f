/*
 * Generated subclass that inflates and binds CityMapView. build constructs an instance and calls
 * onFinishInflate. That inflates layout_cartemeteo_item_pastille into the view once and notifies
 * the listener registered in init_. Its onViewChanged then assigns the five @ViewById fields. An
 * instance made with the constructor alone has unbound fields until onFinishInflate runs.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import fr.ixsadex.R;

public final class CityMapView_ extends CityMapView implements HasViews, OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CityMapView_(Context context, String resolutionWidth, String resolutionHeight) {
        super(context, resolutionWidth, resolutionHeight);
        init_();
    }

    public static CityMapView build(Context context, String resolutionWidth, String resolutionHeight) {
        CityMapView_ instance = new CityMapView_(context, resolutionWidth, resolutionHeight);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Temporarily installs this instance's notifier so the registration lands on it, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_cartemeteo_item_pastille, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the inflated layout leave the matching field null.
        mPictoMeteo = ((ImageView) hasViews.internalFindViewById(R.id.cartemeteo_item_pastille_image));
        mTempMeteo = ((TextView) hasViews.internalFindViewById(R.id.cartemeteo_item_pastille_temp));
        mTempMeteoRafalles = ((TextView) hasViews.internalFindViewById(R.id.cartemeteo_item_pastille_temp_rafalles));
        mTempFlipper = ((ViewFlipper) hasViews.internalFindViewById(R.id.cartemeteo_item_pastille_flipper));
        mNameMeteo = ((TextView) hasViews.internalFindViewById(R.id.cartemeteo_item_pastille_name));
    }
}
