/*
 * Holds the PrevisionFavori that Gson reads from the JSON key result; the getter and setter expose
 * it under a different name than the field.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.PrevisionFavori;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class FavoriResponse implements Serializable {

    @SerializedName("result")
    protected PrevisionFavori prevision;

    public PrevisionFavori getPrevisionFavori() {
        return prevision;
    }

    public void setPrevisionFavori(PrevisionFavori prevision) {
        this.prevision = prevision;
    }
}
