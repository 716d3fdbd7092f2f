/*
 * Generated AndroidAnnotations subclass that makes ToolbarRescueView work when it is declared in
 * XML. After XML inflation, onFinishInflate inflates layout_toolbar into the view once and
 * notifies the view's own notifier. That notifier calls onViewChanged, which binds the fields,
 * attaches the click listeners and finally runs init.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import fr.ixsadex.R;

public final class ToolbarRescueView_ extends ToolbarRescueView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ToolbarRescueView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register this view on it, then puts
        // the previous notifier back, so the registration does not land on any other notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so the type the caller expects must match the view found for the id.
        return ((T) (findViewById(id)));
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and binding happen only once, even if onFinishInflate runs
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_toolbar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound from the btnMenu ids, titleToolbar, linearToolbar and rescueSearchView.
        // A button gets a click listener only if it was found in the layout.
        menuBtn = ((ImageButton) hasViews.internalFindViewById(R.id.btnMenuMenu));
        titleToolbar = ((TextView) hasViews.internalFindViewById(R.id.titleToolbar));
        favorisBtn = ((ImageButton) hasViews.internalFindViewById(R.id.btnMenuFavoris));
        linearToolbar = ((LinearLayout) hasViews.internalFindViewById(R.id.linearToolbar));
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.rescueSearchView));
        homeBtn = ((ImageButton) hasViews.internalFindViewById(R.id.btnMenuHome));
        if (favorisBtn != null) {
            favorisBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    favoriTouched();
                }
            });
        }
        if (menuBtn != null) {
            menuBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    menuTouched();
                }
            });
        }
        if (homeBtn != null) {
            homeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    homeTouched();
                }
            });
        }
        // init runs last because it uses searchView, which is only set by the lines above.
        init();
    }
}
