/*
 * Same shape as the marine content holder but for mountain bulletins: a parsed
 * ContenuBulletinMontagne plus a text form.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BulletinMontagneContent implements Serializable{

    @SerializedName("contenu")
    protected ContenuBulletinMontagne contenu;

    /**
     * Filled independently of contenu; each is null when its own key is missing.
     */
    @SerializedName("contenuText")
    protected String contenuText;

    public ContenuBulletinMontagne getContenu() {
        return contenu;
    }

    public void setContenu(ContenuBulletinMontagne contenu) {
        this.contenu = contenu;
    }

    public String getContenuText() {
        return contenuText;
    }

    public void setContenuText(String contenuText) {
        this.contenuText = contenuText;
    }
}
