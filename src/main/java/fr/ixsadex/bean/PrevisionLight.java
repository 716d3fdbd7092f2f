/*
 * Gson and Parceler bean for a lighter forecast response: a Ville plus a string-keyed map of
 * PrevisionDetailLight entries, read from the JSON key "previsions" into previsionsMeteo.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class PrevisionLight implements Serializable {
    @SerializedName("ville")
    protected Ville ville;
    @SerializedName("previsions")
    protected Map<String, PrevisionDetailLight> previsionsMeteo;

    public Ville getVille() {
        return ville;
    }

    public void setVille(Ville ville) {
        this.ville = ville;
    }

    public Map<String, PrevisionDetailLight> getPrevisionsMeteo() {
        return previsionsMeteo;
    }

    public void setPrevisionsMeteo(Map<String, PrevisionDetailLight> previsionsMeteo) {
        this.previsionsMeteo = previsionsMeteo;
    }
}
