/*
 * Holds the list of city summaries from a synthesis reply; Gson fills villes from the JSON
 * "result" key, and the class can be parceled or serialized.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.SyntheseVille;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class SyntheseResponse implements Serializable {
	
	
	@SerializedName("result")
	protected List<SyntheseVille> villes;

	public List<SyntheseVille> getVilles() {
		return villes;
	}

	public void setVilles(List<SyntheseVille> villes) {
		this.villes = villes;
	}
}
