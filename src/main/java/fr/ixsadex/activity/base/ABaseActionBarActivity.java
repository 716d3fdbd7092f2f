/*
 * Every setContentView overload goes through setPage. setPage wraps the content with a banner
 * container when the layout has no banner of its own, then finds or adds the BannerFragment.
 * initToolBar sets the support action bar and can hook a rescue toolbar, whose callbacks come back
 * to this class. onResume calls onTag each time, and the up arrow acts as back.
 */
package fr.ixsadex.activity.base;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import fr.ixsadex.R;
import fr.ixsadex.activity.MainActivity_;
import fr.ixsadex.fragment.BannerFragment;
import fr.ixsadex.view.ToolbarRescueView;

/**
 * Base for the screens with an action bar: sets up the toolbar, puts the ad banner under the
 * content, tags the screen when it shows and leads back to the home screen.
 */
public abstract class ABaseActionBarActivity extends AOrientableActivity implements ToolbarRescueView.IToolbarRescue {

    /**
     * Set by each setContentView call. It is the banner in the layout, one already in the
     * container, or a new one.
     */
    protected BannerFragment mBannerFragment;

    public ABaseActionBarActivity() {
        super();
    }

    public ABaseActionBarActivity(boolean isReOrientable) {
        super(isReOrientable);
    }

    /**
     * Sends this screen to the tracker; called each time the screen shows.
     */
    protected void onTag() {
    }

    protected void goBackHome() {
        Intent intent = new Intent(this, MainActivity_.class);
        // CLEAR_TOP with SINGLE_TOP finishes the screens above an existing home and hands it the
        // intent through onNewIntent instead of creating another. MainActivity_ is the generated
        // subclass of MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void initToolBar(Toolbar toolbar) {
        // Shorthand for no rescue toolbar, with the back arrow shown.
        initToolBar(toolbar, null, true);
    }

    protected void initToolBar(Toolbar toolbar, ToolbarRescueView rescueToolbar, boolean showBack) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        }
        if (rescueToolbar != null) {
            // The rescue toolbar then calls this activity's favoriTouched, homeTouched,
            // menuTouched, textChanged and searchTouched.
            rescueToolbar.registerListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume, so each return to the screen is tagged, not only the first
        // showing.
        onTag();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back, returning to the previous screen rather than to the
            // home.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the root's own layout attributes are dropped and the page
        // fills the window instead.
        setPage(getLayoutInflater().inflate(layoutResID, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view) {
        setPage(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setPage(view, params);
    }

    /**
     * The banner goes under the content, unless the layout holds its own. Each overload comes here
     * once, so a generated subclass binds its views once.
     */
    private void setPage(View view, ViewGroup.LayoutParams params) {
        if (view.findViewById(R.id.banner_fragment) != null) {
            super.setContentView(view, params);
        } else {
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            // Height 0 with weight 1 gives the content all the space left above the banner, which
            // wraps its own height.
            page.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            FrameLayout banner = new FrameLayout(this);
            // The fixed id lets findFragmentById find a banner the fragment manager restored after
            // the activity was recreated, so a second one is not added.
            banner.setId(R.id.banner_container);
            page.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            super.setContentView(page, params);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The layout's own banner wins, then a restored one in the container. A new fragment is
        // added only when neither exists.
        mBannerFragment = (BannerFragment) fragmentManager.findFragmentById(R.id.banner_fragment);
        if (mBannerFragment == null) {
            mBannerFragment = (BannerFragment) fragmentManager.findFragmentById(R.id.banner_container);
        }
        if (mBannerFragment == null) {
            mBannerFragment = new BannerFragment();
            // commitNow attaches the fragment before setContentView returns, so mBannerFragment is
            // usable right after.
            fragmentManager.beginTransaction().add(R.id.banner_container, mBannerFragment).commitNow();
        }
    }

    @Override
    public void favoriTouched() {
    }

    @Override
    public void homeTouched() {
        // From the rescue toolbar, home leads to the home screen and menu acts as back; the other
        // callbacks do nothing here.
        goBackHome();
    }

    @Override
    public void menuTouched() {
        onBackPressed();
    }

    @Override
    public void textChanged(String query) {
    }

    @Override
    public void searchTouched() {
    }
}
