/*
 * Adds view binding and menu handling on top of VigilanceLegendeActivity, which binds only a
 * toolbar and a banner fragment. In onCreate the activity installs its own notifier, registers
 * itself, restores the old notifier and then sets the content view. That triggers onViewChanged,
 * which assigns both fields and then calls afterInit.
 */
package fr.ixsadex.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import fr.ixsadex.R;
import fr.ixsadex.fragment.BannerFragment;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VigilanceLegendeActivity_
    extends VigilanceLegendeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload, and its listener is this activity, registered through
     * init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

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
        // An id missing from the current layout returns null, and the cast does not check the
        // view's type.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is needed because listener registration is static and goes to the current
        // notifier, so it must be this one while init_ runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(2131558463);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623943, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True means the settings item was handled here, and any other item is passed to the
        // parent.
        if (item.getItemId()==R.id.action_settings) {
            actionSettingsSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mBannerFragment = ((BannerFragment) findSupportFragmentById(R.id.banner_fragment));
        // Called after both fields are assigned; mBannerFragment may still be null if no fragment
        // with that id exists.
        afterInit();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
