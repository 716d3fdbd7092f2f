/*
 * Holds a marine bulletin listing as Gson fills it from JSON: a label plus two lists, one of
 * bulletin types and one of special bulletin types, passed in and out without copying.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BulletinMarine implements Serializable{

    @SerializedName("label")
    protected String label;

    /**
     * Gson matches the JSON key "bulletins", not the field name, so renaming the field is harmless
     * but changing the key breaks parsing.
     */
    @SerializedName("bulletins")
    protected List<TypeBulletin> typeBulletins;

    @SerializedName("bulletinsSpeciaux")
    protected List<TypeBulletinSpeciaux> typeBulletinSpeciaux;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<TypeBulletin> getTypeBulletins() {
        return typeBulletins;
    }

    public void setTypeBulletins(List<TypeBulletin> typeBulletins) {
        this.typeBulletins = typeBulletins;
    }

    public List<TypeBulletinSpeciaux> getTypeBulletinSpeciaux() {
        return typeBulletinSpeciaux;
    }

    public void setTypeBulletinSpeciaux(List<TypeBulletinSpeciaux> typeBulletinSpeciaux) {
        this.typeBulletinSpeciaux = typeBulletinSpeciaux;
    }
}
