/*
 * Gson fills id, label and codePage from the same-named JSON keys; the public setters also let
 * code build or change an entry after parsing, and any field left unset stays null.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A kind of marine bulletin: its label and the code of its page.
 */
public class TypeBulletin implements Serializable {
    @SerializedName("id")
    protected String id;
    @SerializedName("label")
    protected String label;
    @SerializedName("codePage")
    protected String codePage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCodePage() {
        return codePage;
    }

    public void setCodePage(String codePage) {
        this.codePage = codePage;
    }
}
