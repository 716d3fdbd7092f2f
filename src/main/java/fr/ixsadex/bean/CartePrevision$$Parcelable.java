/*
 * Moves a CartePrevision through an Android Parcel for the Parceler library's ParcelWrapper
 * interface. writeToParcel flattens the object tree depth first: CartePrevision, then each
 * PrevisionLight, its Ville and its map of PrevisionDetailLight. The Parcel constructor, reached
 * through CREATOR, reads the values back in the same order into new objects. A null list, map or
 * element is written as -1 in place of a count or presence flag, with 1 marking a present element.
 * Each writer and reader pair must keep its fields in the same order, since a Parcel carries no
 * field names.
 */
package fr.ixsadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.parceler.ParcelWrapper;

public class CartePrevision$$Parcelable implements Parcelable, ParcelWrapper<CartePrevision> {

  /**
   * The wrapped object: supplied by the first constructor for writing, or built by the Parcel
   * constructor when reading, and returned by getParcel.
   */
  private CartePrevision cartePrevision;

  /**
   * Keeps the given reference without copying; writeToParcel dereferences it, so it must not be
   * null when the wrapper is written.
   */
  public CartePrevision$$Parcelable(CartePrevision prevision) {
    cartePrevision = prevision;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Write order here (dateMiseAjour, previsions, datePrevision) is the read order in the Parcel
    // constructor; swapping two steps on one side misreads every later value.
    parcel.writeLong(cartePrevision.dateMiseAjour);
    if(cartePrevision.previsions == null) {
      // -1 in the count slot means a null list, so the reader can tell null from an empty list,
      // which writes 0.
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(cartePrevision.previsions.size());
      for(fr.ixsadex.bean.PrevisionLight previsionLight : cartePrevision.previsions) {
        // Each element gets a flag before its data: with [p, null] the parcel holds 2, then 1
        // followed by p's fields, then -1.
        if(previsionLight == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          writefr_meteo_bean_PrevisionLight(previsionLight, parcel);
        }
      }
    }
    parcel.writeLong(cartePrevision.datePrevision);
  }


  private void writefr_meteo_bean_PrevisionLight(fr.ixsadex.bean.PrevisionLight previsionLight, Parcel parcel) {
    if(previsionLight.ville == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writefr_meteo_bean_Ville(previsionLight.ville, parcel);
    }
    if(previsionLight.previsionsMeteo == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(previsionLight.previsionsMeteo.size());
      // Entries go out in the map's own iteration order, each as key, then a -1 or 1 flag, then
      // the value fields; the reader puts them into a HashMap, so order is not kept.
      for(Map.Entry<java.lang.String, fr.ixsadex.bean.PrevisionDetailLight> entry : previsionLight.previsionsMeteo.entrySet()) {
        parcel.writeString(entry.getKey());
        if(entry.getValue() == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          writefr_meteo_bean_PrevisionDetailLight(entry.getValue(), parcel);
        }
      }
    }
  }

  /**
   * Reads the twelve fields in the order writefr_meteo_bean_PrevisionDetailLight writes them;
   * after the leading long, jourNumber is the only int among the strings.
   */
  private fr.ixsadex.bean.PrevisionDetailLight readfr_meteo_bean_PrevisionDetailLight(Parcel parcel) {
    fr.ixsadex.bean.PrevisionDetailLight previsionDetailLight = new fr.ixsadex.bean.PrevisionDetailLight();
    previsionDetailLight.date = parcel.readLong();
    previsionDetailLight.vitesseVent = parcel.readString();
    previsionDetailLight.forceRafales = parcel.readString();
    previsionDetailLight.indiceConfiance = parcel.readString();
    previsionDetailLight.temperatureMax = parcel.readString();
    previsionDetailLight.temperatureCarte = parcel.readString();
    previsionDetailLight.name = parcel.readString();
    previsionDetailLight.jourNumber = parcel.readInt();
    previsionDetailLight.temperatureMin = parcel.readString();
    previsionDetailLight.picto = parcel.readString();
    previsionDetailLight.directionVent = parcel.readString();
    previsionDetailLight.moment = parcel.readString();
    return previsionDetailLight;
  }





  private void writefr_meteo_bean_PrevisionDetailLight(fr.ixsadex.bean.PrevisionDetailLight previsionDetailLight, Parcel parcel) {
    parcel.writeLong(previsionDetailLight.date);
    parcel.writeString(previsionDetailLight.vitesseVent);
    parcel.writeString(previsionDetailLight.forceRafales);
    parcel.writeString(previsionDetailLight.indiceConfiance);
    parcel.writeString(previsionDetailLight.temperatureMax);
    parcel.writeString(previsionDetailLight.temperatureCarte);
    parcel.writeString(previsionDetailLight.name);
    parcel.writeInt(previsionDetailLight.jourNumber);
    parcel.writeString(previsionDetailLight.temperatureMin);
    parcel.writeString(previsionDetailLight.picto);
    parcel.writeString(previsionDetailLight.directionVent);
    parcel.writeString(previsionDetailLight.moment);
  }

