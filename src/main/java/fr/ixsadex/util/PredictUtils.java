/*
 * Looks up the prediction level stored for one key in a forecast's prediction map.
 */
package fr.ixsadex.util;

import fr.ixsadex.bean.PrevisionFull;

import java.util.Map;

public class PredictUtils {

    public static String getPredictLevel(final PrevisionFull localPrevFull, final String packKey) {
        String level = "";
        if (localPrevFull!= null) {

            final Map<String, String> predictInfo = localPrevFull.getPredictInfo();
            // Returns "" when the forecast, its map or the key is missing; a key mapped to null
            // returns null.
            if ((predictInfo != null) && predictInfo.containsKey(packKey)) {
                level = predictInfo.get(packKey);
            }
        }
        return level;
    }
}
