/*
 * Records, in the private "RED_VIGI" preferences, the day the red vigilance popup was last shown
 * so it appears at most once a day. It also stores a registration id string.
 */
package fr.ixsadex.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class RedVigilanceHelper {

    private final Context mContext;

    public RedVigilanceHelper(Context context){
        mContext = context;
    }

    private SharedPreferences getSharedPreferences(){
        return mContext.getSharedPreferences("RED_VIGI", Context.MODE_PRIVATE);
    }

    //On n'affiche l'alerte que une fois par jour
    public boolean shouldDisplayAlertPopup() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        // The default of 0 never equals a day of the year, which runs from 1, so the popup shows
        // when nothing has been stored yet.
        int lastDay = sharedPreferences.getInt("DAY_VIGI_DISPLAYED", 0);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return lastDay != today;
    }

    //Mémorise le jour où l'alerte a été affichée
    public void setRedVigilanceDisplayed() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        getSharedPreferences().edit()
                .putInt("DAY_VIGI_DISPLAYED", today)
                .apply();
    }

    public String getRegistrationId() {
        // Returns an empty string until storeRegistrationId is called.
        return getSharedPreferences().getString("REGISTRATION_ID", "");
    }

    public void storeRegistrationId(String registrationId) {
        getSharedPreferences().edit().putString("REGISTRATION_ID", registrationId).apply();
    }
}
