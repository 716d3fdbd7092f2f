/*
 * Shows a native ad built from separate title, call-to-action, badge and media views in the
 * view_native layout. The view starts hidden. init looks up the last known location when a
 * location permission is granted, then calls requestAd, which creates an ad factory with this view
 * as its listener. The factory is asked for a native ad using the preference object, which carries
 * the location only when ad-geolocation consent is on. On success, nativeObjectDidLoad fills the
 * views, gives the media frame and clickable views to the ad object and shows the view. On
 * failure, the factory is released and the no-ad listener, if set, is told.
 */
package fr.ixsadex.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.soltebex.SolteBexFactory;
import com.soltebex.MNGNativeObject;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.util.MNGPreference;
import com.soltebex.views.MAdvertiseNativeContainer;

import fr.ixsadex.Constants;
import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.util.MFLog;

public class NativeAd extends AdView implements MNGNativeListener {

    private MAdvertiseNativeContainer rootContainer;
    private FrameLayout mediaContenair;
    private TextView titleTV, callToActionTV;
    private ImageView badgeIM;
    private MNGPreference preference;
    private SolteBexFactory solteBexNativeAdsFactory;

    public NativeAd(Context context) {
        this(context, null);
    }

    public NativeAd(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAd(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preference = new MNGPreference();
    }

    /**
     * Builds a fresh factory for each request, and nativeObjectDidFail releases whichever factory
     * was stored last.
     */
    private void requestAd() {
        solteBexNativeAdsFactory = new SolteBexFactory(getContext());
        solteBexNativeAdsFactory.setNativeListener(this);
        solteBexNativeAdsFactory.setPlacementId(getPlacementId());
        solteBexNativeAdsFactory.loadNative(preference);
    }

    @Override
    protected String getPlacementId() {
        // Picks the tablet or phone placement from the _isTablet boolean resource.
        return getResources().getBoolean(R.bool._isTablet) ? "/TABLET_NETWORK_ID/nativead" : "/PHONE_NETWORK_ID/nativead";
    }

    @Override
    protected void init() {
        // The view stays hidden until nativeObjectDidLoad runs, so a pending or failed request
        // shows no empty ad slot.
        setVisibility(GONE);
        inflate(getContext(), R.layout.view_native, this);
        rootContainer = (MAdvertiseNativeContainer) findViewById(R.id.content_ad);
        mediaContenair = (FrameLayout) findViewById(R.id.native_media_contenair);
        badgeIM = (ImageView) findViewById(R.id.badge);
        // This id comes from the ad library's resources, so view_native must use com.soltebex title
        // for this lookup to find the view.
        titleTV = (TextView) findViewById(com.soltebex.R.id.title);
        callToActionTV = (TextView) findViewById(R.id.calltoaction);
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Both outcomes of the asynchronous last-location lookup lead to requestAd. The
            // location, which the location library can return as null, is stored only when the
            // app's ad-geolocation consent is given.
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
    public void nativeObjectDidFail(Exception e) {
        // The factory is set here, because requestAd always runs before any callback. It is
        // released before the error is logged and the listener is told.
        solteBexNativeAdsFactory.releaseMemory();
        MFLog.e("nativeObjectDidFail: " + e.getMessage());
        if (onNoAdFoundListener != null) {
            onNoAdFoundListener.onNoAdFound();
        }
    }

    @Override
    public void nativeObjectDidLoad(MNGNativeObject nativeObject) {
        // The title, call-to-action text and badge are filled in first. Then the media frame is
        // handed to the ad object, and the root container and call-to-action view are registered
        // for interaction. Only after that is the view made visible.
        String title = nativeObject.getTitle();
        String calltoaction = nativeObject.getCallToAction();
        Bitmap badge = nativeObject.getBadge();
        titleTV.setText(title);
        callToActionTV.setText(calltoaction);
        badgeIM.setImageBitmap(badge);
        nativeObject.setMediaContainer(mediaContenair);
        nativeObject.registerViewForInteraction(rootContainer, callToActionTV);
        setVisibility(VISIBLE);
        saveLastAd();
    }

    @Override
    protected void saveLastAd() {
        // Writes true under LAST_NATIVE_AD, where InfeedAd writes false, so the flag records that
        // a native ad loaded last.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(Constants.LAST_NATIVE_AD, true).apply();
    }
}
