/*
 * A plain mutable holder moved by Java serialization, with no JSON annotations; each field is set
 * through its setter and read back unchanged on the receiving side.
 */
package fr.ixsadex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The rain forecast of the next hour of one city, as the phone sends it to the watch.
 */
public class WearRainPrevision implements Serializable
{
    private String ville;
    private String indicatif;
    /**
     * Java serialization writes this list as its runtime class, so the list assigned must itself
     * be Serializable.
     */
    private List<String> intervals;
    /**
     * Stays 0 until setMinuteDebut is called.
     */
    private int minuteDebut;
    private String heureCompleteDebut;

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public String getIndicatif() {
        return indicatif;
    }

    public void setIndicatif(String indicatif) {
        this.indicatif = indicatif;
    }

    public List<String> getIntervals() {
        return intervals;
    }

    public void setIntervals(List<String> intervals) {
        this.intervals = intervals;
    }

    public int getMinuteDebut() {
        return minuteDebut;
    }

    public void setMinuteDebut(int minuteDebut) {
        this.minuteDebut = minuteDebut;
    }

    public String getHeureCompleteDebut() {
        return heureCompleteDebut;
    }

    public void setHeureCompleteDebut(String heureCompleteDebut) {
        this.heureCompleteDebut = heureCompleteDebut;
    }
}
