/*
 * A single string field filled by Gson and read or replaced through its getter and setter.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Classe bean contenant les données de
 * l'objet RISQUE_MONTAGNE.
 */
public class RisqueMontagne implements Serializable {
    @SerializedName("@COMMENTAIRE")
    protected String mCommentaire;

    public String getCommentaire() {
        return mCommentaire;
    }

    public void setCommentaire(String mCommentaire) {
        this.mCommentaire = mCommentaire;
    }
}
