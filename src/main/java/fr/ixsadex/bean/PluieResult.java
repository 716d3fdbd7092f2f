/*
 * Holds a rain result decoded by Gson: a list of interval beans, a timezone string and a Ville,
 * each taken from the JSON key in its @SerializedName.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PluieResult implements Serializable {

    @SerializedName("intervalles")
    protected List<PluieIntervallleBean> mIntervalles;

    @SerializedName("timezone")
    protected String mTimezone;

    @SerializedName("ville")
    protected Ville mVille;

    /**
     * Ville has no setter here, so apart from deserialization it only changes through direct
     * access to the protected field.
     */
    public Ville getVille() {
        return mVille;
    }

    public String getTimezone() {
        return mTimezone;
    }

    public void setTimezone(String mTimezone) {
        this.mTimezone = mTimezone;
    }

    public List<PluieIntervallleBean> getIntervalles() {
        return mIntervalles;
    }

    public void setIntervalles(List<PluieIntervallleBean> mIntervalles) {
        this.mIntervalles = mIntervalles;
    }
}
