/*
 * Holds a numero, a list of date strings and a waiting text, all filled by Gson from JSON and kept
 * as raw text.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VigilanceIdentification implements Serializable {

    @SerializedName("numero")
    protected String numero;

    /**
     * The keys Datevigilance and TexteAttente start with a capital letter, unlike the fields;
     * renames must leave the annotation strings unchanged.
     */
    @SerializedName("Datevigilance")
    protected List<String> dateVigilance;

    @SerializedName("TexteAttente")
    protected String texteAttente;


    public String getNumero() {
        return this.numero;
    }


    public void setNumero(String numero) {
        this.numero = numero;
    }


    /**
     * Dates are kept as the strings received; nothing here parses them.
     */
    public List<String> getDateVigilance() {
        return this.dateVigilance;
    }


    public void setDateVigilance(List<String> dateVigilance) {
        this.dateVigilance = dateVigilance;
    }


    public String getTexteAttente() {
        return this.texteAttente;
    }


    public void setTexteAttente(String texteAttente) {
        this.texteAttente = texteAttente;
    }
}
