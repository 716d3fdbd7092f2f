/*
 * Wraps the DomTom list that Gson reads from the JSON key result; the Parcelable wrapper reads and
 * writes the protected mDomTom field directly.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.DomTom;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class DomTomsResponse implements Serializable {

    @SerializedName("result")
    protected List<DomTom> mDomTom;

    public List<DomTom> getDomTom() {
        return mDomTom;
    }

    public void setDomTom(List<DomTom> mDomTom) {
        this.mDomTom = mDomTom;
    }
}
