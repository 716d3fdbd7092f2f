/*
 * Wraps a SyntheseVille so Android can pass it through a Parcel. writeToParcel flattens the held
 * instance into 27 values in a fixed order, and CREATOR rebuilds a wrapper by calling the Parcel
 * constructor, which reads the same values back into a fresh SyntheseVille. Callers unwrap the
 * result with getParcel. The two field sequences form a protocol and must stay identical in order
 * and type.
 */
package fr.ixsadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class SyntheseVille$$Parcelable implements Parcelable, ParcelWrapper<SyntheseVille> {

  /**
   * The wrapped object: the SyntheseVille constructor stores the caller's reference, and the
   * Parcel constructor stores a new instance it fills itself.
   */
  private SyntheseVille syntheseVille$$0;

  /**
   * Parcel data carries no field names, so each read takes the next value in the stream. For
   * example, date must be read first with readLong and jour fourteenth with readInt, mirroring
   * writeToParcel; otherwise values land in the wrong fields and every later read is off.
   */
  public SyntheseVille$$Parcelable(android.os.Parcel parcel) {
    syntheseVille$$0 = new SyntheseVille();
    syntheseVille$$0.date = parcel.readLong();
    syntheseVille$$0.probaNeige = parcel.readString();
    syntheseVille$$0.probaGel = parcel.readString();
    syntheseVille$$0.forceRafales = parcel.readString();
    syntheseVille$$0.indicatif = parcel.readString();
    syntheseVille$$0.temperatureMax = parcel.readString();
    syntheseVille$$0.description = parcel.readString();
    syntheseVille$$0.probaPluie = parcel.readString();
    syntheseVille$$0.etatMer = parcel.readString();
    syntheseVille$$0.type = parcel.readString();
    syntheseVille$$0.indiceUV = parcel.readString();
    syntheseVille$$0.moment = parcel.readString();
    syntheseVille$$0.temperatureMer = parcel.readString();
    syntheseVille$$0.jour = parcel.readInt();
    syntheseVille$$0.indiceConfiance = parcel.readString();
    syntheseVille$$0.lieuParent = parcel.readString();
    syntheseVille$$0.picto = parcel.readString();
    syntheseVille$$0.nomLieu = parcel.readString();
    syntheseVille$$0.temperatureCarte = parcel.readString();
    syntheseVille$$0.temperatureMin = parcel.readString();
    syntheseVille$$0.limitePluieNeige = parcel.readString();
    syntheseVille$$0.vitesseVent = parcel.readString();
    syntheseVille$$0.affichable = parcel.readString();
    syntheseVille$$0.name = parcel.readString();
    syntheseVille$$0.iso0 = parcel.readString();
    syntheseVille$$0.complete = parcel.readString();
    syntheseVille$$0.directionVent = parcel.readString();
  }

  /**
   * Keeps the reference, not a copy, so changes made to ville before writeToParcel runs are what
   * get written.
   */
  public SyntheseVille$$Parcelable(SyntheseVille ville) {
    syntheseVille$$0 = ville;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    parcel.writeLong(syntheseVille$$0.date);
    parcel.writeString(syntheseVille$$0.probaNeige);
    parcel.writeString(syntheseVille$$0.probaGel);
    parcel.writeString(syntheseVille$$0.forceRafales);
    parcel.writeString(syntheseVille$$0.indicatif);
    parcel.writeString(syntheseVille$$0.temperatureMax);
    parcel.writeString(syntheseVille$$0.description);
    parcel.writeString(syntheseVille$$0.probaPluie);
    parcel.writeString(syntheseVille$$0.etatMer);
    parcel.writeString(syntheseVille$$0.type);
    parcel.writeString(syntheseVille$$0.indiceUV);
    parcel.writeString(syntheseVille$$0.moment);
    parcel.writeString(syntheseVille$$0.temperatureMer);
    // jour is the only int in the sequence, sitting between temperatureMer and indiceConfiance;
    // changing its type means changing both sides.
    parcel.writeInt(syntheseVille$$0.jour);
    parcel.writeString(syntheseVille$$0.indiceConfiance);
    parcel.writeString(syntheseVille$$0.lieuParent);
    parcel.writeString(syntheseVille$$0.picto);
    parcel.writeString(syntheseVille$$0.nomLieu);
    parcel.writeString(syntheseVille$$0.temperatureCarte);
    parcel.writeString(syntheseVille$$0.temperatureMin);
    parcel.writeString(syntheseVille$$0.limitePluieNeige);
    parcel.writeString(syntheseVille$$0.vitesseVent);
    parcel.writeString(syntheseVille$$0.affichable);
    parcel.writeString(syntheseVille$$0.name);
    parcel.writeString(syntheseVille$$0.iso0);
    parcel.writeString(syntheseVille$$0.complete);
    parcel.writeString(syntheseVille$$0.directionVent);
  }

  @Override
  public int describeContents() {
    // 0 says the flattened contents hold no file descriptors.
    return 0;
  }

  @Override
  public SyntheseVille getParcel() {
    return syntheseVille$$0;
  }

  /**
   * Android locates the Creator through this public static field named CREATOR when unparceling.
   */
  public static final Creator$$10 CREATOR = new Creator$$10();

  private static final class Creator$$10 implements Parcelable.Creator<SyntheseVille$$Parcelable> {
    @Override
    public SyntheseVille$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new SyntheseVille$$Parcelable(parcel);
    }

    @Override
    public SyntheseVille$$Parcelable[] newArray(int size) {
      return new SyntheseVille$$Parcelable[size];
    }
  }
}
