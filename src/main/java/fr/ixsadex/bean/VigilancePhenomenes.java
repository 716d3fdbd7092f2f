/*
 * Gson fills this holder from one JSON object: "@evenement" becomes a string, "Datevigilance" a
 * list of strings and "TexteRouge" a single string. The accessors store and return references
 * directly, so a caller holding the list sees any later change to it.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VigilancePhenomenes implements Serializable {

	@SerializedName("@evenement")
	protected String evenement;
	@SerializedName("Datevigilance")
	protected List<String> dateVigilance;
	@SerializedName("TexteRouge")
	protected String texteRouge;

	public String getEvenement() {
		return evenement;
	}

	public void setEvenement(String evenement) {
		this.evenement = evenement;
	}

	public List<String> getDateVigilance() {
		return dateVigilance;
	}

	public void setDateVigilance(List<String> dateVigilance) {
		this.dateVigilance = dateVigilance;
	}

	public String getTexteRouge() {
		return texteRouge;
	}

	public void setTexteRouge(String texteRouge) {
		this.texteRouge = texteRouge;
	}
}
