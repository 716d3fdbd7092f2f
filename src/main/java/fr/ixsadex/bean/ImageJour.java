/*
 * Holds one image entry that Gson decodes from JSON. Each field is filled from the key named in
 * its @SerializedName, and the three strings are read and set through plain getters and setters.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageJour implements Serializable{

    @SerializedName("vignette")
    protected String vignette = "";

    @SerializedName("imageHD")
    protected String imageHD;

    @SerializedName("commentaire")
    protected String commentaire;

    public void setVignette(String source) {
        vignette = source;
    }

    public void setImageHD(String source) {
        imageHD = source;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String mCommentaire) {
        this.commentaire = mCommentaire;
    }

    public String getVignette() {
        return vignette;
    }

    public String getImageHD() {
        return imageHD;
    }

}
