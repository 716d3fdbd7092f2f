/*
 * Gson reads the mountain ranges from JSON key result, leaving null when absent; @Parcel lets
 * Parceler wrap it.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.Montagne;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MontagnesResponse implements Serializable {

    @SerializedName("result")
    protected List<Montagne> montagnes;

    public List<Montagne> getMontagnes() {
        return montagnes;
    }
}
