/*
 * Converts a CarteResponse and the forecast objects nested inside it to and from an Android
 * Parcel. Writing starts at writeToParcel and goes down through CartePrevision, PrevisionLight,
 * Ville and PrevisionDetailLight. Reading follows the same path from the Parcel constructor
 * through the matching read methods. Each nested object is preceded by an int marker, -1 for null
 * and 1 otherwise, and each list or map by its size, or -1 when it is null. The Parcel stores
 * values without field names, so each read method must consume fields in exactly the order its
 * write method emits them. Private bean fields are reached through the PackageHelper accessors.
 */
package fr.ixsadex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import fr.ixsadex.bean.CartePrevision;
import fr.ixsadex.bean.CartePrevision$$PackageHelper;
import fr.ixsadex.bean.PrevisionDetailLight;
import fr.ixsadex.bean.PrevisionDetailLight$$PackageHelper;
import fr.ixsadex.bean.PrevisionLight;
import fr.ixsadex.bean.PrevisionLight$$PackageHelper;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.Ville$$PackageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;

public class CarteResponse$$Parcelable
    implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.CarteResponse>
{

  /**
   * The wrapped response, either built from a Parcel or supplied by the caller; getParcel returns
   * this same instance.
   */
  private fr.ixsadex.rest.model.CarteResponse carteResponse$$0;
  /**
   * Android finds this field by its name, CREATOR, when it rebuilds an instance from a Parcel, so
   * it must stay public and static.
   */
  public final static Creator$$17 CREATOR = new Creator$$17();

  /**
   * Rebuilds the response from data written by writeToParcel. A leading -1 marker leaves prevision
   * null; any other value means CartePrevision data follows.
   */
  public CarteResponse$$Parcelable(Parcel parcel$$0) {
    carteResponse$$0 = new fr.ixsadex.rest.model.CarteResponse();
    carteResponse$$0 .prevision  = (((parcel$$0 .readInt() == -1)?null :readfr_meteo_bean_CartePrevision(parcel$$0)));
  }

