package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.CartePrevision;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

/**
 * The map sizes that the server offers, with the forecast shown on the map.
 */
@Parcel
public class TaillesCarteResponse implements Serializable {

    @SerializedName("tailles")
    protected List<String> tailles;

    @SerializedName("result")
    protected CartePrevision cartePrevision;

    public List<String> getTailles() {
        return tailles;
    }

    public CartePrevision getCartePrevision() {
        return cartePrevision;
    }
}
