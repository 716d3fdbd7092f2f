/*
 * Model for a marine bulletin reply: Gson maps the JSON key "result" into contents. The class is
 * also Serializable and annotated for Parceler, and its wrapper copies only contents across a
 * Parcel.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.BulletinMarineContent;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class BulletinMarineResponse implements Serializable {
    @SerializedName("result")
    protected BulletinMarineContent contents;

    public BulletinMarineResponse() {
    }

    public BulletinMarineContent getContents() {
        return contents;
    }

    public void setContents(BulletinMarineContent contents) {
        this.contents = contents;
    }
}
