/*
 * Static getters and setters that reach directly into the protected fields of PrevisionDetail, one
 * of each per field, so other code in the fr.ixsadex.bean package can read or write a forecast's
 * state without its bean methods. Methods marked $FG$ return a field's current value and methods
 * marked $FS$ overwrite it. The class holds no state of its own, so calls can be made in any order
 * and affect only the target passed in. Access works only because the fields are protected and
 * this class shares their package.
 */
package fr.ixsadex.bean;

//This is a generated class and is not intended for modification.
public class PrevisionDetail$$PackageHelper {
  /**
   * Each getter dereferences target with no null check, so a null target throws
   * NullPointerException; a String field that was never set comes back as null.
   */
  public static String accessPrevisionDetail$FG$temperatureCarte(PrevisionDetail target) {
    return target.temperatureCarte;
  }

  public static String accessPrevisionDetail$FG$iso1(PrevisionDetail target) {
    return target.iso1;
  }

  /**
   * Boolean fields default to false on a freshly built PrevisionDetail, so this returns false
   * until something assigns it.
   */
  public static boolean accessPrevisionDetail$FG$affichable(PrevisionDetail target) {
    return target.affichable;
  }

  public static String accessPrevisionDetail$FG$indiceUV(PrevisionDetail target) {
    return target.indiceUV;
  }

  /**
   * The date is a raw long copied as is; no unit or time zone is applied here, and an unset value
   * reads as 0.
   */
  public static long accessPrevisionDetail$FG$date(PrevisionDetail target) {
    return target.date;
  }

  public static String accessPrevisionDetail$FG$creneauFin(PrevisionDetail target) {
    return target.creneauFin;
  }

  public static String accessPrevisionDetail$FG$temperatureMer(PrevisionDetail target) {
    return target.temperatureMer;
  }

  public static String accessPrevisionDetail$FG$name(PrevisionDetail target) {
    return target.name;
  }

  public static String accessPrevisionDetail$FG$vitesseVent(PrevisionDetail target) {
    return target.vitesseVent;
  }

  public static String accessPrevisionDetail$FG$temperatureMin(PrevisionDetail target) {
    return target.temperatureMin;
  }

  public static boolean accessPrevisionDetail$FG$complete(PrevisionDetail target) {
    return target.complete;
  }

  public static String accessPrevisionDetail$FG$indiceConfiance(PrevisionDetail target) {
    return target.indiceConfiance;
  }

  public static String accessPrevisionDetail$FG$moment(PrevisionDetail target) {
    return target.moment;
  }

  public static String accessPrevisionDetail$FG$forceRafales(PrevisionDetail target) {
    return target.forceRafales;
  }

  /**
   * The value read here is the one Gson fills from the JSON key "jour", not "jourNumber"; an unset
   * value reads as 0.
   */
  public static int accessPrevisionDetail$FG$jourNumber(PrevisionDetail target) {
    return target.jourNumber;
  }

  public static String accessPrevisionDetail$FG$directionVent(PrevisionDetail target) {
    return target.directionVent;
  }

  public static String accessPrevisionDetail$FG$probaNeige(PrevisionDetail target) {
    return target.probaNeige;
  }

  public static String accessPrevisionDetail$FG$description(PrevisionDetail target) {
    return target.description;
  }

  public static String accessPrevisionDetail$FG$picto(PrevisionDetail target) {
    return target.picto;
  }

  public static String accessPrevisionDetail$FG$probaGel(PrevisionDetail target) {
    return target.probaGel;
  }

  public static String accessPrevisionDetail$FG$etatMer(PrevisionDetail target) {
    return target.etatMer;
  }

  public static String accessPrevisionDetail$FG$creneauDebut(PrevisionDetail target) {
    return target.creneauDebut;
  }

  public static String accessPrevisionDetail$FG$temperatureMax(PrevisionDetail target) {
    return target.temperatureMax;
  }

  public static String accessPrevisionDetail$FG$probaPluie(PrevisionDetail target) {
    return target.probaPluie;
  }

