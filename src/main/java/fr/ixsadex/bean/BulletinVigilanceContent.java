/*
 * Wraps a vigilance bulletin both as a parsed ContenuBulletinVigilance and as plain text.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BulletinVigilanceContent implements Serializable{

    @SerializedName("contenu")
    protected ContenuBulletinVigilance contenu;

    /**
     * No code keeps the two forms in step; setting one leaves the other unchanged, and either can
     * be null.
     */
    @SerializedName("contenuText")
    protected String contenuText;

    public ContenuBulletinVigilance getContenu() {
        return contenu;
    }

    public void setContenu(ContenuBulletinVigilance contenu) {
        this.contenu = contenu;
    }

    public String getContenuText() {
        return contenuText;
    }

    public void setContenuText(String contenuText) {
        this.contenuText = contenuText;
    }
}
