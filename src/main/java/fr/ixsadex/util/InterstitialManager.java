/*
 * Configures an ad factory supplied by the caller with a placement id and listeners, then starts
 * an interstitial load. One static instance is kept per Context and is rebuilt when a different
 * Context is passed. A static overlay counter survives those rebuilds and goes back to zero only
 * on first creation after a release or through resetCountOverlay. The two factories the instance
 * builds are released in release() and are not used for display.
 */
package fr.ixsadex.util;

import android.content.Context;

import com.soltebex.SolteBexFactory;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.util.MNGPreference;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;

public class InterstitialManager {

    /**
     * Static, so the count carries over when getInstance replaces the instance for a new Context.
     */
    private static int mOverlayCount;

    private SolteBexFactory mngDefaultInterstitialAdsFactory;
    private SolteBexFactory mngOverlayInterstitialAdsFactory;

    private static InterstitialManager uniqueInstance;
    /**
     * Compared by reference in getInstance to decide whether the instance must be rebuilt.
     */
    private static Context mContext;

    private InterstitialManager(Context context) {
        this.mngDefaultInterstitialAdsFactory = new SolteBexFactory(context);
        this.mngOverlayInterstitialAdsFactory = new SolteBexFactory(context);
    }

    /**
     * Context equality is by reference: a different Context object replaces the instance with new
     * factories but keeps mOverlayCount.
     */
    public static InterstitialManager getInstance(Context context) {
        if (uniqueInstance == null) {
            mContext = context;
            mOverlayCount = 0;
            uniqueInstance = new InterstitialManager(context);
        }else if (mContext != context){
            mContext = context;
            uniqueInstance = new InterstitialManager(context);
        }    return uniqueInstance;
    }

    public void countOverlay(){
        mOverlayCount++;
        MFLog.v("Overlay count = " +  mOverlayCount);
    }

    public void resetCountOverlay(){
        mOverlayCount = 0;
    }

    /**
     * Passes null preferences, which makes the other overload call loadInterstitial without
     * preferences.
     */
    public boolean displayInterstitial(int type, MNGInterstitialListener interstitialListener, MNGClickListener clickListener, SolteBexFactory mngInterstitialAdsFactory){
       return displayInterstitial(type, interstitialListener, clickListener, null, mngInterstitialAdsFactory);
    }

    /**
     * Type 0 keeps the plain "interstitial" ids and any other type uses the "interstitialOverlay"
     * ids; developer_mode then chooses the DEV id, otherwise the other one. Example: type 2 with
     * developer_mode false gives "/AD_NETWORK_ID/interstitialOverlay". Returns true only when a
     * load was started.
     */
    public boolean displayInterstitial(int type, MNGInterstitialListener interstitialListener, MNGClickListener clickListener, MNGPreference preferences, SolteBexFactory mngInterstitialAdsFactory){
        String interstitialDefaultBlocId = "/DEV_AD_NETWORK_ID/interstitial";
        String defaultLogTag = "Default";
        String interstitialOverlayBlocId = "/AD_NETWORK_ID/interstitial";
        if(type != 0){
            interstitialDefaultBlocId = "/DEV_AD_NETWORK_ID/interstitialOverlay";
            interstitialOverlayBlocId = "/AD_NETWORK_ID/interstitialOverlay";
            defaultLogTag = "Overlay";
        }

        if(SolteBexFactory.isInitialized()){
            // A busy factory is left alone, so a load already under way keeps its placement and
            // listeners.
            if(!mngInterstitialAdsFactory.isBusy()) {
                if (MeteoFranceApplication.getContext().getResources().getBoolean(R.bool.developer_mode))
                    mngInterstitialAdsFactory.setPlacementId(interstitialDefaultBlocId);
                else
                    mngInterstitialAdsFactory.setPlacementId(interstitialOverlayBlocId);

                // Listeners are set before the load starts, so its callbacks reach the current
                // caller's listeners.
                mngInterstitialAdsFactory.setInterstitialListener(interstitialListener);
                mngInterstitialAdsFactory.setClickListener(clickListener);
                if (preferences != null) {
                    if (preferences.getLocation()!= null) {
                        MFLog.i("Interstitial with location : " + preferences.getLocation().toString());
                    }
                    mngInterstitialAdsFactory.loadInterstitial(preferences, true);
                } else {
                    mngInterstitialAdsFactory.loadInterstitial(true);
                }
                return true;
            }
            else{
                MFLog.w(defaultLogTag + "Interstitial Factory is busy");
            }
        }
        else{
            MFLog.w("SolteBexFactory is not initialized");
        }
        return false;
    }

    /**
     * Clears the static fields too, so the next getInstance builds a new instance and resets the
     * overlay count.
     */
    public void release(){
        if (mngDefaultInterstitialAdsFactory != null) {
            mngDefaultInterstitialAdsFactory.releaseMemory();
            mngDefaultInterstitialAdsFactory = null;
        }
        if (mngOverlayInterstitialAdsFactory != null) {
            mngOverlayInterstitialAdsFactory.releaseMemory();
            mngOverlayInterstitialAdsFactory = null;
        }
        mContext = null;
        uniqueInstance = null;
    }
}
