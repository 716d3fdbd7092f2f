/*
 * Risk panel of a mountain bulletin: a RisqueMontagne object and two text values, all read by Gson
 * from upper-case JSON keys.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartoucheRisqueMontagne implements Serializable {

    /**
     * Gson matches key names case-sensitively, so "RISQUE" and "risque" are different keys; a
     * mismatch leaves the field null without error.
     */
    @SerializedName("RISQUE")
    protected RisqueMontagne mRisqueMontagne;

    @SerializedName("ACCIDENTEL")
    protected String mAccidentel;

    @SerializedName("NATUREL")
    protected String mNaturel;

    public RisqueMontagne getRisqueMontagne() {
        return mRisqueMontagne;
    }

    public void setRisqueMontagne(RisqueMontagne risqueMontagne) {
        this.mRisqueMontagne = risqueMontagne;
    }

    public String getAccidentel() {
        return mAccidentel;
    }

    public void setAccidentel(String accidentel) {
        this.mAccidentel = accidentel;
    }

    public String getNaturel() {
        return mNaturel;
    }

    public void setNaturel(String naturel) {
        this.mNaturel = naturel;
    }
}
