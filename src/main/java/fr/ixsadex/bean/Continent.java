/*
 * Gson fills the id, name and country list from the JSON keys id, nom and pays, each staying null
 * when its key is absent; @Parcel lets Parceler wrap instances.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Continent implements Serializable {
    @SerializedName("id")
    protected String mId;
    @SerializedName("nom")
    protected String mNom;
    @SerializedName("pays")
    protected List<Pays> mPays;

    public String getId() {
        return mId;
    }

    public String getNom() {
        return mNom;
    }

    public List<Pays> getPays() {
        return mPays;
    }
}
