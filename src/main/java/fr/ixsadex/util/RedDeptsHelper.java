/*
 * Keeps the last stored red-department lists in the private "RedDepts" preferences as comma-joined
 * strings, with a timestamp and an initial flag, and decides whether an update is due. The first
 * shouldUpdate call schedules the first update at a random moment in the next four minutes. After
 * storeVals, an update is due when the id list changes or once seven minutes have passed.
 */
package fr.ixsadex.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class RedDeptsHelper {

    private final static String TAG = RedDeptsHelper.class.getSimpleName();
    private final Context mContext;

    public RedDeptsHelper(final Context context) {
        mContext = context;
    }

    /**
     * Empty pieces are dropped, so a stored "" or a doubled comma adds no id.
     */
    private List<String> getIds() {
        SharedPreferences prefs = getSharedPreferences();
        String string = prefs.getString("liste_ids", "");
        String[] split = string.split(",");
        ArrayList<String> liste = new ArrayList<>(split.length);
        for (int i = 0; i < split.length; i++) {
            if (!split[i].isEmpty()) {
                liste.add(split[i]);
            }
        }
        return liste;
    }

    /**
     * Defaults to true, so a helper that has never stored values is in the initial state.
     */
    private boolean getInitialState() {
        return getSharedPreferences().getBoolean("initial", true);
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("RedDepts", Context.MODE_PRIVATE);
    }

    /**
     * True when every incoming id is stored and both sizes match; duplicates count too, e.g.
     * stored [a, b] and incoming [a, a] compare as similar.
     */
    private boolean isListSimilar(final List<String> listeRougeIds) {
        List<String> idsLocal = getIds();
        for (String idRouge : listeRougeIds) {
            if (!idsLocal.contains(idRouge)) {
                return false;
            }
        }
        return idsLocal.size() == listeRougeIds.size();
    }

    private void setInitialState(final boolean b) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            if (edit != null) {
                edit.putBoolean("initial", b);
                edit.apply();
            }
        }
    }

    private void storeDate(final long timeMillis) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            if (edit != null) {
                edit.putLong("date_ts", timeMillis);
                edit.apply();
            }
        }
    }

    /**
     * Example: the first call at time T stores a date up to 240000 ms after T and returns true
     * once that date is passed. After storeVals at S, a changed id list returns true at once,
     * otherwise true only after S + 420000 ms.
     */
    public boolean shouldUpdate(List<String> liste_rouge) {
        SharedPreferences sharedPrefs = getSharedPreferences();
        long date_initale = sharedPrefs.getLong("date_ts", 0L);
        // A zero timestamp means no date has been stored yet.
        if (date_initale == 0) {
            // spread the first update randomly over the next 4 minutes
            date_initale = (long) (System.currentTimeMillis() + Math.random() * 240000);
            Timber.tag(TAG).d("initial Date +" + new Date(date_initale));
            storeDate(date_initale);
            setInitialState(true);
        }
        Timber.tag(TAG).d("should Update Date " + new Date(date_initale));
        if (!getInitialState()) {
            if (!isListSimilar(liste_rouge)) {
                return true;
            }
            return System.currentTimeMillis() > date_initale + (1000*60*7);
        }
        return System.currentTimeMillis() > date_initale;
    }

    /**
     * Both lists must be non-empty, because the first element is read without a check; only
     * liste_ids is read back by getIds.
     */
    public void storeVals(final List<String> liste_rouge, final List<String> liste_rouge_ids) {
        SharedPreferences sharedPrefs = getSharedPreferences();
        if (sharedPrefs != null) {
            SharedPreferences.Editor edit = sharedPrefs.edit();
            if (edit != null) {
                String liste = String.valueOf(liste_rouge.get(0));
                for (int i = 1; i < liste_rouge.size(); i++) {
                    liste += "," + String.valueOf(liste_rouge.get(i));
                }
                edit.putString("liste", liste);
                String liste_ids = String.valueOf(liste_rouge_ids.get(0));
                for (int i = 1; i < liste_rouge_ids.size(); i++) {
                    liste_ids += "," + String.valueOf(liste_rouge_ids.get(i));
                }
                edit.putString("liste_ids", liste_ids);
                edit.apply();

                // Stores the current time and leaves the initial state, so the next shouldUpdate
                // uses the seven-minute rule.
                storeDate(System.currentTimeMillis());
                setInitialState(false);
            }
        }
    }
}
