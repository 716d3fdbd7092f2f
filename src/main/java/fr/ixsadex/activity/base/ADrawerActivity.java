/*
 * Base activity for screens with two navigation drawers, a left menu and a right favourites list,
 * that share one drawer layout and one toolbar. onCreate installs the drawer layout and hooks both
 * drawer fragments to it. The overridden setContentView then places each subclass layout inside
 * the content frame, so subclasses must call it after super.onCreate. Drawer menu choices arrive
 * through onNavigationDrawerItemSelected, which opens the matching screen, web page, dialog or
 * email after a short delay. The menu key, back key and favourite toolbar item open or close the
 * drawers, and onStart may request an interstitial ad that is shown as soon as it loads.
 */
package fr.ixsadex.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASInterstitialManager;

import fr.ixsadex.LocaleHelper;
import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.MapForecastsActivity;
import fr.ixsadex.activity.MarineWeatherActivity_;
import fr.ixsadex.activity.MountainWeatherActivity_;
import fr.ixsadex.activity.NotificationsActivity_;
import fr.ixsadex.activity.PictureOfDayActivity_;
import fr.ixsadex.activity.RadarActivity_;
import fr.ixsadex.activity.SatelliteActivity_;
import fr.ixsadex.activity.VigilanceActivity;
import fr.ixsadex.activity.WorldActivity;
import fr.ixsadex.activity.crowdsourcing.ObservationTabbedActivity_;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.fragment.base.INavigationDrawerCallbacks;
import fr.ixsadex.fragment.base.NavigationDrawerFavorisFragment;
import fr.ixsadex.fragment.base.NavigationDrawerFragment;
import fr.ixsadex.fragment.base.NavigationMenuItem;
import fr.ixsadex.service.AppLocationRepository;
import fr.ixsadex.util.AdUtils;
import fr.ixsadex.util.Connectivity;
import fr.ixsadex.util.LastCityViewHelper;
import fr.ixsadex.view.dialog.DialogsKt;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import timber.log.Timber;

