/*
 * A record for one location that Gson fills from JSON whose keys match the field names. It can be
 * passed on by Java serialization and, through the @Parcel annotation, by the Ville$$Parcelable
 * wrapper in this package. Fields are protected so Ville$$Parcelable and Ville$$PackageHelper can
 * read and write them directly. The getters and setters here only store and return values, with no
 * checks. A field added here is neither parcelled nor reachable through the helper until those two
 * classes list it, because both name each field explicitly.
 */
package fr.ixsadex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * Ville$$Parcelable creates instances with new Ville(), so the class must keep a no-argument
 * constructor. Declaring only constructors that take parameters would break that call.
 */
@Parcel
public class Ville implements Serializable {

	@SerializedName("indicatif")
	protected String indicatif;
	@SerializedName("nom")
	protected String nom;
	@SerializedName("type")
	protected String type;
	@SerializedName("idPays")
	protected String idPays;
	@SerializedName("pays")
	protected String pays;
	@SerializedName("cartePays")
	protected String cartePays;
	/**
	 * gmtOffset, coordX, coordY and vigilanceCouleur are primitive ints. When a JSON object lacks
	 * one of these keys, the field stays 0, which cannot be told apart from a 0 that was actually
	 * sent.
	 */
	@SerializedName("gmtOffset")
	protected int gmtOffset;
	@SerializedName("taille")
	protected String taille;
	@SerializedName("coordX")
	protected int coordX;
	@SerializedName("coordY")
	protected int coordY;
	@SerializedName("insee")
	protected String insee;
	@SerializedName("pp")
	protected String pp;
	@SerializedName("codePostal")
	protected String codePostal;
	@SerializedName("numDept")
	protected String numDept;
	@SerializedName("nomDept")
	protected String nomDept;
	@SerializedName("carteDept")
	protected String carteDept;
	@SerializedName("region")
	protected String region;
	@SerializedName("carteRegion")
	protected String carteRegion;
	/**
	 * Latitude and longitude are kept as the strings received, so callers must parse them before
	 * doing any arithmetic.
	 */
	@SerializedName("latitude")
	protected String latitude;
	@SerializedName("longitude")
	protected String longitude;
	/**
	 * The six boolean flags stay false when their key is absent from the JSON, and they travel
	 * through a Parcel as the ints 1 or 0.
	 */
	@SerializedName("couvertPluie")
	protected boolean couvertPluie;
	@SerializedName("bulletinMontagne")
	protected boolean bulletinMontagne;
	@SerializedName("bulletinCote")
	protected boolean bulletinCote;
	@SerializedName("plage")
	protected boolean plage;
	@SerializedName("montagne")
	protected boolean montagne;
	@SerializedName("vigilance")
	protected boolean vigilance;
	@SerializedName("vigilanceCouleur")
	protected int vigilanceCouleur;

	public String getIndicatif() {
		return indicatif;
	}

	public void setIndicatif(String indicatif) {
		this.indicatif = indicatif;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIdPays() {
		return idPays;
	}

	public void setIdPays(String idPays) {
		this.idPays = idPays;
	}

	public String getPays() {
		return pays;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public String getCartePays() {
		return cartePays;
	}

	public void setCartePays(String cartePays) {
		this.cartePays = cartePays;
	}

	public int getGmtOffset() {
		return gmtOffset;
	}

	public void setGmtOffset(int gmtOffset) {
		this.gmtOffset = gmtOffset;
	}

	public String getTaille() {
		return taille;
	}

	public void setTaille(String taille) {
		this.taille = taille;
	}

	public int getCoordX() {
		return coordX;
	}

	public void setCoordX(int coordX) {
		this.coordX = coordX;
	}

	public int getCoordY() {
		return coordY;
	}

	public void setCoordY(int coordY) {
		this.coordY = coordY;
	}

	public String getInsee() {
		return insee;
	}

	public void setInsee(String insee) {
		this.insee = insee;
	}

	public String getPp() {
		return pp;
	}

	public void setPp(String pp) {
		this.pp = pp;
	}

	public String getCodePostal() {
		return codePostal;
	}

	public void setCodePostal(String codePostal) {
		this.codePostal = codePostal;
	}

	public String getNumDept() {
		return numDept;
	}

	public void setNumDept(String numDept) {
		this.numDept = numDept;
	}

	public String getNomDept() {
		return nomDept;
	}

	public void setNomDept(String nomDept) {
		this.nomDept = nomDept;
	}

	public String getCarteDept() {
		return carteDept;
	}

	public void setCarteDept(String carteDept) {
		this.carteDept = carteDept;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCarteRegion() {
		return carteRegion;
	}

	public void setCarteRegion(String carteRegion) {
		this.carteRegion = carteRegion;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * Boolean getters use the "is" prefix. Gson maps the fields themselves, so these method names
	 * do not affect the JSON keys.
	 */
	public boolean isCouvertPluie() {
		return couvertPluie;
	}

	public void setCouvertPluie(boolean couvertPluie) {
		this.couvertPluie = couvertPluie;
	}

	public boolean isBulletinMontagne() {
		return bulletinMontagne;
	}

	public void setBulletinMontagne(boolean bulletinMontagne) {
		this.bulletinMontagne = bulletinMontagne;
	}

	public boolean isBulletinCote() {
		return bulletinCote;
	}

	public void setBulletinCote(boolean bulletinCote) {
		this.bulletinCote = bulletinCote;
	}

	public boolean isPlage() {
		return plage;
	}

	public void setPlage(boolean plage) {
		this.plage = plage;
	}

	public boolean isMontagne() {
		return montagne;
	}

	public void setMontagne(boolean montagne) {
		this.montagne = montagne;
	}

	public boolean isVigilance() {
		return vigilance;
	}

	public void setVigilance(boolean vigilance) {
		this.vigilance = vigilance;
	}

	public int getVigilanceCouleur() {
		return vigilanceCouleur;
	}

	/**
	 * Accepts any int, since no range is enforced for vigilanceCouleur anywhere in this class.
	 */
	public void setVigilanceCouleur(int vigilanceCouleur) {
		this.vigilanceCouleur = vigilanceCouleur;
	}
}
