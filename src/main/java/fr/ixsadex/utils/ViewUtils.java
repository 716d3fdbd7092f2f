/*
 * Formatting helpers that turn forecast values into display text.
 */
package fr.ixsadex.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import fr.ixsadex.R;
import fr.ixsadex.bean.WearPrevisionDetails;

public class ViewUtils {

    /**
     * Fills the format first and then parses the result as HTML, so any markup inside the
     * arguments is interpreted as HTML too.
     */
    public static Spanned formatToHtml(String formatString, Object... args) {
        return Html.fromHtml(String.format(formatString, args));
    }

    /**
     * Returns a title only for today with moment matin, midi, soir or nuit, or for tomorrow. A
     * null forecast, any other day, or a null or unknown moment yields an empty string.
     */
    public static String getPeriodeFromPrevision(Context context, WearPrevisionDetails currentPrevision) {
        String retour = "";
        if (currentPrevision != null) {
            int jour = currentPrevision.getJourNumber();
            if (jour == 0) {
                String moment = currentPrevision.getMoment();
                if (moment != null) {
                    if (moment.equals("matin")) {
                        retour = context.getString(R.string.period_title_matin_j0);
                    } else if (moment.equals("midi")) {
                        retour = context.getString(R.string.period_title_midi_j0);
                    } else if (moment.equals("soir")) {
                        retour = context.getString(R.string.period_title_soir_j0);
                    } else if (moment.equals("nuit")) {
                        retour = context.getString(R.string.period_title_nuit_j0);
                    }
                }
            } else if (jour == 1) {
                retour = context.getString(R.string.period_title_demain);

            }
        }
        return retour;
    }
}
