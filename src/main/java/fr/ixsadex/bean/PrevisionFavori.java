/*
 * Extends a forecast entry with three extra JSON-mapped strings, nomLieu, indicatif and type, read
 * by Gson under those same keys. The inherited fields and getDescription translation work as in
 * PrevisionDetail.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The inherited Parcelable wrapper writes only PrevisionDetail's fields, so these three are not
 * carried through a Parcel.
 */
public class PrevisionFavori extends PrevisionDetail {
    @SerializedName("nomLieu")
    protected String nomLieu;
    @SerializedName("indicatif")
    protected String indicatif;
    @SerializedName("type")
    protected String type;

    public String getNomLieu() {
        return nomLieu;
    }

    public void setNomLieu(String nomLieu) {
        this.nomLieu = nomLieu;
    }

    public String getIndicatif() {
        return indicatif;
    }

    public void setIndicatif(String indicatif) {
        this.indicatif = indicatif;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
