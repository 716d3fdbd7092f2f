/*
 * Entry of name, number and map code, all strings from Gson; unlike Department it has only the
 * implicit constructor.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DomTom implements Serializable{

	@SerializedName("nom")
	protected String mNom;

	@SerializedName("numero")
	protected String mNumero;

	/**
	 * Null when "codeCarte" is absent.
	 */
	@SerializedName("codeCarte")
	protected String mCodeCarte;

	public String getmNumero() {
		return mNumero;
	}

	public void setmNumero(String mNumero) {
		this.mNumero = mNumero;
	}

	public String getmNom() {
		return mNom;
	}

	public void setmNom(String mNom) {
		this.mNom = mNom;
	}

	public String getmCodeCarte() {
		return mCodeCarte;
	}

	public void setmCodeCarte(String mCodeCarte) {
		this.mCodeCarte = mCodeCarte;
	}
}
