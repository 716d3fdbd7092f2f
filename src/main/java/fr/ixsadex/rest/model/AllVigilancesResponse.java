/*
 * Holds the AllVigilances that Gson fills from the JSON field "result"; @Parcel makes it the model
 * that AllVigilancesResponse$$Parcelable writes and reads.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.AllVigilances;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class AllVigilancesResponse implements Serializable {

	@SerializedName("result")
	protected AllVigilances vigilances;

	public AllVigilances getAllVigilances() {
		return vigilances;
	}

	public void setAllVigilance(AllVigilances vigilances) {
		this.vigilances = vigilances;
	}
}
