/*
 * Gson target for a full forecast response: a Ville, three string-keyed maps of PrevisionDetail
 * and a string map named predictInfo. The @Parcel annotation lets Parceler produce the
 * PrevisionFull$$Parcelable wrapper, which carries every field except predictInfo.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class PrevisionFull implements Serializable {
    @SerializedName("ville")
    protected Ville ville;
    /**
     * The JSON key "previsions" fills previsionsMeteo and "resumes" fills resumesMeteo, so the
     * Java names differ from the wire names.
     */
    @SerializedName("previsions")
    protected Map<String, PrevisionDetail> previsionsMeteo;
    @SerializedName("resumes")
    protected Map<String, PrevisionDetail> resumesMeteo;
    @SerializedName("previsions48h")
    protected Map<String, PrevisionDetail> previsions48h;
    @SerializedName("predictInfo")
    protected Map<String, String> predictInfo;

    public Ville getVille() {
        return ville;
    }

    /**
     * predictInfo has a getter but no setter; it is filled only by Gson or by code with protected
     * access.
     */
    public Map<String, String> getPredictInfo() {
        return predictInfo;
    }

    public void setVille(Ville ville) {
        this.ville = ville;
    }

    public Map<String, PrevisionDetail> getPrevisionsMeteo() {
        return previsionsMeteo;
    }

    public void setPrevisionsMeteo(Map<String, PrevisionDetail> previsionsMeteo) {
        this.previsionsMeteo = previsionsMeteo;
    }

    public Map<String, PrevisionDetail> getResumesMeteo() {
        return resumesMeteo;
    }

    public void setResumesMeteo(Map<String, PrevisionDetail> resumesMeteo) {
        this.resumesMeteo = resumesMeteo;
    }

    public Map<String, PrevisionDetail> getPrevisions48h() {
        return previsions48h;
    }

    public void setPrevisions48h(Map<String, PrevisionDetail> previsions48h) {
        this.previsions48h = previsions48h;
    }
}
