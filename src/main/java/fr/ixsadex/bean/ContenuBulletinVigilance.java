/*
 * Structured body of a vigilance bulletin as Gson reads it: a product type string, an origin
 * string, identification and phenomena objects, and a list of descriptive entries. Getters and
 * setters only pass references through, with no copying or checks.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ContenuBulletinVigilance implements Serializable {

    /**
     * Unlike the capitalised keys below, this one starts with "@" and uses an underscore; Gson
     * needs the name exactly.
     */
    @SerializedName("@type_prod")
    protected String typeProd;

    @SerializedName("Identification")
    protected VigilanceIdentification identification;

    @SerializedName("Origine")
    protected String origine;

    @SerializedName("Phenomenes")
    protected VigilancePhenomenes phenomenes;

    /**
     * The key "Descriptif" is singular yet maps to a list, so the JSON value must be an array, and
     * the order follows the array.
     */
    @SerializedName("Descriptif")
    protected List<VigilanceDescriptif> descriptifs;

    public String getTypeProd() {
        return typeProd;
    }

    public void setTypeProd(String typeProd) {
        this.typeProd = typeProd;
    }

    public String getOrigine() {
        return origine;
    }

    public void setOrigine(String origine) {
        this.origine = origine;
    }

    public VigilanceIdentification getIdentification() {
        return identification;
    }

    public void setIdentification(VigilanceIdentification identification) {
        this.identification = identification;
    }

    public VigilancePhenomenes getPhenomenes() {
        return phenomenes;
    }

    public void setPhenomenes(VigilancePhenomenes phenomenes) {
        this.phenomenes = phenomenes;
    }

    public List<VigilanceDescriptif> getDescriptifs() {
        return descriptifs;
    }

    public void setDescriptifs(List<VigilanceDescriptif> descriptifs) {
        this.descriptifs = descriptifs;
    }
}
