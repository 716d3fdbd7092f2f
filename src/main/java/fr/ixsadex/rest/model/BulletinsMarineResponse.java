/*
 * Model for a list of marine bulletins, with the JSON key "result" mapped into bulletinsMarine by
 * Gson. It is Serializable and annotated for Parceler, and its wrapper writes the list with a
 * count prefix so that null survives.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.BulletinMarine;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class BulletinsMarineResponse implements Serializable {
    @SerializedName("result")
    protected List<BulletinMarine> bulletinsMarine;

    public BulletinsMarineResponse() {
    }

    public List<BulletinMarine> getBulletinsMarine() {
        return bulletinsMarine;
    }

    public void setBulletinsMarine(List<BulletinMarine> bulletinsMarine) {
        this.bulletinsMarine = bulletinsMarine;
    }
}
