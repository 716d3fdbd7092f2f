/*
 * Gson reads the size strings from key result, null when absent; no splitting into numbers happens
 * here.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

/**
 * The map sizes that the server offers, as "widthxheight".
 */
@Parcel
public class TaillesCarteResponse implements Serializable {

    @SerializedName("result")
    protected List<String> tailles;

    public List<String> getTailles() {
        return tailles;
    }
}
