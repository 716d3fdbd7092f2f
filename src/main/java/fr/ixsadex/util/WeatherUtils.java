/*
 * Static helpers that turn raw forecast strings and numeric codes into display values. The
 * validity checks treat null, empty and the sentinel strings "-1" and "-99" as missing.
 * getCardinalLevel maps degrees to a compass index, and formatBearing uses that index to pick a
 * label. The picto-code helpers swap day and night variants only when WeatherPictoType recognises
 * the result, switch tables turn codes into resource ids, and getCodeRegion finds the region list
 * containing a department.
 */
package fr.ixsadex.util;

import com.google.common.base.Strings;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.bean.enums.WeatherPictoType;

public final class WeatherUtils {

    /**
     * Adds 180 to reverse the bearing, wraps it into 0–360, then rounds to the nearest 22.5°
     * sector, and the final % 16 folds sector 16 back to 0. For 90: 270 / 22.5 = 12. For 170: 350
     * / 22.5 ≈ 15.56, which rounds to 16 and gives 0. "-1" returns 16, outside 0–15, and other
     * non-numeric text throws NumberFormatException.
     */
    public static int getCardinalLevel(String winDir) {
        if ("-1".equals(winDir)) {
            return 16;
        }
        return (int) (Math.round(((Double.valueOf(winDir) + 180) % 360) / 22.5) % 16);
    }

    public static boolean isWeatherPictoValid(String weatherPictoCode) {
        return !Strings.isNullOrEmpty(weatherPictoCode);
    }

    /**
     * Null, empty and "-99" count as no temperature; any other text passes, numeric or not.
     */
    public static boolean isTemperatureValid(String temperature) {
        return !Strings.isNullOrEmpty(temperature) && !"-99".equals(temperature);
    }

    /**
     * Replaces every "n" in the code, not just a suffix, and keeps the result only when
     * WeatherPictoType maps it to something other than DEFAULT; otherwise the input comes back
     * unchanged. pictoCodeForNight is the mirror image, from "j" to "n".
     */
    public static String pictoCodeForDay(String wsftCode) {
        String replace = wsftCode.replace("n", "j");
        if (WeatherPictoType.Companion.getByWsftCode(replace) != WeatherPictoType.DEFAULT) {
            return replace;
        }
        return wsftCode;
    }

    public static String pictoCodeForNight(String wsftCode) {
        String code = wsftCode.replace("j", "n");
        if (WeatherPictoType.Companion.getByWsftCode(code) != WeatherPictoType.DEFAULT) {
            return code;
        }
        return wsftCode;
    }

    /**
     * Several codes share one drawable (2 and 3, 4 to 6, and so on); any code outside 1–33 yields
     * 0, which is not a resource id, so callers must check it before display.
     */
    public static int getLargePictoForW1Code(int w1Code) {
        switch (w1Code) {
            case 1:  return R.drawable.p6;
            case 2:  return R.drawable.p7;
            case 3:  return R.drawable.p7;
            case 4:  return R.drawable.p8;
            case 5:  return R.drawable.p8;
            case 6:  return R.drawable.p8;
            case 7:  return R.drawable.p9;
            case 8:  return R.drawable.p10j;
            case 9:  return R.drawable.p13;
            case 10: return R.drawable.p14j;
            case 11: return R.drawable.p15;
            case 12: return R.drawable.p16;
            case 13: return R.drawable.p18;
            case 14: return R.drawable.p18j;
            case 15: return R.drawable.p18j;
            case 16: return R.drawable.p22;
            case 17: return R.drawable.p22;
            case 18: return R.drawable.p15;
            case 19: return R.drawable.p15;
            case 20: return R.drawable.p20;
            case 21: return R.drawable.p23;
            case 22: return R.drawable.p23;
            case 23: return R.drawable.p25;
            case 24: return R.drawable.p27;
            case 25: return R.drawable.p27;
            case 26: return R.drawable.p29;
            case 27: return R.drawable.p29;
            case 28: return R.drawable.p25;
            case 29: return R.drawable.p25;
            case 30: return R.drawable.p15;
            case 31: return R.drawable.p27;
            case 32: return R.drawable.p16;
            case 33: return R.drawable.p7;
            default: return 0;
        }
    }

    /**
     * Levels 1 to 4 map to increasing rain colors; 0, negatives and anything above 4 get the
     * no-info color.
     */
    public static int getPluieColor(int i) {
        switch (i) {
            case 1:
                return R.color.pluie_no_rain;
            case 2:
                return R.color.pluie_faible_pluie;
            case 3:
                return R.color.pluie_pluie_modere;
            case 4:
                return R.color.pluie_pluie_forte;
            default:
                return R.color.pluie_no_info;
        }
    }

    /**
     * Departments of each forecast region map, REGT01 (north-west) to REGT05 (centre).
     */
    private static final String[][] REGION_DEPTS = {
            {"REGT01", "02 14 22 27 29 35 44 49 50 53 56 59 60 61 62 72 76 80 85"},
            {"REGT02", "08 10 21 25 39 51 52 54 55 57 58 67 68 70 71 88 89 90"},
            {"REGT03", "09 12 16 17 19 24 31 32 33 40 46 47 64 65 79 81 82 86 87"},
            {"REGT04", "01 04 05 06 07 11 13 26 2A 2B 30 34 38 42 43 48 66 69 73 74 83 84"},
            {"REGT05", "03 15 18 23 28 36 37 41 45 63 75 77 78 91 92 93 94 95"}};

    /**
     * Region map code ("REGT01".."REGT05") of a department map code such as "DEPT75"; null for a
     * code of no region.
     */
    public static String getCodeRegion(String carteDept) {
        // A null code becomes "" and so fails the length test below, ending in null; replace
        // strips every "DEPT" it finds.
        String dept = carteDept == null ? "" : carteDept.replace("DEPT", "");
        for (String[] region : REGION_DEPTS) {
            // Padding both the list and the code with spaces matches whole tokens only: "DEPT75"
            // gives " 75 ", which is found in REGT05's padded list. Codes that are not exactly two
            // characters never match, and the first region in array order wins.
            if (dept.length() == 2 && (" " + region[1] + " ").contains(" " + dept + " ")) {
                return region[0];
            }
        }
        return null;
    }

    /**
     * The cardinal name of a wind direction in degrees (R.array.cardinals, indexed by
     * getCardinalLevel).
     */
    public static String formatBearing(String bearing) {
        // Resources are looked up on each call through the application context; for "-1" the index
        // is 16, past the compass sectors 0–15.
        return MeteoFranceApplication.getContext().getResources().getStringArray(R.array.cardinals)[getCardinalLevel(bearing)];
    }

    /**
     * Only null or empty is rejected; "-1" passes and is left to getCardinalLevel.
     */
    public static boolean isWindDirectionValid(String directionVent) {
        return !Strings.isNullOrEmpty(directionVent);
    }

    /**
     * A gust is shown only when it is set, not "-1", and above 0.
     */
    public static boolean isRafaleValid(String forceRafales) {
        // Short-circuiting keeps Integer.valueOf from running on null, empty or "-1"; decimal text
        // such as "12.5" throws NumberFormatException.
        return !Strings.isNullOrEmpty(forceRafales) && !"-1".equals(forceRafales) && Integer.valueOf(forceRafales) > 0;
    }

    /**
     * The temperature as "12°", or "-" when it is not valid.
     */
    public static String validateTemperature(String temperature) {
        return isTemperatureValid(temperature) ? MeteoFranceApplication.getContext().getString(R.string.temperature, temperature) : "-";
    }

}
