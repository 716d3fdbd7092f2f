/*
 * Holds the list of Continent objects that Gson fills from the JSON member "result";
 * ContinentsResponse$$Parcelable carries it across a Parcel.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.Continent;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ContinentsResponse implements Serializable {

    @SerializedName("result")
    protected List<Continent> mContinents;

    public List<Continent> getContinents() {
        return mContinents;
    }

    public void setContinents(List<Continent> mContinents) {
        this.mContinents = mContinents;
    }

}