public abstract class ADrawerActivity extends AOrientableActivity implements
        INavigationDrawerCallbacks, SASInterstitialManager.InterstitialListener {

    /**
     * Frame inside the drawer layout that receives each subclass layout; it stays null until
     * onCreate has run.
     */
    private FrameLayout mContentLayout;
    /**
     * Copy of the launching intent, taken in onCreate.
     */
    private Intent savedIntent;
    /**
     * Set to true in onCreate and cleared on the first onResume.
     */
    private boolean justCreated;
    private Toolbar mAppToolbar;
    protected NavigationDrawerFragment mNavigationDrawerFragment;
    private NavigationDrawerFavorisFragment mNavigationDrawerFavorisFragment;
    /**
     * Favourite toolbar item; it is null until onCreateOptionsMenu has found it in the inflated
     * menu.
     */
    private MenuItem favItem;
    /**
     * Last favourite state passed to setFavIcon, kept so the icon can be applied again when the
     * menu is created after the state was set.
     */
    private boolean mFilled;
    private boolean undoLogin = false;
    private AppLocationRepository locationRepository;

    /**
     * Passes true as the orientable flag, the same value the parent's no-argument constructor
     * uses.
     */
    public ADrawerActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the drawer layout itself; subclass layouts are inflated into its content frame
        super.setContentView(R.layout.activity_drawer_layout);
        savedIntent = new Intent(this.getIntent());
        justCreated = true;
        // setup the content of this vue
        mContentLayout = findViewById(R.id.content_frame);
        mAppToolbar = findViewById(R.id.toolbar);
        if (mAppToolbar != null) {
            setSupportActionBar(mAppToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The casts assume the drawer layout contains both fragments under these ids; if one is
        // missing, the setUp call that follows throws a NullPointerException.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                fragmentManager.findFragmentById(R.id.navigation_drawer);
        // Both drawer fragments are given the same DrawerLayout and toolbar, so each one acts on a
        // different drawer of a single layout.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), mAppToolbar
        );
        mNavigationDrawerFavorisFragment = (NavigationDrawerFavorisFragment)
                fragmentManager.findFragmentById(R.id.navigation_drawer_favoris);
        mNavigationDrawerFavorisFragment.setUp(
                R.id.navigation_drawer_favoris,
                (DrawerLayout) findViewById(R.id.drawer_layout), mAppToolbar
        );

        locationRepository = new AppLocationRepository(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // An interstitial is requested only when the application flag isInBackground is set and a
        // network connection exists; this activity is passed as the listener, so the callbacks
        // below receive the result.
        if (MeteoFranceApplication.isInBackground && Connectivity.isConnected(this)) {
            Ville lastCityViewed = LastCityViewHelper.INSTANCE.getLastCityViewed(this);
            AdUtils.Companion.getInstance().loadInterstitial(this, this, lastCityViewed);
        }
    }

    @Override
    protected void onResume() {
        // The flag only reports whether this resume is the first one after onCreate, and it is
        // cleared before the parent's onResume runs.
        if (justCreated) {
            justCreated = false;
        }
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {

        try {
            // Inflates into the content frame with attachment, so the subclass layout is added
            // below the toolbar and drawers instead of replacing the whole view; if this runs
            // before onCreate, the root is null and the inflated view is discarded.
            getLayoutInflater().inflate(layoutResID, mContentLayout);
        } catch (Exception e) {
            // Any inflation failure is logged and swallowed, which leaves the content frame empty
            // instead of crashing the activity.
            Timber.e("EXCEPTION ON DRAWER " + (e.getClass().toString())
                    + " msg " + e.getMessage());
        }
    }

    @Override
    public boolean onNavigationDrawerItemSelected(NavigationMenuItem itemId) {
        /*
         * handle touch of a menu item
         */
        boolean isHandled = true;
        // Cases that set activityClazz are launched by the shared code after the switch; the other
        // cases post their own action.
        Class activityClazz = null;
        switch (itemId) {
            case NOTIFICATIONS_GROUP:
                activityClazz = NotificationsActivity_.class;
                break;
            case CROWDSOURCING_GROUP:
                activityClazz = ObservationTabbedActivity_.class;
                break;
            case MARINE_GROUP:
                activityClazz = MarineWeatherActivity_.class;
                break;
            case MOUNTAIN_GROUP:
                activityClazz = MountainWeatherActivity_.class;
                break;
            case WEATHER_FOREST_GROUP:
                // Every delayed action is posted to the main thread with a 100 ms delay, so it
                // runs after this selection callback has returned.
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://forecast-service.example/forest-weather")), 100);
                break;
            case CONFIDENTIALITY:
                new Handler().postDelayed(
                        () -> {
                            try {
                                // The consent SDK throws if it has not finished initialising; the
                                // exception is only printed, so the tap then has no visible
                                // effect.
                                Didomi.getInstance().showPreferences(this);
                            } catch (DidomiNotReadyException e) {
                                e.printStackTrace();
                            }
                        }, 100);
                break;
            case MENTIONS:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://forecast-service.example/privacy-policy")), 100);
                break;
            case VIGILANCE_METROPOLIS:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://vigilance.forecast-service.example/fr")), 100);
                break;
            case VIGILANCE_GUADELOUPE:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://gp.forecast-service.example/fr/vigilance")), 100);
                break;
            case VIGILANCE_MARTINIQUE:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://mq.forecast-service.example/fr/vigilance")), 100);
                break;
            case VIGILANCE_GUYANE:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://gf.forecast-service.example/fr/vigilance")), 100);
                break;
            case VIGILANCE_SAINT_PIERRE_MIQUELON:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://pm.forecast-service.example/fr/vigilance")), 100);
                break;
            case VIGILANCE_REUNION:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://vigilance.forecast-service.example/fr/la-reunion")), 100);
                break;
            case VIGILANCE_MAYOTTE:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://vigilance.forecast-service.example/fr/mayotte")), 100);
                break;
            case VIGILANCE_NOUVELLE_CALEDONIE:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://www.nc-weather.example/vigilance/accueil.php")), 100);
                break;
            case VIGILANCE_POLYNESIE:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://pf-weather.example/fr/vigilance")), 100);
                break;
            case VIGILANCE_EUROPE:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://www.meteoalarm.org/")), 100);
                break;
            case VIGILANCE_USA:
                new Handler().postDelayed(
                        () -> startActivity(VigilanceActivity.Companion.getIntentVigilancePageWhithExtra(this, "https://www.weather.gov/")), 100);
                break;
            case FORECAST_MAP:
                new Handler()
                        .postDelayed(() -> MapForecastsActivity.Companion.start(this), 100);
                break;
            case WORLD_MAP:
                new Handler().postDelayed(() -> WorldActivity.Companion.start(this), 100);
                break;
            case ANIMATION_RADAR:
                activityClazz = RadarActivity_.class;
                break;
            case ANIMATION_SATELLITE:
                activityClazz = SatelliteActivity_.class;
                break;
            case DAY_PICTURE:
                activityClazz = PictureOfDayActivity_.class;
                break;
            case LANGUAGE:
                new Handler().postDelayed(() -> {
                    // The dialog callback stores the chosen language on the application context
                    // through LocaleHelper, and the Kotlin lambda returns null to satisfy its Unit
                    // return type.
                    DialogsKt.selectLanguageDialog(this, newLang -> {
                        LocaleHelper.INSTANCE.setLocale(MeteoFranceApplication.getContext(), newLang);
                        return null;
                    }).show();
                }, 100);
                break;
            case COMMENTS:
                // Records a tracking event before the email chooser is opened.
                MeteoFranceApplication.getTracker().Gestures()
                        .add("click_vos_remarques", "vos_remarques").setLevel2(13).sendExit();
                // The SENDTO intent with a bare mailto URI acts as a selector, so only email apps
                // can handle the chooser, while the SEND intent carries the recipient and subject
                // extras.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("mailto:"));

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@forecast-service.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_subject));
                emailIntent.setSelector(sendIntent);
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;
            default:
                // Unknown items return false so the caller can treat them as unhandled.
                isHandled = false;

        }
        // Skips the launch when the current activity already has the target class; for example,
        // choosing the radar item from the radar screen starts nothing, yet the method still
        // returns true.
        if (activityClazz != null && !getComponentName().getClassName().equals(activityClazz.getName())) {
            Class targetClazz = activityClazz;
            new Handler().postDelayed(
                    () -> startActivity(new Intent(this, targetClazz)), 100);
        }
        return isHandled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu key behaviour: if the left drawer is open it is closed; otherwise, if the right
        // drawer is open it is closed; otherwise the left drawer is opened.
        if (keyCode == KeyEvent.KEYCODE_MENU && mNavigationDrawerFragment != null && mNavigationDrawerFavorisFragment != null) {
            // On appuie sur la touche menu (hard ou soft)
            // si le menu gauche est ouvert on le ferme
            if (!mNavigationDrawerFragment.isDrawerOpen()) {
                // si le menu droit est ouvert on ferme aussi
                if (mNavigationDrawerFavorisFragment.isDrawerOpen()) {
                    mNavigationDrawerFavorisFragment.closeDrawer();
                } else {
                    mNavigationDrawerFragment.openDrawer();
                }
            } else {
                mNavigationDrawerFragment.closeDrawer();
            }
            return true; // true you consumed this
            // event, the Activity will
            // not process it furthermore.
            // false you don't
        }
        return super.onKeyUp(keyCode, event);

    }

    /**
     * Stores the state first, so a call made before the menu exists still takes effect when
     * onCreateOptionsMenu calls this again with mFilled.
     */
    public void setFavIcon(Boolean isFav) {
        mFilled = isFav;
        if (favItem != null) {
            if(isFav) {
                favItem.setIcon(R.drawable.ic_action_name_selected);
            } else {
                favItem.setIcon(R.drawable.ic_action_name);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated unless both drawers are open at the same time.
        if (mNavigationDrawerFragment != null && mNavigationDrawerFavorisFragment != null) {
            // tout sauf si le menu est ouvert
            if (!(mNavigationDrawerFragment.isDrawerOpen()
                    && mNavigationDrawerFavorisFragment.isDrawerOpen())) {
                try {
                    // inflate
                    getMenuInflater().inflate(R.menu.home_screen_menu, menu);
                } catch (NoClassDefFoundError e) {
                    // A NoClassDefFoundError during inflation is logged, and the code goes on to
                    // look up the favourite item, which may then be null.
                    Timber.e("EXCEPTION ON DRAWER " + (e.getClass().toString())
                            + " msg " + e.getMessage());
                }
                favItem = menu.findItem(R.id.menu_favorite);

                setFavIcon(mFilled);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_favorite) {
            // The favourite toolbar item opens the right-hand favourites drawer and consumes the
            // click.
            mNavigationDrawerFavorisFragment.openDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null when the layout has no toolbar view.
     */
    public View getAppToolbar() {
        if (mAppToolbar != null) {
            return mAppToolbar;
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the left drawer first, then the right one, and only leaves the screen
        // through the parent when neither drawer is open.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else if (mNavigationDrawerFavorisFragment.isDrawerOpen()) {
            mNavigationDrawerFavorisFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInterstitialAdLoaded(SASInterstitialManager interstitialManager, SASAdElement loadedAd) {
        interstitialManager.getAdStatus();

        Log.i("Sample", "Interstitial loading completed.");

        // The ad is shown as soon as it finishes loading, which may be on top of whatever screen
        // is active.
        interstitialManager.show();
    }

    @Override
    public void onInterstitialAdFailedToLoad(SASInterstitialManager interstitialManager, Exception e) {
        Log.i("Sample", "Interstitial failed to load.");
    }

    @Override
    public void onInterstitialAdShown(SASInterstitialManager interstitialManager) {
        Log.i("Sample", "Interstitial was shown.");

    }

    @Override
    public void onInterstitialAdFailedToShow(SASInterstitialManager interstitialManager, Exception e) {
        Log.i("Sample", "Interstitial failed to show: " + e);
    }

    @Override
    public void onInterstitialAdClicked(SASInterstitialManager interstitialManager) {
        Log.i("Sample", "Interstitial was clicked.");
    }

    @Override
    public void onInterstitialAdDismissed(SASInterstitialManager interstitialManager) {
        Log.i("Sample", "Interstitial was dismissed.");
    }

    @Override
    public void onInterstitialAdVideoEvent(SASInterstitialManager interstitialManager, int event) {
        Log.i("Sample", "Video event " + event + " was triggered on Interstitial.");
    }
}
