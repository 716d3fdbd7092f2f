/*
 * Serializable holder for a city's name, indicatif, type and vigilance fields, filled through
 * setters; WearDetail.compareTo reads isStartCity to sort the start city first.
 */
package fr.ixsadex.bean;

import java.io.Serializable;

public class WearCity implements Serializable {
    private String name;
    private String indicatif;
    private String type;
    private boolean vigilance;
    private int vigilanceCouleur;
    private boolean isStartCity;

    public WearCity()
    {
        // The colour holds -1 until setVigilanceCouleur is called. A city counts as the start city
        // only after setIsStartCity(true).
        vigilanceCouleur = -1;
        isStartCity = false;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndicatif(String indicatif) {
        this.indicatif = indicatif;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVigilance(boolean vigilance) {
        this.vigilance = vigilance;
    }

    public void setVigilanceCouleur(int vigilanceCouleur) {
        this.vigilanceCouleur = vigilanceCouleur;
    }

    public void setIsStartCity(boolean isStartCity) {
        this.isStartCity = isStartCity;
    }

    public String getName() {
        return name;
    }

    public String getIndicatif() {
        return indicatif;
    }

    public String getType() {
        return type;
    }

    public boolean isVigilance() {
        return vigilance;
    }

    public int getVigilanceCouleur() {
        return vigilanceCouleur;
    }

    public boolean isStartCity() {
        return isStartCity;
    }
}
