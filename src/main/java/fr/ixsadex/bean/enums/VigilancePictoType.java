/*
 * Maps the nine vigilance hazard codes, the strings "1" to "9", to a legend pictogram drawable and
 * a French display label. It also turns a code back into its constant.
 */
package fr.ixsadex.bean.enums;

import fr.ixsadex.R;

public enum VigilancePictoType {
    VENT("1", R.drawable.ic_vigilance_legende_picto1, "Vent"),

    /**
     * The drawable numbering does not follow the codes: code 2 uses picto3 and code 3 uses picto2,
     * so each pairing has to be read per constant.
     */
    PLUIE_INONDATION("2", R.drawable.ic_vigilance_legende_picto3, "Pluie-Inondation"),

    ORAGES("3", R.drawable.ic_vigilance_legende_picto2, "Orages"),

    CRUES("4", R.drawable.ic_vigilance_legende_picto8, "Crues"),

    NEIGE_VERGLAS("5", R.drawable.ic_vigilance_legende_picto7, "Neige-Verglas"),

    CANICULE("6", R.drawable.ic_vigilance_legende_picto5, "Canicule"),

    FROID("7", R.drawable.ic_vigilance_legende_picto4, "Grand Froid"),

    AVALANCHES("8", R.drawable.ic_vigilance_legende_picto6, "Avalanches"),

    VAGUES_SUBMERSION("9", R.drawable.ic_vigilance_legende_picto9, "Vagues-Submersion");

    private String code;
    private int res;
    private String label;

    VigilancePictoType(String code, int res, String label) {
        this.code = code;
        this.res = res;
        this.label = label;
    }

    /**
     * Unknown codes fall back to VENT, and a code such as "01" does not match "1". A null code
     * throws NullPointerException since it is the receiver of equals.
     */
    public static VigilancePictoType getByCode(String code) {
        VigilancePictoType type = VENT;
        for (VigilancePictoType vigilancePictoType : VigilancePictoType.values()) {
            if (code.equals(vigilancePictoType.getCode())) {
                type = vigilancePictoType;
                break;
            }
        }
        return type;
    }

    public String getCode() {
        return code;
    }

    public int getRes() {
        return res;
    }

    public String getLabel() {
        return label;
    }
}
