/*
 * Serializable holder for one forecast entry. It has two boolean flags, a long date, an int
 * jourNumber and string fields such as temperatures, wind, probabilities and sea state. Each field
 * is read and written through a plain getter and setter, with no checks or conversion.
 */
package fr.ixsadex.bean;

import java.io.Serializable;

public class WearPrevisionDetails implements Serializable
{
    /**
     * Fields are protected, so subclasses and classes in this package can assign them without the
     * setters. With no constructor, booleans start false, date and jourNumber start at 0, and
     * every string starts null.
     */
    protected boolean complete;
    protected boolean affichable;
    protected String iso1;
    protected String description;
    /**
     * Stored as a raw long; nothing in this class fixes its unit or time zone.
     */
    protected long date;
    protected int jourNumber;
    protected String moment;
    protected String name;
    protected String picto;
    /**
     * Temperatures, probabilities, wind and sea values are kept as strings. Their format is
     * whatever the setter received, and callers must parse them before doing arithmetic.
     */
    protected String temperatureMax;
    protected String temperatureMin;
    protected String creneauDebut;
    protected String creneauFin;
    protected String indiceConfiance;
    protected String directionVent;
    protected String forceRafales;
    protected String limitePluieNeige;
    protected String probaNeige;
    protected String probaPluie;
    protected String probaGel;
    protected String indiceUV;
    protected String temperatureMer;
    protected String etatMer;
    protected String vitesseVent;
    protected String temperatureCarte;

    public boolean isComplete()
    {
        return complete;
    }

    public boolean isAffichable()
    {
        return affichable;
    }

    /**
     * The two flags are independent: setting one never changes the other.
     */
    public void setComplete(boolean complete)
    {
        this.complete = complete;
    }

    public void setAffichable(boolean affichable)
    {
        this.affichable = affichable;
    }

    public String getIso1()
    {
        return iso1;
    }

    public String getDescription()
    {
        return description;
    }

    public long getDate()
    {
        return date;
    }

    public int getJourNumber()
    {
        return jourNumber;
    }

    public String getMoment()
    {
        return moment;
    }

    public String getName()
    {
        return name;
    }

    public String getPicto()
    {
        return picto;
    }

    public String getTemperatureMax()
    {
        return temperatureMax;
    }

    public String getTemperatureMin()
    {
        return temperatureMin;
    }

    public String getCreneauDebut()
    {
        return creneauDebut;
    }

    public String getCreneauFin()
    {
        return creneauFin;
    }

    public String getIndiceConfiance()
    {
        return indiceConfiance;
    }

    public String getDirectionVent()
    {
        return directionVent;
    }

    public String getForceRafales()
    {
        return forceRafales;
    }

    public String getLimitePluieNeige()
    {
        return limitePluieNeige;
    }

    public String getProbaNeige()
    {
        return probaNeige;
    }

    public String getProbaPluie()
    {
        return probaPluie;
    }

    public String getProbaGel()
    {
        return probaGel;
    }

    public String getIndiceUV()
    {
        return indiceUV;
    }

    public String getTemperatureMer()
    {
        return temperatureMer;
    }

    public String getEtatMer()
    {
        return etatMer;
    }

    public String getVitesseVent()
    {
        return vitesseVent;
    }

    public String getTemperatureCarte()
    {
        return temperatureCarte;
    }

    /**
     * Like every setter here, this assigns the value as given, null included, with no validation.
     */
    public void setIso1(String iso1)
    {
        this.iso1 = iso1;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

    public void setJourNumber(int jourNumber)
    {
        this.jourNumber = jourNumber;
    }

    public void setMoment(String moment)
    {
        this.moment = moment;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPicto(String picto)
    {
        this.picto = picto;
    }

    public void setTemperatureMax(String temperatureMax)
    {
        this.temperatureMax = temperatureMax;
    }

    public void setTemperatureMin(String temperatureMin)
    {
        this.temperatureMin = temperatureMin;
    }

    public void setCreneauDebut(String creneauDebut)
    {
        this.creneauDebut = creneauDebut;
    }

    public void setCreneauFin(String creneauFin)
    {
        this.creneauFin = creneauFin;
    }

    public void setIndiceConfiance(String indiceConfiance)
    {
        this.indiceConfiance = indiceConfiance;
    }

    public void setDirectionVent(String directionVent)
    {
        this.directionVent = directionVent;
    }

    public void setForceRafales(String forceRafales)
    {
        this.forceRafales = forceRafales;
    }

    public void setLimitePluieNeige(String limitePluieNeige)
    {
        this.limitePluieNeige = limitePluieNeige;
    }

    public void setProbaNeige(String probaNeige)
    {
        this.probaNeige = probaNeige;
    }

    public void setProbaPluie(String probaPluie)
    {
        this.probaPluie = probaPluie;
    }

    public void setProbaGel(String probaGel)
    {
        this.probaGel = probaGel;
    }

    public void setIndiceUV(String indiceUV)
    {
        this.indiceUV = indiceUV;
    }

    public void setTemperatureMer(String temperatureMer)
    {
        this.temperatureMer = temperatureMer;
    }

    public void setEtatMer(String etatMer)
    {
        this.etatMer = etatMer;
    }

    public void setVitesseVent(String vitesseVent)
    {
        this.vitesseVent = vitesseVent;
    }

    public void setTemperatureCarte(String temperatureCarte)
    {
        this.temperatureCarte = temperatureCarte;
    }
}