  /**
   * This is the last getter; the setters below take the same fields in the same order.
   */
  public static String accessPrevisionDetail$FG$limitePluieNeige(PrevisionDetail target) {
    return target.limitePluieNeige;
  }

  /**
   * Setters assign the value as given, with no validation, trimming or null check on the value,
   * and return nothing; a null target still throws NullPointerException.
   */
  public static void accessPrevisionDetail$FS$temperatureCarte(PrevisionDetail target, String value) {
    target.temperatureCarte = value;
  }

  /**
   * Writes the field that Gson maps from the JSON key "iso0"; the Java name iso1 is used here
   * regardless.
   */
  public static void accessPrevisionDetail$FS$iso1(PrevisionDetail target, String value) {
    target.iso1 = value;
  }

  public static void accessPrevisionDetail$FS$affichable(PrevisionDetail target, boolean value) {
    target.affichable = value;
  }

  public static void accessPrevisionDetail$FS$indiceUV(PrevisionDetail target, String value) {
    target.indiceUV = value;
  }

  /**
   * Any long is accepted, including negatives and 0, since the field is stored unchecked.
   */
  public static void accessPrevisionDetail$FS$date(PrevisionDetail target, long value) {
    target.date = value;
  }

  public static void accessPrevisionDetail$FS$creneauFin(PrevisionDetail target, String value) {
    target.creneauFin = value;
  }

  public static void accessPrevisionDetail$FS$temperatureMer(PrevisionDetail target, String value) {
    target.temperatureMer = value;
  }

  public static void accessPrevisionDetail$FS$name(PrevisionDetail target, String value) {
    target.name = value;
  }

  public static void accessPrevisionDetail$FS$vitesseVent(PrevisionDetail target, String value) {
    target.vitesseVent = value;
  }

  public static void accessPrevisionDetail$FS$temperatureMin(PrevisionDetail target, String value) {
    target.temperatureMin = value;
  }

  /**
   * Stored as a plain boolean; the parcel wrapper later encodes it as 1 or 0.
   */
  public static void accessPrevisionDetail$FS$complete(PrevisionDetail target, boolean value) {
    target.complete = value;
  }

  public static void accessPrevisionDetail$FS$indiceConfiance(PrevisionDetail target, String value) {
    target.indiceConfiance = value;
  }

  public static void accessPrevisionDetail$FS$moment(PrevisionDetail target, String value) {
    target.moment = value;
  }

  public static void accessPrevisionDetail$FS$forceRafales(PrevisionDetail target, String value) {
    target.forceRafales = value;
  }

  /**
   * Any int is stored unchecked, including negatives.
   */
  public static void accessPrevisionDetail$FS$jourNumber(PrevisionDetail target, int value) {
    target.jourNumber = value;
  }

  public static void accessPrevisionDetail$FS$directionVent(PrevisionDetail target, String value) {
    target.directionVent = value;
  }

  public static void accessPrevisionDetail$FS$probaNeige(PrevisionDetail target, String value) {
    target.probaNeige = value;
  }

  public static void accessPrevisionDetail$FS$description(PrevisionDetail target, String value) {
    target.description = value;
  }

  public static void accessPrevisionDetail$FS$picto(PrevisionDetail target, String value) {
    target.picto = value;
  }

  public static void accessPrevisionDetail$FS$probaGel(PrevisionDetail target, String value) {
    target.probaGel = value;
  }

  public static void accessPrevisionDetail$FS$etatMer(PrevisionDetail target, String value) {
    target.etatMer = value;
  }

  public static void accessPrevisionDetail$FS$creneauDebut(PrevisionDetail target, String value) {
    target.creneauDebut = value;
  }

  public static void accessPrevisionDetail$FS$temperatureMax(PrevisionDetail target, String value) {
    target.temperatureMax = value;
  }

  public static void accessPrevisionDetail$FS$probaPluie(PrevisionDetail target, String value) {
    target.probaPluie = value;
  }

  /**
   * Like every setter here, this bypasses setLimitePluieNeige on the bean, though that method also
   * only assigns the field.
   */
  public static void accessPrevisionDetail$FS$limitePluieNeige(PrevisionDetail target, String value) {
    target.limitePluieNeige = value;
  }
}
