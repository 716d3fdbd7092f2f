/*
 * Holds one CartePrevision that Gson fills from the JSON member "result";
 * CarteResponse$$Parcelable carries it across a Parcel.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.CartePrevision;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class CarteResponse implements Serializable{

    @SerializedName("result")
    protected CartePrevision prevision;

    public CartePrevision getCartePrevision(){
        return prevision;
    }

    public void setCartePrevision(CartePrevision prevision) {
        this.prevision = prevision;
    }
}
