/*
 * Moves a PluieResponse through an Android Parcel by storing its single field, pluieResult, with
 * Java serialization. The parcel constructor creates a fresh PluieResponse and fills it from the
 * stream. The object constructor wraps an existing response so writeToParcel can write it, and
 * getParcel returns the held instance.
 */
package fr.ixsadex.rest.model;

import android.os.Parcelable;

import fr.ixsadex.bean.PluieResult;

import org.parceler.ParcelWrapper;

public class PluieResponse$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.PluieResponse> {

  private PluieResponse pluieResponse$$2;

  public PluieResponse$$Parcelable(android.os.Parcel parcel$$0) {
    PluieResponse pluieResponse$$1;
    pluieResponse$$1 = new PluieResponse();
    pluieResponse$$2 = pluieResponse$$1;
    PluieResult pluieResult$$0;
      // The cast expects the PluieResult written by writeToParcel; a different serialized type
      // would fail with ClassCastException.
      pluieResult$$0 = (PluieResult)parcel$$0.readSerializable();
    pluieResponse$$1.pluieResult = pluieResult$$0;
  }

  public PluieResponse$$Parcelable(PluieResponse pluieResponse$$3) {
    pluieResponse$$2 = pluieResponse$$3;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$1, int flags) {
      parcel$$1.writeSerializable(pluieResponse$$2.pluieResult);
  }

  @Override
  public int describeContents() {
      return 0;
  }

  @Override
  public PluieResponse getParcel() {
      return pluieResponse$$2;
  }

  public static final Creator<PluieResponse$$Parcelable> CREATOR = new Creator<PluieResponse$$Parcelable>() {
    @Override
    public PluieResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
      return new PluieResponse$$Parcelable(parcel$$2);
    }
    @Override
    public PluieResponse$$Parcelable[] newArray(int size) {
      return new PluieResponse$$Parcelable[size];
    }
  }
;
}
