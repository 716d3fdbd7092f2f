/*
 * Gson bean splitting search matches into two Ville lists, one read from the JSON key "france" and
 * one from "monde", each exposed through a getter and setter.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Classe bean contenant les données
 * du resultat d'une recherche
 */
public class SearchResult implements Serializable {

    /**
     * Either list stays null when its key is absent from the JSON.
     */
    @SerializedName("france")
    protected List<Ville> franceResult;
    @SerializedName("monde")
    protected List<Ville> mondeResult;

    public List<Ville> getFranceResult() {
        return franceResult;
    }

    public void setFranceResult(List<Ville> franceResult) {
        this.franceResult = franceResult;
    }

    public List<Ville> getMondeResult() {
        return mondeResult;
    }

    public void setMondeResult(List<Ville> mondeResult) {
        this.mondeResult = mondeResult;
    }
}
