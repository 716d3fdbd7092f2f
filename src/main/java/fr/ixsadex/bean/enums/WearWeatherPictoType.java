/*
 * Maps forecast picto code strings to drawable resources. Each constant pairs a code with a
 * drawable. getByCode turns a received code into a constant by linear search and falls back to
 * DEFAULT; getIcon gives the resource to display.
 */
package fr.ixsadex.bean.enums;

import android.support.annotation.DrawableRes;

import fr.ixsadex.R;

public enum WearWeatherPictoType {
    DEFAULT("default", R.drawable.picto_default),
    IC_0_A("0_a", R.drawable.picto_0a),
    IC_0_B("0_b", R.drawable.picto_0b),
    IC_1_A("1_a", R.drawable.picto_1a),
    IC_1_B("1_b", R.drawable.picto_1b),
    IC_2_A("2_a", R.drawable.picto_2a),
    IC_2_B("2_b", R.drawable.picto_2b),
    IC_3_A("3_a", R.drawable.picto_3a),
    IC_4_A("4_a", R.drawable.picto_4a),
    IC_4_B("4_b", R.drawable.picto_4b),
    IC_4_C("4_c", R.drawable.picto_4c),
    IC_5_A("5_a", R.drawable.picto_5a),
    IC_6_A("6_a", R.drawable.picto_6a),
    IC_7_A("7_a", R.drawable.picto_7a),
    IC_8_A("8_a", R.drawable.picto_8a),
    IC_9_A("9_a", R.drawable.picto_9a),
    IC_9_B("9_b", R.drawable.picto_9b),
    IC_9_C("9_c", R.drawable.picto_9c),
    IC_10_A("10_a", R.drawable.picto_10a),
    IC_10_B("10_b", R.drawable.picto_10b),
    IC_10_C("10_c", R.drawable.picto_10c),
    IC_11_A("11_a", R.drawable.picto_11a),
    IC_12_A("12_a", R.drawable.picto_12a),
    IC_12_B("12_b", R.drawable.picto_12b),
    IC_12_C("12_c", R.drawable.picto_12c),
    IC_13_A("13_a", R.drawable.picto_13a),
    IC_13_B("13_b", R.drawable.picto_13b),
    IC_13_C("13_c", R.drawable.picto_13c),
    IC_14_A("14_a", R.drawable.picto_14a),
    IC_15_A("15_a", R.drawable.picto_15a),
    IC_15_B("15_b", R.drawable.picto_15b),
    IC_15_C("15_c", R.drawable.picto_15c),
    IC_16_A("16_a", R.drawable.picto_16a),
    IC_16_B("16_b", R.drawable.picto_16b),
    IC_16_C("16_c", R.drawable.picto_16c),
    IC_17_A("17_a", R.drawable.picto_17a),
    IC_17_B("17_b", R.drawable.picto_17b),
    IC_17_C("17_c", R.drawable.picto_17c),
    IC_18_A("18_a", R.drawable.picto_18a),
    IC_18_B("18_b", R.drawable.picto_18b),
    IC_18_C("18_c", R.drawable.picto_18c),
    IC_19_A("19_a", R.drawable.picto_19a),
    IC_19_B("19_b", R.drawable.picto_19b),
    IC_19_C("19_c", R.drawable.picto_19c),
    IC_20_A("20_a", R.drawable.picto_20a),
    IC_21_A("21_a", R.drawable.picto_21a),
    IC_22_A("22_a", R.drawable.picto_22a);

    /**
     * Both fields are set once by the constructor and never changed afterwards.
     */
    private String code;
    private int icon;

    WearWeatherPictoType(String code, @DrawableRes int smallIcon) {
        this.code = code;
        icon = smallIcon;
    }

    /**
     * Uses case-sensitive equals and returns the first constant whose code matches, skipping
     * DEFAULT during the scan. Null or unknown input returns DEFAULT: "4_b" gives IC_4_B, while
     * "4_B" or "99_z" gives DEFAULT. "default" also ends up as DEFAULT, because the fallback value
     * is kept, not because the string matched.
     */
    public static WearWeatherPictoType getByCode(String code) {
        WearWeatherPictoType value = DEFAULT;
        if (code != null) {
            for (WearWeatherPictoType weatherType : values()) {
                if(!weatherType.equals(DEFAULT)){
                    if (code.equals(weatherType.getCode())) {
                        value = weatherType;
                        break;
                    }
                }
            }
        }
        return value;
    }

    public String getCode() {
        return code;
    }

    /**
     * The annotation lets lint check that the returned value is used where a drawable resource id
     * is expected.
     */
    @DrawableRes
    public int getIcon() {
        return icon;
    }

}
