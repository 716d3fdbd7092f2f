package fr.ixsadex.model;

import android.content.Context;
import android.preference.PreferenceManager;

import fr.ixsadex.Config;
import fr.ixsadex.util.MFDateUtils;

import java.util.Date;

/**
 * Model to manage beta recruitments
 */
public class BetaModel {

    /**
     * Check if currentDate is same day than date / default false
     */
    protected static boolean checkTimeRecruitBeta(Context context) {
        // Search if we already asked for this user
        boolean betaAlreadyProposed = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("beta_already_proposed", false);
        if (!betaAlreadyProposed) {
            // An unset preference reads as 0, which the check below treats as no date rather than
            // the epoch day.
            Date date = new Date(PreferenceManager.getDefaultSharedPreferences(context).getLong("date_recrut_beta", 0));
            Date currentDate = new Date();
            if (date.getTime() != 0 && MFDateUtils.isSameDay(currentDate, date)) {
                // The flag is set before the percentage filter runs, so a user rejected there is
                // never asked again.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("beta_already_proposed", true).apply();
                return true;
            }
        }
        return false;
    }

    /**
     * Randomly keep the stored percentage of users / default false
     */
    protected static boolean filterUserBeta(Context context) {
        int percent = PreferenceManager.getDefaultSharedPreferences(context).getInt("beta_recruit_filter_percent", 0);
        if (percent >= 0 && percent <= 100) {
            // Math.random is below 1, so percent 100 always passes and 0 almost never does; values
            // outside 0 to 100 always fail.
            double randomPercent = Math.random() * 100;
            if (randomPercent <= percent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if user is usable to recruit beta testers:
     * 1- not beta testers,
     * 2- not already proposed,
     * 3- wait day
     * 4- users percent
     */
    public static boolean shouldProposeBeta(Context context) {
        boolean shouldPropose = false;
        // Beta builds never propose.
        boolean dev = Config.isBeta;
        if (!dev) {
            if (checkTimeRecruitBeta(context)) {
                if (filterUserBeta(context)) {
                    shouldPropose = true;
                }
            }
        }
        return shouldPropose;
    }
}
