/*
 * Holds a name and a list of VigilanceParagraphe entries filled by Gson from JSON.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VigilanceDescriptif implements Serializable {

    /**
     * The JSON key includes the leading @, so the annotation must keep it.
     */
    @SerializedName("@name")
    protected String name;

    /*
     * Objet JSON représentant les différents champs du paragraphe.
     */
    @SerializedName("Paragraphe")
    protected List<VigilanceParagraphe> paragraphes;


    public String getName() {
        return this.name;
    }


    public void setName(String name) {
        this.name = name;
    }


    /**
     * Gson expects a JSON array under Paragraphe, and a single object there makes the parse fail.
     * Returns the stored list, not a copy.
     */
    public List<VigilanceParagraphe> getParagraphes() {
        return this.paragraphes;
    }


    public void setParagraphes(List<VigilanceParagraphe> paragraphes) {
        this.paragraphes = paragraphes;
    }
}
