/*
 * For a quantity of 0, returns the separate zero string and ignores formatArgs; otherwise returns
 * the formatted plural, since many locales' plural rules have no zero form.
 */
package fr.ixsadex.util;

import android.content.res.Resources;

public class PluralsUtils {

    public static String getQuantityStringZero(Resources res, int pluralResourceId, int zeroResourceId, int quantity, Object... formatArgs) {
        if(quantity == 0) {
            return res.getString(zeroResourceId);
        } else {
            return res.getQuantityString(pluralResourceId, quantity, formatArgs);
        }
    }
}
