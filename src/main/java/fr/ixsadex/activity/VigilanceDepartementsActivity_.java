/*
 * Adds view binding and menu handling on top of VigilanceDepartementsActivity. During onCreate the
 * activity registers as listener on its own notifier and then sets the content view. Each
 * setContentView overload notifies, so onViewChanged binds the expandable list, toolbar, banner
 * layout and banner fragment and then calls afterInit.
 */
package fr.ixsadex.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import fr.ixsadex.R;
import fr.ixsadex.fragment.BannerFragment;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VigilanceDepartementsActivity_
    extends VigilanceDepartementsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Gives null if no fragment with this id is attached, and the cast in onViewChanged lets that
     * null through.
     */
    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this activity's notifier is current, init_ registers the listener on it, and the
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the notifier swap, so the notification it triggers reaches the listener
        // registered above.
        setContentView(2131558461);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623943, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is consumed here, and every other item falls through to the
        // parent's handling.
        if (item.getItemId()==R.id.action_settings) {
            actionSettingsSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mVigilanceDepartementList = ((ExpandableListView) hasViews.internalFindViewById(R.id.vigilance_departement_list));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        bannerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.bannerLayout));
        mBannerFragment = ((BannerFragment) findSupportFragmentById(R.id.banner_fragment));
        // afterInit sees the list and toolbar fields already set, and a later setContentView
        // rebinds them and calls it again.
        afterInit();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has installed the new content, so the lookups in
        // onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
