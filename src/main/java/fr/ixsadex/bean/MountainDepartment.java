/*
 * Groups a department number, name and map code with the list of Massif objects that Gson decodes
 * from the nested "massifs" JSON array.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MountainDepartment implements Serializable{

    @SerializedName("numero")
    protected String mNumero;
    @SerializedName("nom")
    protected String mNom;
    @SerializedName("codeCarte")
    protected String mCodeCarte;
    @SerializedName("massifs")
    protected List<Massif> massifs;

    public String getmNumero() {
        return mNumero;
    }

    public void setmNumero(String mNumero) {
        this.mNumero = mNumero;
    }

    public String getmNom() {
        return mNom;
    }

    public void setmNom(String mNom) {
        this.mNom = mNom;
    }

    public String getmCodeCarte() {
        return mCodeCarte;
    }

    public void setmCodeCarte(String mCodeCarte) {
        this.mCodeCarte = mCodeCarte;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through it
     * changes this department. It is null when the JSON had no massifs key and setMassifs was
     * never called.
     */
    public List<Massif> getMassifs() {
        return massifs;
    }

    public void setMassifs(List<Massif> massifs) {
        this.massifs = massifs;
    }

}
