/*
 * Forecast map data: two long timestamps and a list of PrevisionLight, filled by Gson and carried
 * either by Java serialization or by the Parcel wrapper CartePrevision$$Parcelable.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

/**
 * The Parcel wrapper copies these three fields by name, so a new field travels in a Parcel only
 * once it is written and read there too.
 */
@Parcel
public class CartePrevision implements Serializable {

	@SerializedName("datePrevision")
	protected long datePrevision;

	@SerializedName("dateMiseAjour")
	protected long dateMiseAjour;

	@SerializedName("previsions")
	protected List<PrevisionLight> previsions;

	public long getDatePrevision() {
		return datePrevision;
	}

	public void setDatePrevision(long datePrevision) {
		this.datePrevision = datePrevision;
	}

	public long getDateMiseAjour() {
		return dateMiseAjour;
	}

	public void setDateMiseAjour(long dateMiseAjour) {
		this.dateMiseAjour = dateMiseAjour;
	}

	public List<PrevisionLight> getPrevisions() {
		return previsions;
	}

	public void setPrevisions(List<PrevisionLight> previsions) {
		this.previsions = previsions;
	}
}
