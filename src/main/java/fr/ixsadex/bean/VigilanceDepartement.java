/*
 * Holds five strings plus a list of VigilanceRisque, filled by Gson from JSON keys and carried
 * through Android Parcels by VigilanceDepartement$$Parcelable via @Parcel. It is also Serializable
 * for Java serialization. Accessors read and assign fields without checks.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

/**
 * VigilanceDepartement$$Parcelable reads and writes these fields directly, so its sequence must be
 * updated with any field change here.
 */
@Parcel
public class VigilanceDepartement implements Serializable {

    @SerializedName("numDept")
    protected String numDept;

    /*
     * Transcodage du numéro du département.
     */
    @SerializedName("nomDept")
    protected String nomDept;

    @SerializedName("couleur")
    protected String couleur;

    /*
     * Couleur du risque de submersion marine .
     */
    @SerializedName("couleurVS")
    protected String couleurVS;

    @SerializedName("crue")
    protected String crue;

    /**
     * Stays null when the JSON lacks the key; that null survives parceling and differs from an
     * empty list.
     */
    @SerializedName("risques")
    protected List<VigilanceRisque> risques;


    public String getNumDept() {
        return this.numDept;
    }


    public void setNumDept(String numDept) {
        this.numDept = numDept;
    }


    public String getNomDept() {
        return this.nomDept;
    }


    public void setNomDept(String nomDept) {
        this.nomDept = nomDept;
    }


    public String getCouleur() {
        return this.couleur;
    }


    public void setCouleur(String couleur) {
        this.couleur = couleur;
    }


    public String getCouleurVS() {
        return this.couleurVS;
    }


    public void setCouleurVS(String couleurVS) {
        this.couleurVS = couleurVS;
    }


    public String getCrue() {
        return this.crue;
    }


    public void setCrue(String crue) {
        this.crue = crue;
    }


    /**
     * Returns the stored list itself, so changes made to it alter this object.
     */
    public List<VigilanceRisque> getRisques() {
        return this.risques;
    }


    public void setRisques(List<VigilanceRisque> risques) {
        this.risques = risques;
    }
}
