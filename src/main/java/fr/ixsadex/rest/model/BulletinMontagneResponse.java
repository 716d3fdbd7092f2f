/*
 * Model for a mountain bulletin reply, with the JSON key "result" mapped into contents by Gson. It
 * is Serializable and annotated for Parceler, and its wrapper parcels only the contents field.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.BulletinMontagneContent;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class BulletinMontagneResponse  implements Serializable{
    @SerializedName("result")
    protected BulletinMontagneContent contents;

    public BulletinMontagneResponse() {
    }

    public BulletinMontagneContent getContents() {
        return contents;
    }

    public void setContents(BulletinMontagneContent contents) {
        this.contents = contents;
    }
}
