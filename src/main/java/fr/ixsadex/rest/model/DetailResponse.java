/*
 * Holds the PrevisionFull that Gson reads from the JSON key result; @Parcel marks it for Parcel
 * transport, and the wrapper assigns the protected field directly.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.PrevisionFull;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class DetailResponse implements Serializable {

    @SerializedName("result")
    protected PrevisionFull prevision;

    public PrevisionFull getFullPrevision() {
        return prevision;
    }

    public void setFullPrevision(PrevisionFull prevision) {
        this.prevision = prevision;
    }
}
