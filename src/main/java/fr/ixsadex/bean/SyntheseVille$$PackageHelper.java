/*
 * Static helpers that read ($FG$) or overwrite ($FS$) one field of a passed-in SyntheseVille,
 * keeping no state of their own, so the only state touched is the instance handed in. Readers
 * return the field exactly as stored and writers assign exactly what they are given. Nothing
 * checks the instance for null or validates the value, so a null SyntheseVille throws
 * NullPointerException and any String, null included, is accepted. Only date (long) and jour (int)
 * are primitives; the other 25 fields are Strings.
 */
package fr.ixsadex.bean;

/**
 * Gives code in any package static read and write access to each protected field of SyntheseVille,
 * bypassing its getters and setters. Only being in the same package lets it touch protected
 * members, so it must stay in fr.ixsadex.bean. Every field has exactly one reader and one writer
 * here, and a new field needs both added by hand. The order of the methods carries no meaning,
 * unlike the order in SyntheseVille$$Parcelable.
 */
public class SyntheseVille$$PackageHelper {

  /**
   * A String reader yields null when the field was never assigned, for example when the JSON
   * lacked that key or a setter was passed null.
   */
  public static String accessSyntheseVille$FG$description(SyntheseVille ville) {
    return ville.description;
  }

  public static String accessSyntheseVille$FG$iso0(SyntheseVille ville) {
    return ville.iso0;
  }

  public static String accessSyntheseVille$FG$directionVent(SyntheseVille ville) {
    return ville.directionVent;
  }

  public static String accessSyntheseVille$FG$lieuParent(SyntheseVille ville) {
    return ville.lieuParent;
  }

  /**
   * jour is an int, so an instance that never received a value reads as 0, which cannot be told
   * apart from a real 0.
   */
  public static int accessSyntheseVille$FG$jour(SyntheseVille ville) {
    return ville.jour;
  }

  public static String accessSyntheseVille$FG$forceRafales(SyntheseVille ville) {
    return ville.forceRafales;
  }

  public static String accessSyntheseVille$FG$complete(SyntheseVille ville) {
    return ville.complete;
  }

  public static String accessSyntheseVille$FG$nomLieu(SyntheseVille ville) {
    return ville.nomLieu;
  }

  public static String accessSyntheseVille$FG$vitesseVent(SyntheseVille ville) {
    return ville.vitesseVent;
  }

  public static String accessSyntheseVille$FG$temperatureMax(SyntheseVille ville) {
    return ville.temperatureMax;
  }

  public static String accessSyntheseVille$FG$picto(SyntheseVille ville) {
    return ville.picto;
  }

  public static String accessSyntheseVille$FG$probaNeige(SyntheseVille ville) {
    return ville.probaNeige;
  }

  public static String accessSyntheseVille$FG$indiceUV(SyntheseVille ville) {
    return ville.indiceUV;
  }

  public static String accessSyntheseVille$FG$temperatureMer(SyntheseVille ville) {
    return ville.temperatureMer;
  }

  public static String accessSyntheseVille$FG$etatMer(SyntheseVille ville) {
    return ville.etatMer;
  }

  /**
   * date is the only long field; it is handed back raw, with no unit conversion, and like jour it
   * defaults to 0 rather than null.
   */
  public static long accessSyntheseVille$FG$date(SyntheseVille ville) {
    return ville.date;
  }

  public static String accessSyntheseVille$FG$probaGel(SyntheseVille ville) {
    return ville.probaGel;
  }

  public static String accessSyntheseVille$FG$indiceConfiance(SyntheseVille ville) {
    return ville.indiceConfiance;
  }

  public static String accessSyntheseVille$FG$affichable(SyntheseVille ville) {
    return ville.affichable;
  }

  public static String accessSyntheseVille$FG$temperatureCarte(SyntheseVille ville) {
    return ville.temperatureCarte;
  }

  public static String accessSyntheseVille$FG$limitePluieNeige(SyntheseVille ville) {
    return ville.limitePluieNeige;
  }

  public static String accessSyntheseVille$FG$moment(SyntheseVille ville) {
    return ville.moment;
  }

  public static String accessSyntheseVille$FG$probaPluie(SyntheseVille ville) {
    return ville.probaPluie;
  }

  public static String accessSyntheseVille$FG$temperatureMin(SyntheseVille ville) {
    return ville.temperatureMin;
  }

  public static String accessSyntheseVille$FG$indicatif(SyntheseVille ville) {
    return ville.indicatif;
  }

  public static String accessSyntheseVille$FG$type(SyntheseVille ville) {
    return ville.type;
  }

