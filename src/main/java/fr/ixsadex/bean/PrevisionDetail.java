/*
 * Holds one weather forecast entry as read from JSON by Gson, with names taken from
 * @SerializedName, and carries it between Android components through Parceler. Most measurements,
 * such as temperatures, probabilities and wind, are kept as strings exactly as received, with no
 * parsing. Plain getters and setters expose each field, while getDescription additionally maps the
 * stored description to a localized text through two parallel string-array resources. Serializable
 * is implemented as well, so the bean can also go through Java serialization.
 */
package fr.ixsadex.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.LocaleHelper;
import fr.ixsadex.R;
import fr.ixsadex.util.MFLog;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class PrevisionDetail implements Serializable
{

    @SerializedName("affichable")
    protected boolean affichable;
    @SerializedName("complete")
    protected boolean complete;
    @SerializedName("creneauDebut")
    protected String creneauDebut;
    @SerializedName("creneauFin")
    protected String creneauFin;
    @SerializedName("date")
    protected long date;
    @SerializedName("description")
    protected String description;
    @SerializedName("directionVent")
    protected String directionVent;
    @SerializedName("etatMer")
    protected String etatMer;
    @SerializedName("forceRafales")
    protected String forceRafales;
    @SerializedName("indiceConfiance")
    protected String indiceConfiance;
    @SerializedName("indiceUV")
    protected String indiceUV;
    /**
     * The JSON key "iso0" fills the field named iso1; renaming either side breaks the mapping.
     */
    @SerializedName("iso0")
    protected String iso1;
    /**
     * Filled from the JSON key "jour"; if the key is absent Gson leaves it at 0.
     */
    @SerializedName("jour")
    protected int jourNumber;
    @SerializedName("limitePluieNeige")
    protected String limitePluieNeige;
    @SerializedName("moment")
    protected String moment;
    @SerializedName("name")
    protected String name;
    @SerializedName("picto")
    protected String picto;
    @SerializedName("probaGel")
    protected String probaGel;
    @SerializedName("probaNeige")
    protected String probaNeige;
    @SerializedName("probaPluie")
    protected String probaPluie;
    @SerializedName("temperatureCarte")
    protected String temperatureCarte;
    @SerializedName("temperatureMax")
    protected String temperatureMax;
    @SerializedName("temperatureMer")
    protected String temperatureMer;
    @SerializedName("temperatureMin")
    protected String temperatureMin;
    @SerializedName("vitesseVent")
    protected String vitesseVent;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getJourNumber() {
        return jourNumber;
    }

    public void setJourNumber(int jourNumber) {
        this.jourNumber = jourNumber;
    }

    public String getMoment() {
        return moment;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the description exactly as stored, untranslated, or null if it was never set.
     */
    public String getDescriptionRaw(){
        return description;
    }

    /**
     * Unlike getDescriptionRaw, this can return null even when a description is stored, if
     * translate finds no match.
     */
    public String getDescription(Context context){
        return translate(description, context);
    }

    // Looks up the description in the resource list and returns the entry at the same index in the translation list
    private String translate(String weather, Context context) {
        // The R.array.description entries act as lookup keys; the array is loaded from resources
        // again on every call.
        List<String> descr = Arrays.asList(context.getResources().getStringArray(R.array.description));
        List<String> translate = Arrays.asList(context.getResources().getStringArray(R.array.description_translation));
        // Only logs the current language; the lookup below relies on whatever resources the
        // context resolves.
        MFLog.d("lang : " + LocaleHelper.INSTANCE.getLanguage(context));
        // Both arrays must be the same length so an index in one points at its partner in the
        // other. With description = [A, B, C] and translation = [a, b, c], weather "B" is at index
        // 1 and yields "b"; with duplicate keys the first match wins. A null or unknown weather,
        // or arrays of different lengths, fall through to null.
        if (descr.contains(weather) && descr.size() == translate.size()) {
            return translate.get(descr.indexOf(weather));
        }
        return null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicto() {
        return picto;
    }

    public void setPicto(String picto) {
        this.picto = picto;
    }

    public String getDirectionVent() {
        return directionVent;
    }

    public void setDirectionVent(String directionVent) {
        this.directionVent = directionVent;
    }

    public String getVitesseVent() {
        return vitesseVent;
    }

    public void setVitesseVent(String vitesseVent) {
        this.vitesseVent = vitesseVent;
    }

    public String getForceRafales() {
        return forceRafales;
    }

    public void setForceRafales(String forceRafales) {
        this.forceRafales = forceRafales;
    }

    public String getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(String temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public String getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(String temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public String getTemperatureCarte() {
        return temperatureCarte;
    }

    public void setTemperatureCarte(String temperatureCarte) {
        this.temperatureCarte = temperatureCarte;
    }

    public String getIndiceUV() {
        return indiceUV;
    }

    public void setIndiceUV(String indiceUV) {
        this.indiceUV = indiceUV;
    }

    public String getProbaPluie() {
        return probaPluie;
    }

    public void setProbaPluie(String probaPluie) {
        this.probaPluie = probaPluie;
    }

    public String getProbaNeige() {
        return probaNeige;
    }

    public void setProbaNeige(String probaNeige) {
        this.probaNeige = probaNeige;
    }

    public String getProbaGel() {
        return probaGel;
    }

    public void setProbaGel(String probaGel) {
        this.probaGel = probaGel;
    }

    public String getIndiceConfiance() {
        return indiceConfiance;
    }

    public void setIndiceConfiance(String indiceConfiance) {
        this.indiceConfiance = indiceConfiance;
    }

    public boolean isAffichable() {
        return affichable;
    }

    public void setAffichable(boolean affichable) {
        this.affichable = affichable;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getTemperatureMer() {
        return temperatureMer;
    }

    public void setTemperatureMer(String temperatureMer) {
        this.temperatureMer = temperatureMer;
    }

    public String getEtatMer() {
        return etatMer;
    }

    public void setEtatMer(String etatMer) {
        this.etatMer = etatMer;
    }

    public String getIso1() {
        return iso1;
    }

    public void setIso1(String iso1) {
        this.iso1 = iso1;
    }

    public String getLimitePluieNeige() {
        return limitePluieNeige;
    }

    public void setLimitePluieNeige(String limitePluieNeige) {
        this.limitePluieNeige = limitePluieNeige;
    }

    public String getCreneauDebut() {
        // Like creneauFin, this time-slot bound is kept as the received string, with no parsing or
        // format check.
        return creneauDebut;
    }

    public void setCreneauDebut(String creneauDebut) {
        this.creneauDebut = creneauDebut;
    }

    public String getCreneauFin() {
        return creneauFin;
    }

    public void setCreneauFin(String creneauFin) {
        this.creneauFin = creneauFin;
    }

}
