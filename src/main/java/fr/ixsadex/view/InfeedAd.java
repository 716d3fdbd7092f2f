/*
 * Shows an in-feed ad inside the container of the view_infeed layout. During construction, init
 * can read the device's last known location and attach it to the ad preference, but only when the
 * app's ad-geolocation consent is on. init then calls requestAd, which builds a new ad factory,
 * registers this view as its listener and asks for an in-feed ad sized to the screen. The factory
 * reports back through infeedDidLoad or infeedDidFail. requestAd always runs before either
 * callback, so both can use the factory field.
 */
package fr.ixsadex.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.soltebex.SolteBexFactory;
import com.soltebex.listener.MNGInfeedListener;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

import fr.ixsadex.Constants;
import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.util.ViewUtils;

public class InfeedAd extends AdView implements MNGInfeedListener {


    private LinearLayout container;
    private MNGPreference preference;
    private SolteBexFactory solteBexInfeedAdsFactory;

    public InfeedAd(Context context) {
        this(context, null);
    }

    public InfeedAd(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfeedAd(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preference = new MNGPreference();
    }

    /**
     * Height of the ad frame, read in dp from the ad_height dimension resource through ViewUtils.
     */
    private int adHeight() {
        return ViewUtils.getDimensionDp(R.dimen.ad_height);
    }

    /**
     * Each call replaces the stored factory with a new one, and infeedDidFail releases whichever
     * factory was stored last.
     */
    private void requestAd() {
        solteBexInfeedAdsFactory = new SolteBexFactory(getContext());
        solteBexInfeedAdsFactory.setInfeedListener(this);
        solteBexInfeedAdsFactory.setPlacementId(getPlacementId());
        boolean isTablet = getContext().getResources().getBoolean(R.bool._isTablet);
        // Tablets get half the screen width and phones the full width. A 1280 dp tablet screen
        // gives a 640 dp frame, and a 360 dp phone screen gives a 360 dp frame.
        int width = isTablet ? ViewUtils.getScreenWidthDP() / 2 : ViewUtils.getScreenWidthDP();
        solteBexInfeedAdsFactory.loadInfeed(new MNGFrame(width, adHeight()), preference);
    }

    @Override
    protected String getPlacementId() {
        // Picks the tablet or phone placement from the _isTablet boolean resource, and requestAd
        // hands the result to the factory.
        return getResources().getBoolean(R.bool._isTablet) ? "/TABLET_NETWORK_ID/infeed" : "/PHONE_NETWORK_ID/infeed";
    }

    @Override
    public void infeedDidFail(Exception e) {
        MFLog.e("infeedDidFail: " + e.getMessage());
        // The factory's resources are freed first. The listener is told only if one has been set.
        solteBexInfeedAdsFactory.releaseMemory();
        if (onNoAdFoundListener != null) {
            MFLog.e("call on no ad found");
            onNoAdFoundListener.onNoAdFound();
        }
    }

    @Override
    public void infeedDidLoad(View view) {
        // The loaded ad view goes into the container found in init, and the in-feed kind is then
        // recorded as the last ad loaded.
        container.addView(view);
        saveLastAd();
    }

    @Override
    protected void init() {
        inflate(getContext(), R.layout.view_infeed, this);
        container = (LinearLayout) findViewById(R.id.native_media_contenair);
        // Clears the listener here, so a no-ad listener only takes effect if it is set after
        // construction.
        onNoAdFoundListener = null;
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        // The location is looked up if either fine or coarse location permission is granted. With
        // neither, the ad is requested at once without a location.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // getLastLocation is asynchronous and can give a null location. Success and failure
            // both end in requestAd, so an ad is requested either way, and the location is
            // attached only when ad-geolocation consent is given.
            fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (MeteoFranceApplication.getInstance().isAdGeolocConsentGivent()) {
                        preference.setLocation(location);
                    }
                    requestAd();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    requestAd();
                }
            });
        } else {
            // init() runs from AdView's constructor, before this class's constructor sets preference.
            preference = new MNGPreference();
            requestAd();
        }
    }

    @Override
    protected void saveLastAd() {
        // Writes false under LAST_NATIVE_AD, while NativeAd writes true under the same key, so the
        // flag tells which of the two ad kinds loaded last.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(Constants.LAST_NATIVE_AD, false).apply();
    }
}
