/*
 * Department as a string number and name, filled by Gson or by the constructor.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Department implements Serializable{

	@SerializedName("nom")
	protected String mNom;

	@SerializedName("numero")
	protected String mNumero;

	/**
	 * Kept because the two-argument constructor removes the implicit no-argument one.
	 */
	public Department(){}

	/**
	 * Takes the number first, then the name.
	 */
	public Department(String mNumero,String mNom){
		this.mNom = mNom;
		this.mNumero = mNumero;
	}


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
}
