/*
 * Links five region codes to a default picture resource and turns a code string back into its
 * constant.
 */
package fr.ixsadex.bean.enums;

import fr.ixsadex.R;

public enum RegionType {

    REGT01("REGT01", R.drawable.regt01_260x243),

    REGT02("REGT02", R.drawable.regt02_260x243),

    REGT03("REGT03", R.drawable.regt03_260x243),

    REGT04("REGT04", R.drawable.regt04_260x243),

    REGT05("REGT05", R.drawable.regt05_260x243);

    private String code;
    private int defaultPicto;

    RegionType(String code, int defaultPicto) {
        this.code = code;
        this.defaultPicto = defaultPicto;
    }

    /**
     * Any code that does not match exactly falls back to REGT01. A null code throws
     * NullPointerException because it is the receiver of equals.
     */
    public static RegionType getByCode(String code) {

        RegionType regionType = REGT01;

        for (RegionType region : RegionType.values()) {
            if (code.equals(region.getCode())) {
                regionType = region;
                break;
            }
        }

        return regionType;
    }

    public String getCode() {
        return code;
    }

    public int getDefaultPicto() {
        return defaultPicto;
    }

}
