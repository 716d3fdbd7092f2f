/*
 * Structured body of a marine bulletin as Gson reads it from JSON. Nine string fields come from
 * keys prefixed with "@" (base, end and production dates, language, producer, type, subtype,
 * period type, zone), and five more hold its text parts. The echeance list holds
 * EcheanceBulletinMarine entries, each with its own list of RegionBulletinMarine. Every value,
 * dates included, stays a plain string; nothing is parsed or validated here.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ContenuBulletinMarine implements Serializable{

    /**
     * The "@" is part of each key name; Gson needs it verbatim, and a key written without it is
     * ignored, leaving the field null.
     */
    @SerializedName("@dateDeBase")
    protected String dateDeBase;

    /**
     * Dates here and below stay as the JSON strings; any comparison or formatting must parse them
     * first, and their format is not checked.
     */
    @SerializedName("@dateDeFin")
    protected String dateDeFin;

    @SerializedName("@dateDeProduction")
    protected String dateDeProduction;

    @SerializedName("@langueBulletin")
    protected String langueBulletin;

    @SerializedName("@producteurBulletin")
    protected String producteurBulletin;

    @SerializedName("@typeBulletin")
    protected String typeBulletin;

    @SerializedName("@soustypeBulletin")
    protected String soustypeBulletin;

    @SerializedName("@typePeriodeBulletin")
    protected String typePeriodeBulletin;

    @SerializedName("@zoneBulletin")
    protected String zoneBulletin;

    /**
     * From here on the keys carry no "@" prefix; when adding a field, follow the convention of the
     * group it belongs to.
     */
    @SerializedName("chapeauBulletin")
    protected String chapeauBulletin;

    @SerializedName("uniteBulletin")
    protected String uniteBulletin;

    /**
     * Held as a String, so an object or array under this key makes Gson fail.
     */
    @SerializedName("bulletinSpecial")
    protected String bulletinSpecial;

    @SerializedName("titreBulletin")
    protected String titreBulletin;

    @SerializedName("piedBulletin")
    protected String piedBulletin;


    /**
     * The key is singular but the JSON value must be an array, since Gson fails on a lone object
     * here; the list keeps the array's order.
     */
    @SerializedName("echeance")
    protected List<EcheanceBulletinMarine> echeances;

    public String getDateDeBase() {
        return dateDeBase;
    }

    public void setDateDeBase(String dateDeBase) {
        this.dateDeBase = dateDeBase;
    }

    public String getDateDeFin() {
        return dateDeFin;
    }

    public void setDateDeFin(String dateDeFin) {
        this.dateDeFin = dateDeFin;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this object.
     */
    public List<EcheanceBulletinMarine> getEcheances() {
        return echeances;
    }

    public void setEcheances(List<EcheanceBulletinMarine> echeances) {
        this.echeances = echeances;
    }

    public String getTitreBulletin() {
        return titreBulletin;
    }

    public void setTitreBulletin(String titreBulletin) {
        this.titreBulletin = titreBulletin;
    }

    public String getChapeauBulletin() {
        return chapeauBulletin;
    }

    public void setChapeauBulletin(String chapeauBulletin) {
        this.chapeauBulletin = chapeauBulletin;
    }

    public String getUniteBulletin() {
        return uniteBulletin;
    }

    public void setUniteBulletin(String uniteBulletin) {
        this.uniteBulletin = uniteBulletin;
    }

    public String getBulletinSpecial() {
        return bulletinSpecial;
    }

    public void setBulletinSpecial(String bulletinSpecial) {
        this.bulletinSpecial = bulletinSpecial;
    }

    public String getPiedBulletin() {
        return piedBulletin;
    }

    public void setPiedBulletin(String piedBulletin) {
        this.piedBulletin = piedBulletin;
    }

    public String getProducteurBulletin() {
        return producteurBulletin;
    }

    public void setProducteurBulletin(String producteurBulletin) {
        this.producteurBulletin = producteurBulletin;
    }

    public String getLangueBulletin() {
        return langueBulletin;
    }

    public void setLangueBulletin(String langueBulletin) {
        this.langueBulletin = langueBulletin;
    }

    public String getTypeBulletin() {
        return typeBulletin;
    }

    public void setTypeBulletin(String typeBulletin) {
        this.typeBulletin = typeBulletin;
    }

    public String getSoustypeBulletin() {
        return soustypeBulletin;
    }

    public void setSoustypeBulletin(String soustypeBulletin) {
        this.soustypeBulletin = soustypeBulletin;
    }

    public String getTypePeriodeBulletin() {
        return typePeriodeBulletin;
    }

    public void setTypePeriodeBulletin(String typePeriodeBulletin) {
        this.typePeriodeBulletin = typePeriodeBulletin;
    }

    public String getZoneBulletin() {
        return zoneBulletin;
    }

    public void setZoneBulletin(String zoneBulletin) {
        this.zoneBulletin = zoneBulletin;
    }

    public String getDateDeProduction() {
        return dateDeProduction;
    }

    public void setDateDeProduction(String dateDeProduction) {
        this.dateDeProduction = dateDeProduction;
    }
}
