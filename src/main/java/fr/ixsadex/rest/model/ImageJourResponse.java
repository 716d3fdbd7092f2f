/*
 * Holds the ImageJour that Gson reads from the JSON key result; unlike the other responses here it
 * has no @Parcel annotation.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.ImageJour;

import java.io.Serializable;

public class ImageJourResponse implements Serializable {

    @SerializedName("result")
    protected ImageJour imagejour;

    public ImageJour getImagejour() {
        return imagejour;
    }

    public void setImagejour(ImageJour imagejour) {
        this.imagejour = imagejour;
    }
}