  /**
   * Booleans are written as 1 or 0 ints; the value order here must match readfr_meteo_bean_Ville
   * field for field.
   */
  private void writefr_meteo_bean_Ville(fr.ixsadex.bean.Ville ville, Parcel parcel) {
    parcel.writeString(ville.pp);
    parcel.writeInt(ville.vigilanceCouleur);
    parcel.writeInt(ville.bulletinCote ? 1 : 0);
    parcel.writeInt(ville.coordX);
    parcel.writeInt(ville.coordY);
    parcel.writeInt(ville.bulletinMontagne ? 1 : 0);
    parcel.writeString(ville.indicatif);
    parcel.writeString(ville.cartePays);
    parcel.writeString(ville.nomDept);
    parcel.writeString(ville.latitude);
    parcel.writeString(ville.type);
    parcel.writeString(ville.nom);
    parcel.writeString(ville.carteRegion);
    parcel.writeInt(ville.vigilance ? 1 : 0);
    parcel.writeString(ville.idPays);
    parcel.writeInt(ville.gmtOffset);
    parcel.writeInt(ville.couvertPluie ? 1 : 0);
    parcel.writeString(ville.carteDept);
    parcel.writeString(ville.numDept);
    parcel.writeString(ville.longitude);
    parcel.writeInt(ville.plage ? 1 : 0);
    parcel.writeString(ville.codePostal);
    parcel.writeString(ville.taille);
    parcel.writeString(ville.insee);
    parcel.writeString(ville.region);
    parcel.writeInt(ville.montagne ? 1 : 0);
    parcel.writeString(ville.pays);
  }

  /**
   * A boolean reads true only for exactly 1, so any other int gives false.
   */
  private fr.ixsadex.bean.Ville readfr_meteo_bean_Ville(Parcel parcel) {
    fr.ixsadex.bean.Ville ville = new fr.ixsadex.bean.Ville();
    ville.pp = parcel.readString();
    ville.vigilanceCouleur = parcel.readInt();
    ville.bulletinCote = parcel.readInt() == 1;
    ville.coordX = parcel.readInt();
    ville.coordY = parcel.readInt();
    ville.bulletinMontagne = parcel.readInt() == 1;
    ville.indicatif = parcel.readString();
    ville.cartePays = parcel.readString();
    ville.nomDept = parcel.readString();
    ville.latitude = parcel.readString();
    ville.type = parcel.readString();
    ville.nom = parcel.readString();
    ville.carteRegion = parcel.readString();
    ville.vigilance = parcel.readInt() == 1;
    ville.idPays = parcel.readString();
    ville.gmtOffset = parcel.readInt();
    ville.couvertPluie = parcel.readInt() == 1;
    ville.carteDept = parcel.readString();
    ville.numDept = parcel.readString();
    ville.longitude = parcel.readString();
    ville.plage = parcel.readInt() == 1;
    ville.codePostal = parcel.readString();
    ville.taille = parcel.readString();
    ville.insee = parcel.readString();
    ville.region = parcel.readString();
    ville.montagne = parcel.readInt() == 1;
    ville.pays = parcel.readString();
    return ville;
  }

  @Override
  public int describeContents() {
    // 0 signals that the parcel holds no file descriptors.
    return 0;
  }

  /**
   * Mirrors writefr_meteo_bean_PrevisionLight: the ville flag first, then the map count and
   * entries.
   */
  private fr.ixsadex.bean.PrevisionLight readfr_meteo_bean_PrevisionLight(Parcel parcel) {
    fr.ixsadex.bean.PrevisionLight previsionLight = new fr.ixsadex.bean.PrevisionLight();
    // Only -1 means absent; the writer's 1, or any other value, leads to reading a Ville.
    previsionLight.ville = parcel.readInt() == -1 ? null : readfr_meteo_bean_Ville(parcel);
    int mapSize = parcel.readInt();
    HashMap<java.lang.String, fr.ixsadex.bean.PrevisionDetailLight> previsionsMeteo = null;
    // A count of 0 yields an empty map, kept distinct from the null produced by -1.
    if(mapSize >= 0) {
      previsionsMeteo = new HashMap<java.lang.String, fr.ixsadex.bean.PrevisionDetailLight>();
      for(int i = 0; i < mapSize; i++) {
        java.lang.String key = parcel.readString();
        // The key is read before the value's presence flag, the same order the writer used.
        previsionsMeteo.put(key, parcel.readInt() == -1 ? null : readfr_meteo_bean_PrevisionDetailLight(parcel));
      }
    }
    previsionLight.previsionsMeteo = previsionsMeteo;
    return previsionLight;
  }

  /**
   * Rebuilds a new CartePrevision from a parcel written by writeToParcel; for the [p, null]
   * example, listSize is 2, flag 1 reads p and flag -1 adds null.
   */
  public CartePrevision$$Parcelable(Parcel parcel) {
    cartePrevision = new fr.ixsadex.bean.CartePrevision();
    cartePrevision.dateMiseAjour = parcel.readLong();
    int listSize = parcel.readInt();
    ArrayList<fr.ixsadex.bean.PrevisionLight> previsions = null;
    if(listSize >= 0) {
      previsions = new ArrayList<fr.ixsadex.bean.PrevisionLight>();
      for(int i = 0; i < listSize; i++) {
        previsions.add(parcel.readInt() == -1 ? null : readfr_meteo_bean_PrevisionLight(parcel));
      }
    }
    cartePrevision.previsions = previsions;
    cartePrevision.datePrevision = parcel.readLong();
  }

  @Override
  public CartePrevision getParcel() {
    // Returns the wrapped object, either the one passed in or the one rebuilt from the parcel.
    return cartePrevision;
  }

  /**
   * Android looks up this public static CREATOR field to rebuild instances; createFromParcel
   * delegates to the Parcel constructor.
   */
  public static final android.os.Parcelable.Creator<fr.ixsadex.bean.CartePrevision$$Parcelable> CREATOR = new Creator<CartePrevision$$Parcelable>() {


    @Override
    public fr.ixsadex.bean.CartePrevision$$Parcelable createFromParcel(final Parcel parcel) {
      return new fr.ixsadex.bean.CartePrevision$$Parcelable(parcel);
    }

    @Override
    public fr.ixsadex.bean.CartePrevision$$Parcelable[] newArray(final int size) {
      return new fr.ixsadex.bean.CartePrevision$$Parcelable[size];
    }

  };

}
