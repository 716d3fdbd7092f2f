/*
 * Gives other code in this package a second, stateless route to all 27 fields of Ville, with one
 * static read and one static write per field. No call depends on another, so they can be used in
 * any order. Getters and setters touch the field itself, so a value written here is what Ville's
 * own getters, Gson and Ville$$Parcelable see next.
 */
package fr.ixsadex.bean;

/**
 * Static accessors for Ville's protected fields, callable from any class in fr.ixsadex.bean. The
 * $FG$ methods return a field's value and the $FS$ methods assign it, going around Ville's getters
 * and setters, so changes to those accessors do not reach these. Each method dereferences its
 * Ville argument, so passing null throws NullPointerException.
 */
public class Ville$$PackageHelper {

	/**
	 * The getters come first and the setters after, and both cover every field of Ville. A field
	 * added to Ville gets no accessor here until a matching pair is added.
	 */
	public static String accessVille$FG$carteRegion(Ville ville) {
		return ville.carteRegion;
	}

	public static String accessVille$FG$indicatif(Ville ville) {
		return ville.indicatif;
	}

	public static String accessVille$FG$cartePays(Ville ville) {
		return ville.cartePays;
	}

	public static String accessVille$FG$pays(Ville ville) {
		return ville.pays;
	}

	public static String accessVille$FG$nomDept(Ville ville) {
		return ville.nomDept;
	}

	public static String accessVille$FG$codePostal(Ville ville) {
		return ville.codePostal;
	}

	/**
	 * Boolean fields come back as primitives. A Ville whose flag was never assigned reads false,
	 * never null.
	 */
	public static boolean accessVille$FG$bulletinMontagne(Ville ville) {
		return ville.bulletinMontagne;
	}

	public static String accessVille$FG$latitude(Ville ville) {
		return ville.latitude;
	}

	public static boolean accessVille$FG$vigilance(Ville ville) {
		return ville.vigilance;
	}

	/**
	 * Int fields such as coordY read 0 when never assigned, and nothing here can tell that apart
	 * from a real 0.
	 */
	public static int accessVille$FG$coordY(Ville ville) {
		return ville.coordY;
	}

	public static String accessVille$FG$numDept(Ville ville) {
		return ville.numDept;
	}

	public static int accessVille$FG$gmtOffset(Ville ville) {
		return ville.gmtOffset;
	}

	public static boolean accessVille$FG$plage(Ville ville) {
		return ville.plage;
	}

	public static String accessVille$FG$insee(Ville ville) {
		return ville.insee;
	}

	public static int accessVille$FG$coordX(Ville ville) {
		return ville.coordX;
	}

	public static boolean accessVille$FG$couvertPluie(Ville ville) {
		return ville.couvertPluie;
	}

	public static String accessVille$FG$carteDept(Ville ville) {
		return ville.carteDept;
	}

	/**
	 * Returns vigilanceCouleur as stored, with no check on its range.
	 */
	public static int accessVille$FG$vigilanceCouleur(Ville ville) {
		return ville.vigilanceCouleur;
	}

	public static String accessVille$FG$longitude(Ville ville) {
		return ville.longitude;
	}

	public static String accessVille$FG$region(Ville ville) {
		return ville.region;
	}

	public static String accessVille$FG$type(Ville ville) {
		return ville.type;
	}

	public static String accessVille$FG$pp(Ville ville) {
		return ville.pp;
	}

	public static boolean accessVille$FG$bulletinCote(Ville ville) {
		return ville.bulletinCote;
	}

	public static String accessVille$FG$nom(Ville ville) {
		return ville.nom;
	}

	public static boolean accessVille$FG$montagne(Ville ville) {
		return ville.montagne;
	}

	public static String accessVille$FG$idPays(Ville ville) {
		return ville.idPays;
	}

	public static String accessVille$FG$taille(Ville ville) {
		return ville.taille;
	}

	/**
	 * Setters overwrite the field with no checks. Passing null to a String setter stores null, and
	 * Ville's getter then returns that null.
	 */
	public static void accessVille$FS$carteRegion(Ville ville, String carteRegion) {
		ville.carteRegion = carteRegion;
	}

	public static void accessVille$FS$indicatif(Ville ville, String indicatif) {
		ville.indicatif = indicatif;
	}

	public static void accessVille$FS$cartePays(Ville ville, String cartePays) {
		ville.cartePays = cartePays;
	}

	public static void accessVille$FS$pays(Ville ville, String pays) {
		ville.pays = pays;
	}

	public static void accessVille$FS$nomDept(Ville ville, String nomDept) {
		ville.nomDept = nomDept;
	}

	public static void accessVille$FS$codePostal(Ville ville, String codePostal) {
		ville.codePostal = codePostal;
	}

	/**
	 * Boolean setters accept either value. The field later goes into a Parcel as 1 or 0.
	 */
	public static void accessVille$FS$bulletinMontagne(Ville ville, boolean bulletinMontagne) {
		ville.bulletinMontagne = bulletinMontagne;
	}

	public static void accessVille$FS$latitude(Ville ville, String latitude) {
		ville.latitude = latitude;
	}

	public static void accessVille$FS$vigilance(Ville ville, boolean vigilance) {
		ville.vigilance = vigilance;
	}

	/**
	 * Int setters accept any int, including negatives, with no range check.
	 */
	public static void accessVille$FS$coordY(Ville ville, int coordY) {
		ville.coordY = coordY;
	}

	public static void accessVille$FS$numDept(Ville ville, String numDept) {
		ville.numDept = numDept;
	}

	public static void accessVille$FS$gmtOffset(Ville ville, int gmtOffset) {
		ville.gmtOffset = gmtOffset;
	}

	public static void accessVille$FS$plage(Ville ville, boolean plage) {
		ville.plage = plage;
	}

	public static void accessVille$FS$insee(Ville ville, String insee) {
		ville.insee = insee;
	}

	public static void accessVille$FS$coordX(Ville ville, int coordX) {
		ville.coordX = coordX;
	}

	public static void accessVille$FS$couvertPluie(Ville ville, boolean couvertPluie) {
		ville.couvertPluie = couvertPluie;
	}

	public static void accessVille$FS$carteDept(Ville ville, String carteDept) {
		ville.carteDept = carteDept;
	}

	public static void accessVille$FS$vigilanceCouleur(Ville ville, int vigilanceCouleur) {
		ville.vigilanceCouleur = vigilanceCouleur;
	}

	public static void accessVille$FS$longitude(Ville ville, String longitude) {
		ville.longitude = longitude;
	}

	public static void accessVille$FS$region(Ville ville, String region) {
		ville.region = region;
	}

	public static void accessVille$FS$type(Ville ville, String type) {
		ville.type = type;
	}

	public static void accessVille$FS$pp(Ville ville, String pp) {
		ville.pp = pp;
	}

	public static void accessVille$FS$bulletinCote(Ville ville, boolean bulletinCote) {
		ville.bulletinCote = bulletinCote;
	}

	public static void accessVille$FS$nom(Ville ville, String nom) {
		ville.nom = nom;
	}

	public static void accessVille$FS$montagne(Ville ville, boolean montagne) {
		ville.montagne = montagne;
	}

	public static void accessVille$FS$idPays(Ville ville, String idPays) {
		ville.idPays = idPays;
	}

	/**
	 * The helper keeps the caller's String reference. Because String is immutable, the stored
	 * value cannot change after this call.
	 */
	public static void accessVille$FS$taille(Ville ville, String taille) {
		ville.taille = taille;
	}
}