  /**
   * Wraps the given response without copying it, so changes made to it before writeToParcel runs
   * are the ones written.
   */
  public CarteResponse$$Parcelable(fr.ixsadex.rest.model.CarteResponse carteResponse$$1) {
    carteResponse$$0 = carteResponse$$1;
  }

  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    // The -1 and 1 markers written here are the values the Parcel constructor checks before it
    // reads a CartePrevision.
    if (carteResponse$$0 .prevision  == null) {
      parcel$$1 .writeInt(-1);
    } else {
      parcel$$1 .writeInt(1);
      writefr_meteo_bean_CartePrevision(carteResponse$$0 .prevision , parcel$$1);
    }
  }

  /**
   * Reads dateMiseAjour as a long, then the previsions list, then datePrevision as a long, in the
   * same order that writefr_meteo_bean_CartePrevision writes them.
   */
  private CartePrevision readfr_meteo_bean_CartePrevision(Parcel parcel$$2) {
    List<PrevisionLight> list$$0;
    CartePrevision cartePrevision$$0 = new CartePrevision();
    CartePrevision$$PackageHelper.accessCartePrevision$FS$dateMiseAjour(cartePrevision$$0, parcel$$2 .readLong());
    {
      // A negative count restores a null list. For a count of 3, three entries are read, each with
      // its own marker first. A -1 marker adds a null element, so the positions of the elements
      // are kept.
      int int$$0 = parcel$$2 .readInt();
      if (int$$0 <0) {
        list$$0  = null;
      } else {
        list$$0  = new ArrayList<PrevisionLight>();
        for (int int$$1 = 0; int$$1 <int$$0; int$$1++) {
          fr.ixsadex.bean.PrevisionLight previsionLight$$1;
          previsionLight$$1  = (((parcel$$2 .readInt() == -1)?null :readfr_meteo_bean_PrevisionLight(parcel$$2)));
          list$$0 .add(previsionLight$$1);
        }
      }
    }
    CartePrevision$$PackageHelper.accessCartePrevision$FS$previsions(cartePrevision$$0, list$$0);
    CartePrevision$$PackageHelper.accessCartePrevision$FS$datePrevision(cartePrevision$$0, parcel$$2 .readLong());
    return cartePrevision$$0;
  }

  /**
   * Reads the ville reference with its null marker, then the previsionsMeteo map, which is the
   * order writefr_meteo_bean_PrevisionLight uses.
   */
  private PrevisionLight readfr_meteo_bean_PrevisionLight(Parcel parcel$$3) {
    HashMap<String, PrevisionDetailLight> map$$0;
    PrevisionLight previsionLight$$0 = new PrevisionLight();
    PrevisionLight$$PackageHelper.accessPrevisionLight$FS$ville(previsionLight$$0, parcel$$3 .readInt() == -1 ? null :readfr_meteo_bean_Ville(parcel$$3));
    {
      // A negative size restores a null map. Otherwise each of the int$$2 entries is read as a key
      // string, then the value's null marker, then the value's fields if the marker is not -1.
      int int$$2 = parcel$$3 .readInt();
      if (int$$2 <0) {
        map$$0  = null;
      } else {
        map$$0  = new HashMap<String, PrevisionDetailLight>();
        for (int int$$3 = 0; int$$3 <int$$2; int$$3++) {
          String key$$0;
          fr.ixsadex.bean.PrevisionDetailLight value$$0;
          key$$0  = parcel$$3 .readString();
          value$$0  = (((parcel$$3 .readInt() == -1)?null :readfr_meteo_bean_PrevisionDetailLight(parcel$$3)));
          map$$0 .put(key$$0 , value$$0 );
        }
      }
    }
    PrevisionLight$$PackageHelper.accessPrevisionLight$FS$previsionsMeteo(previsionLight$$0, map$$0);
    return previsionLight$$0;
  }

  /**
   * Reads every Ville field in the fixed order of writefr_meteo_bean_Ville. Booleans travel as
   * ints, and only 1 reads back as true. Adding or reordering a field needs the same change in
   * both methods, or every later field is read from the wrong position.
   */
  private Ville readfr_meteo_bean_Ville(Parcel parcel$$4) {
    Ville ville$$0 = new Ville();
    Ville$$PackageHelper.accessVille$FS$pp(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$vigilanceCouleur(ville$$0, parcel$$4 .readInt());
    Ville$$PackageHelper.accessVille$FS$bulletinCote(ville$$0, (parcel$$4 .readInt() == 1));
    Ville$$PackageHelper.accessVille$FS$coordX(ville$$0, parcel$$4 .readInt());
    Ville$$PackageHelper.accessVille$FS$coordY(ville$$0, parcel$$4 .readInt());
    Ville$$PackageHelper.accessVille$FS$bulletinMontagne(ville$$0, (parcel$$4 .readInt() == 1));
    Ville$$PackageHelper.accessVille$FS$indicatif(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$cartePays(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$nomDept(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$latitude(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$type(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$nom(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$carteRegion(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$vigilance(ville$$0, (parcel$$4 .readInt() == 1));
    Ville$$PackageHelper.accessVille$FS$idPays(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$gmtOffset(ville$$0, parcel$$4 .readInt());
    Ville$$PackageHelper.accessVille$FS$couvertPluie(ville$$0, (parcel$$4 .readInt() == 1));
    Ville$$PackageHelper.accessVille$FS$carteDept(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$numDept(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$longitude(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$plage(ville$$0, (parcel$$4 .readInt() == 1));
    Ville$$PackageHelper.accessVille$FS$codePostal(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$taille(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$insee(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$region(ville$$0, parcel$$4 .readString());
    Ville$$PackageHelper.accessVille$FS$montagne(ville$$0, (parcel$$4 .readInt() == 1));
    Ville$$PackageHelper.accessVille$FS$pays(ville$$0, parcel$$4 .readString());
    return ville$$0;
  }

  /**
   * Reads date as a long, jourNumber as an int and all other fields as strings, in the order
   * writefr_meteo_bean_PrevisionDetailLight writes them.
   */
  private PrevisionDetailLight readfr_meteo_bean_PrevisionDetailLight(Parcel parcel$$5) {
    PrevisionDetailLight previsionDetailLight$$0 = new PrevisionDetailLight();
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$date(previsionDetailLight$$0, parcel$$5 .readLong());
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$vitesseVent(previsionDetailLight$$0, parcel$$5 .readString());
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$forceRafales(previsionDetailLight$$0, parcel$$5 .readString());
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$indiceConfiance(previsionDetailLight$$0, parcel$$5 .readString());
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$temperatureMax(previsionDetailLight$$0, parcel$$5 .readString());
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$temperatureCarte(previsionDetailLight$$0, parcel$$5 .readString());
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$name(previsionDetailLight$$0, parcel$$5 .readString());
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$jourNumber(previsionDetailLight$$0, parcel$$5 .readInt());
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$temperatureMin(previsionDetailLight$$0, parcel$$5 .readString());
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$picto(previsionDetailLight$$0, parcel$$5 .readString());
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$directionVent(previsionDetailLight$$0, parcel$$5 .readString());
    PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FS$moment(previsionDetailLight$$0, parcel$$5 .readString());
    return previsionDetailLight$$0;
  }

  /**
   * Writes dateMiseAjour, then the previsions list, then datePrevision. The list is written as its
   * size, or -1 if it is null, and each element is written as a marker followed by its fields.
   */
  private void writefr_meteo_bean_CartePrevision(CartePrevision cartePrevision$$1, Parcel parcel$$6) {
    parcel$$6 .writeLong(CartePrevision$$PackageHelper.accessCartePrevision$FG$dateMiseAjour(cartePrevision$$1));
    if (CartePrevision$$PackageHelper.accessCartePrevision$FG$previsions(cartePrevision$$1) == null) {
      parcel$$6 .writeInt(-1);
    } else {
      // The size goes first so the reader knows how many entries to take. For example, the list
      // [a, null] writes 2, then 1 followed by a's fields, then -1.
      parcel$$6 .writeInt(CartePrevision$$PackageHelper.accessCartePrevision$FG$previsions(cartePrevision$$1).size());
      for (PrevisionLight previsionLight$$2 : (List<PrevisionLight>) CartePrevision$$PackageHelper.accessCartePrevision$FG$previsions(cartePrevision$$1)) {
        if (previsionLight$$2 == null) {
          parcel$$6 .writeInt(-1);
        } else {
          parcel$$6 .writeInt(1);
          writefr_meteo_bean_PrevisionLight(previsionLight$$2, parcel$$6);
        }
      }
    }
    parcel$$6 .writeLong(CartePrevision$$PackageHelper.accessCartePrevision$FG$datePrevision(cartePrevision$$1));
  }

  /**
   * Writes ville with its null marker, then the previsionsMeteo map as its size, or -1 if it is
   * null, followed by its entries.
   */
  private void writefr_meteo_bean_PrevisionLight(PrevisionLight previsionLight$$3, Parcel parcel$$7) {
    if (PrevisionLight$$PackageHelper.accessPrevisionLight$FG$ville(previsionLight$$3) == null) {
      parcel$$7 .writeInt(-1);
    } else {
      parcel$$7 .writeInt(1);
      writefr_meteo_bean_Ville(PrevisionLight$$PackageHelper.accessPrevisionLight$FG$ville(previsionLight$$3), parcel$$7);
    }
    if (PrevisionLight$$PackageHelper.accessPrevisionLight$FG$previsionsMeteo(previsionLight$$3) == null) {
      parcel$$7 .writeInt(-1);
    } else {
      parcel$$7 .writeInt(PrevisionLight$$PackageHelper.accessPrevisionLight$FG$previsionsMeteo(previsionLight$$3).size());
      // Entries are written in this map's iteration order. The reader puts them into a new
      // HashMap, so the order on the reading side can differ.
      for (Map.Entry<String, PrevisionDetailLight> mapEntry$$0 : (Set<Map.Entry<String, PrevisionDetailLight>>) PrevisionLight$$PackageHelper.accessPrevisionLight$FG$previsionsMeteo(previsionLight$$3).entrySet()) {
        // Parcel.writeString accepts null, so the key needs no separate marker.
        parcel$$7 .writeString(mapEntry$$0 .getKey());
        if (mapEntry$$0 .getValue() == null) {
          parcel$$7 .writeInt(-1);
        } else {
          parcel$$7 .writeInt(1);
          writefr_meteo_bean_PrevisionDetailLight(mapEntry$$0 .getValue(), parcel$$7);
        }
      }
    }
  }

  /**
   * Writes every Ville field, with booleans encoded as 1 for true and 0 for false to match the ==
   * 1 checks in readfr_meteo_bean_Ville.
   */
  private void writefr_meteo_bean_Ville(Ville ville$$1, Parcel parcel$$8) {
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$pp(ville$$1));
    parcel$$8 .writeInt(Ville$$PackageHelper.accessVille$FG$vigilanceCouleur(ville$$1));
    parcel$$8 .writeInt((Ville$$PackageHelper.accessVille$FG$bulletinCote(ville$$1)? 1 : 0));
    parcel$$8 .writeInt(Ville$$PackageHelper.accessVille$FG$coordX(ville$$1));
    parcel$$8 .writeInt(Ville$$PackageHelper.accessVille$FG$coordY(ville$$1));
    parcel$$8 .writeInt((Ville$$PackageHelper.accessVille$FG$bulletinMontagne(ville$$1)? 1 : 0));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$indicatif(ville$$1));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$cartePays(ville$$1));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$nomDept(ville$$1));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$latitude(ville$$1));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$type(ville$$1));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$nom(ville$$1));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$carteRegion(ville$$1));
    parcel$$8 .writeInt((Ville$$PackageHelper.accessVille$FG$vigilance(ville$$1)? 1 : 0));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$idPays(ville$$1));
    parcel$$8 .writeInt(Ville$$PackageHelper.accessVille$FG$gmtOffset(ville$$1));
    parcel$$8 .writeInt((Ville$$PackageHelper.accessVille$FG$couvertPluie(ville$$1)? 1 : 0));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$carteDept(ville$$1));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$numDept(ville$$1));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$longitude(ville$$1));
    parcel$$8 .writeInt((Ville$$PackageHelper.accessVille$FG$plage(ville$$1)? 1 : 0));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$codePostal(ville$$1));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$taille(ville$$1));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$insee(ville$$1));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$region(ville$$1));
    parcel$$8 .writeInt((Ville$$PackageHelper.accessVille$FG$montagne(ville$$1)? 1 : 0));
    parcel$$8 .writeString(Ville$$PackageHelper.accessVille$FG$pays(ville$$1));
  }

  /**
   * Writes date as a long, jourNumber as an int and the rest as strings, in the order that
   * readfr_meteo_bean_PrevisionDetailLight expects.
   */
  private void writefr_meteo_bean_PrevisionDetailLight(PrevisionDetailLight previsionDetailLight$$1, Parcel parcel$$9) {
    parcel$$9 .writeLong(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$date(previsionDetailLight$$1));
    parcel$$9 .writeString(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$vitesseVent(previsionDetailLight$$1));
    parcel$$9 .writeString(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$forceRafales(previsionDetailLight$$1));
    parcel$$9 .writeString(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$indiceConfiance(previsionDetailLight$$1));
    parcel$$9 .writeString(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$temperatureMax(previsionDetailLight$$1));
    parcel$$9 .writeString(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$temperatureCarte(previsionDetailLight$$1));
    parcel$$9 .writeString(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$name(previsionDetailLight$$1));
    parcel$$9 .writeInt(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$jourNumber(previsionDetailLight$$1));
    parcel$$9 .writeString(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$temperatureMin(previsionDetailLight$$1));
    parcel$$9 .writeString(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$picto(previsionDetailLight$$1));
    parcel$$9 .writeString(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$directionVent(previsionDetailLight$$1));
    parcel$$9 .writeString(PrevisionDetailLight$$PackageHelper.accessPrevisionDetailLight$FG$moment(previsionDetailLight$$1));
  }

  /**
   * Returns the wrapped instance itself, not a copy.
   */
  @Override
  public fr.ixsadex.rest.model.CarteResponse getParcel() {
    return carteResponse$$0;
  }

  /**
   * Returns 0 because the Parcel carries no special objects such as file descriptors.
   */
  @Override
  public int describeContents() {
    return  0;
  }

  /**
   * Android uses this factory to create instances from a Parcel and to allocate typed arrays of
   * them.
   */
  private static final class Creator$$17 implements Parcelable.Creator<CarteResponse$$Parcelable> {

    @Override
    public CarteResponse$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new CarteResponse$$Parcelable(parcel$$0);
    }

    @Override
    public CarteResponse$$Parcelable[] newArray(int size) {
      // The new array holds only nulls, which Android fills in itself.
      return new CarteResponse$$Parcelable[(size)] ;
    }

  }

}
