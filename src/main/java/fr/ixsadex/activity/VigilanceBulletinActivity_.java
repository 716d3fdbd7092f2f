/*
 * Adds view binding, threading and menu handling on top of VigilanceBulletinActivity. onCreate
 * makes this activity's notifier current while it registers itself, then sets the content view.
 * Every setContentView overload fires that notifier, so onViewChanged fills the text views,
 * container, toolbar and banner fragment and then calls afterInit. getData moves the parent's work
 * to a background thread and loadData moves it to the UI thread.
 */
package fr.ixsadex.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import fr.ixsadex.R;
import fr.ixsadex.fragment.BannerFragment;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VigilanceBulletinActivity_
    extends VigilanceBulletinActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity: listeners registered in init_ are attached here, and notifying it
     * runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * FragmentManager returns null when no fragment has this id, so mBannerFragment can end up
     * null.
     */
    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // This static call adds the listener to whichever notifier is current, which onCreate has
        // just made onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void getData(final java.lang.String paramOne, final java.lang.String paramTwo) {
        // Returns at once, and the parent's getData runs later on a background thread, so its
        // results are not ready when this call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    VigilanceBulletinActivity_.super.getData(paramOne, paramTwo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong widget type fails as a ClassCastException at the
        // caller's cast, and an absent id yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void loadData() {
        // Posts the parent's loadData to the UI thread with zero delay, so this can be called from
        // a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VigilanceBulletinActivity_.super.loadData();
            }

        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previous notifier and installs this one so that init_ registers here, then
        // puts the old one back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored; this call triggers onViewChanged, so the fields
        // are bound only once the layout exists.
        setContentView(2131558460);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623943, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the settings item as handled, and any other item goes to the
        // parent.
        if (item.getItemId()==R.id.action_settings) {
            actionSettingsSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mBulletinVigilancePageTitle = ((TextView) hasViews.internalFindViewById(R.id.bulletin_vigilance_page_title));
        mBulletinVigilanceOrigin = ((TextView) hasViews.internalFindViewById(R.id.bulletin_vigilance_origin));
        mBulletinVigilanceIdNumber = ((TextView) hasViews.internalFindViewById(R.id.bulletin_vigilance_id_number));
        mBulletinVigilanceIdDate = ((TextView) hasViews.internalFindViewById(R.id.bulletin_vigilance_id_date));
        mPhenomenaTitle = ((TextView) hasViews.internalFindViewById(R.id.phenomena_title));
        mPhenomenaEvent = ((TextView) hasViews.internalFindViewById(R.id.phenomena_event));
        mPhenomenaRedText = ((TextView) hasViews.internalFindViewById(R.id.phenomena_red_text));
        mPhenomenaDate = ((TextView) hasViews.internalFindViewById(R.id.phenomena_date));
        mVigilanceDescriptionsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.vigilance_details_container));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mFailureText = ((TextView) hasViews.internalFindViewById(R.id.failureText));
        mBannerFragment = ((BannerFragment) findSupportFragmentById(R.id.banner_fragment));
        // Runs only after every field above is assigned, and runs again on each setContentView
        // call.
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
