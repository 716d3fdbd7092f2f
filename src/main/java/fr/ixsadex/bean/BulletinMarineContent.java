/*
 * Carries a marine bulletin's content twice, as a parsed object and as text, each from its own
 * JSON key.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BulletinMarineContent implements Serializable{

    @SerializedName("contenu")
    protected ContenuBulletinMarine contenu;

    /**
     * Either field stays null when its key is absent from the JSON.
     */
    @SerializedName("contenuText")
    protected String contenuText;

    public ContenuBulletinMarine getContenu() {
        return contenu;
    }

    public void setContenu(ContenuBulletinMarine contenu) {
        this.contenu = contenu;
    }

    public String getContenuText() {
        return contenuText;
    }

    public void setContenuText(String contenuText) {
        this.contenuText = contenuText;
    }
}
