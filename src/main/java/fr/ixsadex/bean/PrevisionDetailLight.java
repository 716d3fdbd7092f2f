/*
 * Read-only forecast record filled by Gson from the key in each annotation, and wrapped by
 * Parceler through @Parcel; with getters only, nothing changes a value once it is read.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * A forecast of one moment as the maps show it: picto, temperatures and wind.
 */
@Parcel
public class PrevisionDetailLight implements Serializable {
    /**
     * date and jourNumber are primitives, so an absent key leaves 0 rather than null, while every
     * String field stays null.
     */
    @SerializedName("date")
    protected long date;
    @SerializedName("jourNumber")
    protected int jourNumber;
    @SerializedName("moment")
    protected String moment;
    @SerializedName("name")
    protected String name;
    @SerializedName("picto")
    protected String picto;
    /**
     * Temperatures, wind and confidence stay as the strings sent, with no parsing here, so any
     * number or unit conversion falls to the reader.
     */
    @SerializedName("temperatureMin")
    protected String temperatureMin;
    @SerializedName("temperatureMax")
    protected String temperatureMax;
    @SerializedName("temperatureCarte")
    protected String temperatureCarte;
    @SerializedName("vitesseVent")
    protected String vitesseVent;
    @SerializedName("forceRafales")
    protected String forceRafales;
    @SerializedName("directionVent")
    protected String directionVent;
    @SerializedName("indiceConfiance")
    protected String indiceConfiance;

    public long getDate() {
        return date;
    }

    public int getJourNumber() {
        return jourNumber;
    }

    public String getMoment() {
        return moment;
    }

    public String getName() {
        return name;
    }

    public String getPicto() {
        return picto;
    }

    public String getTemperatureMin() {
        return temperatureMin;
    }

    public String getTemperatureMax() {
        return temperatureMax;
    }

    public String getTemperatureCarte() {
        return temperatureCarte;
    }

    public String getVitesseVent() {
        return vitesseVent;
    }

    public String getForceRafales() {
        return forceRafales;
    }

    public String getDirectionVent() {
        return directionVent;
    }

    public String getIndiceConfiance() {
        return indiceConfiance;
    }
}
