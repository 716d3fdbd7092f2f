/*
 * Model for a vigilance bulletin reply: Gson fills contents from the JSON key "result". The class
 * is Serializable and annotated for Parceler, and its wrapper carries only contents through a
 * Parcel.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.BulletinVigilanceContent;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class BulletinVigilanceResponse implements Serializable {
    @SerializedName("result")
    protected BulletinVigilanceContent contents;

    public BulletinVigilanceResponse() {
    }

    public BulletinVigilanceContent getContents() {
        return contents;
    }

    public void setContents(BulletinVigilanceContent contents) {
        this.contents = contents;
    }
}
