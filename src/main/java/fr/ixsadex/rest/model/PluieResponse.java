package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.PluieResult;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * Class that represents the response received from the call to
 * the webservice to get rainfall information
 */
@Parcel
public class PluieResponse implements Serializable {

    /**
     * Filled from the JSON key result; the parcel wrapper writes it as a Serializable, so
     * PluieResult must stay Serializable.
     */
    @SerializedName("result")
    protected PluieResult pluieResult;

    public PluieResult getPluieResult() {
        return pluieResult;
    }

    public void setPluieResult(PluieResult pluieResult) {
        this.pluieResult = pluieResult;
    }
}