  /**
   * name is the last reader; readers and writers list the fields in the same sequence, so a new
   * pair fits at the end of each block.
   */
  public static String accessSyntheseVille$FG$name(SyntheseVille ville) {
    return ville.name;
  }

  /**
   * Writers assign straight to the field. SyntheseVille's own setters are plain assignments too,
   * so setting a field here or through setX leaves the object in the same state. Passing null
   * clears a String field.
   */
  public static void accessSyntheseVille$FS$description(SyntheseVille ville, String description) {
    ville.description = description;
  }

  public static void accessSyntheseVille$FS$iso0(SyntheseVille ville, String iso0) {
    ville.iso0 = iso0;
  }

  public static void accessSyntheseVille$FS$directionVent(SyntheseVille ville, String directionVent) {
    ville.directionVent = directionVent;
  }

  public static void accessSyntheseVille$FS$lieuParent(SyntheseVille ville, String lieuParent) {
    ville.lieuParent = lieuParent;
  }

  /**
   * Takes an int to match the field; a long value has to be narrowed by the caller before it gets
   * here.
   */
  public static void accessSyntheseVille$FS$jour(SyntheseVille ville, int jour) {
    ville.jour = jour;
  }

  public static void accessSyntheseVille$FS$forceRafales(SyntheseVille ville, String forceRafales) {
    ville.forceRafales = forceRafales;
  }

  public static void accessSyntheseVille$FS$complete(SyntheseVille ville, String complete) {
    ville.complete = complete;
  }

  public static void accessSyntheseVille$FS$nomLieu(SyntheseVille ville, String nomLieu) {
    ville.nomLieu = nomLieu;
  }

  public static void accessSyntheseVille$FS$vitesseVent(SyntheseVille ville, String vitesseVent) {
    ville.vitesseVent = vitesseVent;
  }

  public static void accessSyntheseVille$FS$temperatureMax(SyntheseVille ville, String temperatureMax) {
    ville.temperatureMax = temperatureMax;
  }

  public static void accessSyntheseVille$FS$picto(SyntheseVille ville, String picto) {
    ville.picto = picto;
  }

  public static void accessSyntheseVille$FS$probaNeige(SyntheseVille ville, String probaNeige) {
    ville.probaNeige = probaNeige;
  }

  public static void accessSyntheseVille$FS$indiceUV(SyntheseVille ville, String indiceUV) {
    ville.indiceUV = indiceUV;
  }

  public static void accessSyntheseVille$FS$temperatureMer(SyntheseVille ville, String temperatureMer) {
    ville.temperatureMer = temperatureMer;
  }

  public static void accessSyntheseVille$FS$etatMer(SyntheseVille ville, String etatMer) {
    ville.etatMer = etatMer;
  }

  /**
   * Writes the long date field as given; nothing checks its sign or range.
   */
  public static void accessSyntheseVille$FS$date(SyntheseVille ville, long date) {
    ville.date = date;
  }

  public static void accessSyntheseVille$FS$probaGel(SyntheseVille ville, String probaGel) {
    ville.probaGel = probaGel;
  }

  public static void accessSyntheseVille$FS$indiceConfiance(SyntheseVille ville, String indiceConfiance) {
    ville.indiceConfiance = indiceConfiance;
  }

  public static void accessSyntheseVille$FS$affichable(SyntheseVille ville, String affichable) {
    ville.affichable = affichable;
  }

  public static void accessSyntheseVille$FS$temperatureCarte(SyntheseVille ville, String temperatureCarte) {
    ville.temperatureCarte = temperatureCarte;
  }

  public static void accessSyntheseVille$FS$limitePluieNeige(SyntheseVille ville, String limitePluieNeige) {
    ville.limitePluieNeige = limitePluieNeige;
  }

  public static void accessSyntheseVille$FS$moment(SyntheseVille ville, String moment) {
    ville.moment = moment;
  }

  public static void accessSyntheseVille$FS$probaPluie(SyntheseVille ville, String probaPluie) {
    ville.probaPluie = probaPluie;
  }

  public static void accessSyntheseVille$FS$temperatureMin(SyntheseVille ville, String temperatureMin) {
    ville.temperatureMin = temperatureMin;
  }

  public static void accessSyntheseVille$FS$indicatif(SyntheseVille ville, String indicatif) {
    ville.indicatif = indicatif;
  }

  public static void accessSyntheseVille$FS$type(SyntheseVille ville, String type) {
    ville.type = type;
  }

  /**
   * Any field added to SyntheseVille also needs a matching write in
   * SyntheseVille$$Parcelable.writeToParcel and a read at the same position in its Parcel
   * constructor, or that field is lost when the object crosses a Parcel.
   */
  public static void accessSyntheseVille$FS$name(SyntheseVille ville, String name) {
    ville.name = name;
  }
}
