/*
 * Request body built through setters only, with no getters; Gson writes each field under the key
 * in its annotation, so the Java names can change while the annotated keys fix the JSON shape.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RedVigilancePostContent implements Serializable {

    @SerializedName("registrationId")
    protected String registrationId;
    @SerializedName("pushId")
    protected String pushId;
    @SerializedName("type")
    protected String type;
    /**
     * Both lists go out as JSON string arrays.
     */
    @SerializedName("listDepts")
    protected List<String> listDepts;
    @SerializedName("listIds")
    protected List<String> listIds;

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setListDepts(List<String> listDepts) {
        this.listDepts = listDepts;
    }

    public void setListIds(List<String> listIds) {
        this.listIds = listIds;
    }
}
