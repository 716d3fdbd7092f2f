/*
 * Describes one massif that Gson decodes from JSON. Each field is filled from the key in its
 * @SerializedName, and each field has a getter and setter pair that the rest of the code uses to
 * read or change it.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Massif implements Serializable{

    @SerializedName("id")
    protected String mId;
    @SerializedName("nom")
    protected String mNom;
    @SerializedName("numDept")
    protected String mNumDept;
    @SerializedName("entete")
    protected String mEntete;
    /**
     * Both altitudes are primitive ints, so a JSON object without altiMin or altiMax leaves them
     * at 0 rather than null.
     */
    @SerializedName("altiMin")
    protected int mAltMin;
    @SerializedName("altiMax")
    protected int mAltMax;
    /**
     * Read and written through getmEnteteIna and setmEnteteIna; the field name differs from the
     * accessor names, so searching for one will not find the other.
     */
    @SerializedName("entete_ina")
    protected String mMEnteteIna;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmNom() {
        return mNom;
    }

    public void setmNom(String mNom) {
        this.mNom = mNom;
    }

    public String getmNumDept() {
        return mNumDept;
    }

    public void setmNumDept(String mNumDept) {
        this.mNumDept = mNumDept;
    }

    public String getmEntete() {
        return mEntete;
    }

    public void setmEntete(String mEntete) {
        this.mEntete = mEntete;
    }

    public String getmEnteteIna() {
        return mMEnteteIna;
    }

    public void setmEnteteIna(String mMEnteteIna) {
        this.mMEnteteIna = mMEnteteIna;
    }

    public int getmAltMin() {
        return mAltMin;
    }

    public void setmAltMin(int mAltMin) {
        this.mAltMin = mAltMin;
    }

    public int getmAltMax() {
        return mAltMax;
    }

    public void setmAltMax(int mAltMax) {
        this.mAltMax = mAltMax;
    }

}
