/*
 * Holds a flat record of 27 values that arrives three ways: Gson fills it from JSON using the
 * @SerializedName keys, Parceler's @Parcel pairs the class with SyntheseVille$$Parcelable for
 * Android Parcels, and Serializable lets it travel through Java serialization. The getters and
 * setters are plain field reads and assignments without checks. Fields are protected rather than
 * private because SyntheseVille$$Parcelable and SyntheseVille$$PackageHelper read and write them
 * directly from the same package. Those classes would stop compiling if the fields were made
 * private.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * Any field added, removed or retyped here must be mirrored in SyntheseVille$$Parcelable's
 * constructor and writeToParcel at matching positions, and in SyntheseVille$$PackageHelper.
 */
@Parcel
public class SyntheseVille implements Serializable {

    /**
     * The JSON key sets the wire name, so renaming the Java field is harmless as long as the
     * annotation string stays. A missing key leaves date at 0.
     */
    @SerializedName("date")
    protected long date;

    /**
     * An int, so a missing key leaves 0, and a JSON value too large for an int makes Gson fail the
     * parse.
     */
    @SerializedName("jour")
    protected int jour;

    /**
     * From here on every field is a String, so values that look numeric are kept as text and any
     * parsing is left to the reader. A missing key leaves null.
     */
    @SerializedName("moment")
    protected String moment;

    /**
     * In this class each key matches its field name, so the JSON shape can be read straight off
     * the field list.
     */
    @SerializedName("name")
    protected String name;

    @SerializedName("description")
    protected String description;

    @SerializedName("picto")
    protected String picto;

    @SerializedName("directionVent")
    protected String directionVent;

    @SerializedName("vitesseVent")
    protected String vitesseVent;

    @SerializedName("forceRafales")
    protected String forceRafales;

    @SerializedName("temperatureMin")
    protected String temperatureMin;

    @SerializedName("temperatureMax")
    protected String temperatureMax;

    @SerializedName("temperatureCarte")
    protected String temperatureCarte;

    @SerializedName("indiceUV")
    protected String indiceUV;

    @SerializedName("probaPluie")
    protected String probaPluie;

    @SerializedName("probaNeige")
    protected String probaNeige;

    @SerializedName("probaGel")
    protected String probaGel;

    @SerializedName("indiceConfiance")
    protected String indiceConfiance;

    @SerializedName("affichable")
    protected String affichable;

    @SerializedName("complete")
    protected String complete;

    @SerializedName("temperatureMer")
    protected String temperatureMer;

    @SerializedName("etatMer")
    protected String etatMer;

    @SerializedName("iso0")
    protected String iso0;

    @SerializedName("limitePluieNeige")
    protected String limitePluieNeige;

    @SerializedName("indicatif")
    protected String indicatif;

    @SerializedName("nomLieu")
    protected String nomLieu;

    @SerializedName("type")
    protected String type;

    @SerializedName("lieuParent")
    protected String lieuParent;

    /**
     * Returns the stored long unchanged; no conversion to a date object happens here.
     */
    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }


    /**
     * Returns 0 when no value was ever set, since jour is a primitive.
     */
    public int getJour() {
        return this.jour;
    }


    public void setJour(int jour) {
        this.jour = jour;
    }


    public String getMoment() {
        return this.moment;
    }


    public void setMoment(String moment) {
        this.moment = moment;
    }


    public String getName() {
        return this.name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getDescription() {
        return this.description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public String getPicto() {
        return this.picto;
    }


    public void setPicto(String picto) {
        this.picto = picto;
    }


    public String getDirectionVent() {
        return this.directionVent;
    }


    public void setDirectionVent(String directionVent) {
        this.directionVent = directionVent;
    }


    public String getVitesseVent() {
        return this.vitesseVent;
    }


    public void setVitesseVent(String vitesseVent) {
        this.vitesseVent = vitesseVent;
    }


    public String getForceRafales() {
        return this.forceRafales;
    }


    public void setForceRafales(String forceRafales) {
        this.forceRafales = forceRafales;
    }


    public String getTemperatureMin() {
        return this.temperatureMin;
    }


    public void setTemperatureMin(String temperatureMin) {
        this.temperatureMin = temperatureMin;
    }


    public String getTemperatureMax() {
        return this.temperatureMax;
    }


    public void setTemperatureMax(String temperatureMax) {
        this.temperatureMax = temperatureMax;
    }


    public String getTemperatureCarte() {
        return this.temperatureCarte;
    }


    public void setTemperatureCarte(String temperatureCarte) {
        this.temperatureCarte = temperatureCarte;
    }


    public String getIndiceUV() {
        return this.indiceUV;
    }


    public void setIndiceUV(String indiceUV) {
        this.indiceUV = indiceUV;
    }


    public String getProbaPluie() {
        return this.probaPluie;
    }


    public void setProbaPluie(String probaPluie) {
        this.probaPluie = probaPluie;
    }


    public String getProbaNeige() {
        return this.probaNeige;
    }


    public void setProbaNeige(String probaNeige) {
        this.probaNeige = probaNeige;
    }


    public String getProbaGel() {
        return this.probaGel;
    }


    public void setProbaGel(String probaGel) {
        this.probaGel = probaGel;
    }


    public String getIndiceConfiance() {
        return this.indiceConfiance;
    }


    public void setIndiceConfiance(String indiceConfiance) {
        this.indiceConfiance = indiceConfiance;
    }


    /**
     * affichable is a String, not a boolean, so callers compare the text themselves.
     */
    public String getAffichable() {
        return this.affichable;
    }


    public void setAffichable(String affichable) {
        this.affichable = affichable;
    }


    public String getComplete() {
        return this.complete;
    }


    public void setComplete(String complete) {
        this.complete = complete;
    }


    public String getTemperatureMer() {
        return this.temperatureMer;
    }


    public void setTemperatureMer(String temperatureMer) {
        this.temperatureMer = temperatureMer;
    }


    public String getEtatMer() {
        return this.etatMer;
    }


    public void setEtatMer(String etatMer) {
        this.etatMer = etatMer;
    }


    /**
     * Returns whatever text the JSON carried; the getter does not interpret it.
     */
    public String getIso0() {
        return this.iso0;
    }


    public void setIso0(String iso0) {
        this.iso0 = iso0;
    }


    public String getLimitePluieNeige() {
        return this.limitePluieNeige;
    }


    public void setLimitePluieNeige(String limitePluieNeige) {
        this.limitePluieNeige = limitePluieNeige;
    }


    public String getIndicatif() {
        return this.indicatif;
    }


    public void setIndicatif(String indicatif) {
        this.indicatif = indicatif;
    }


    public String getNomLieu() {
        return this.nomLieu;
    }


    public void setNomLieu(String nomLieu) {
        this.nomLieu = nomLieu;
    }


    public String getType() {
        return this.type;
    }


    public void setType(String type) {
        this.type = type;
    }


    public String getLieuParent() {
        return this.lieuParent;
    }


    /**
     * Like every setter here, assigns without validation, and null is accepted.
     */
    public void setLieuParent(String lieuParent) {
        this.lieuParent = lieuParent;
    }
}
