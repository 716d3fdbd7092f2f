/*
 * Holds a label and a list of TypeBulletin entries that Gson fills from JSON and that Java
 * serialization can carry.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TypeBulletinSpeciaux implements Serializable {

    @SerializedName("label")
    protected String label;

    /**
     * The JSON key is nomBulletinsMarine, spelled unlike the field; keep the annotation when
     * renaming.
     */
    @SerializedName("nomBulletinsMarine")
    protected List<TypeBulletin> nomBulletinMarines;


    public String getLabel() {
        return this.label;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public List<TypeBulletin> getNomBulletinMarines() {
        return this.nomBulletinMarines;
    }


    public void setNomBulletinMarines(List<TypeBulletin> nomBulletinMarines) {
        this.nomBulletinMarines = nomBulletinMarines;
    }
}
