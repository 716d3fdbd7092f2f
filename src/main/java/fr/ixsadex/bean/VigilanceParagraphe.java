/*
 * Gson fills this holder from JSON, turning the keys "Intitule" and "Texte" into two lists of
 * strings. The accessors store and return the list references exactly as given.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VigilanceParagraphe implements Serializable {

	@SerializedName("Intitule")
	protected List<String> intitule;
	@SerializedName("Texte")
	protected List<String> texte;

	public List<String> getIntitule() {
		return intitule;
	}

	public void setIntitule(List<String> intitule) {
		this.intitule = intitule;
	}

	public List<String> getTexte() {
		return texte;
	}

	public void setTexte(List<String> texte) {
		this.texte = texte;
	}

}
