/*
 * One echeance entry of a marine bulletin as Gson reads it: identifier, name, start and end
 * strings from "@" keys, a title, a region count and a list of RegionBulletinMarine. Start and end
 * stay unparsed strings. The count and the list are filled separately, so nothing here ties
 * nbRegion to the list size.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EcheanceBulletinMarine implements Serializable{

    @SerializedName("@nomEcheance")
    protected String nomEcheance;

    @SerializedName("@idEcheance")
    protected String idEcheance;

    @SerializedName("@debutEcheance")
    protected String debutEcheance;

    @SerializedName("@finEcheance")
    protected String finEcheance;

    /**
     * When the key is absent the int stays 0 rather than null, so 0 cannot tell a missing value
     * from a real zero.
     */
    @SerializedName("@nbRegion")
    protected int nbRegion;

    @SerializedName("titreEcheance")
    protected String titreEcheance;

    /**
     * Singular key holding an array; each element becomes one RegionBulletinMarine, in JSON order,
     * and the field is null if the key is missing.
     */
    @SerializedName("region")
    protected List<RegionBulletinMarine> regions;

    public void setRegions(List<RegionBulletinMarine> regions) {
        this.regions = regions;
    }

    public String getTitreEcheance() {
        return titreEcheance;
    }

    public void setTitreEcheance(String titreEcheance) {
        this.titreEcheance = titreEcheance;
    }


    public String getIdEcheance() {
        return idEcheance;
    }

    public void setIdEcheance(String idEcheance) {
        this.idEcheance = idEcheance;
    }

    public String getNomEcheance() {
        return nomEcheance;
    }

    public void setNomEcheance(String nomEcheance) {
        this.nomEcheance = nomEcheance;
    }

    public String getDebutEcheance() {
        return debutEcheance;
    }

    public void setDebutEcheance(String debutEcheance) {
        this.debutEcheance = debutEcheance;
    }

    public String getFinEcheance() {
        return finEcheance;
    }

    public void setFinEcheance(String finEcheance) {
        this.finEcheance = finEcheance;
    }

    public int getNbRegion() {
        return nbRegion;
    }

    public void setNbRegion(int nbRegion) {
        this.nbRegion = nbRegion;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<RegionBulletinMarine> getRegions() {
        return regions;
    }
}
