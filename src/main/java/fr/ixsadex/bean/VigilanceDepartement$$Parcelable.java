/*
 * Wraps a VigilanceDepartement for Android Parcels. writeToParcel writes crue, then the risques
 * list as a count followed by each entry, then nomDept, couleurVS, couleur and numDept. The Parcel
 * constructor reads them back in that exact order into a new instance.
 */
package fr.ixsadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;

public class VigilanceDepartement$$Parcelable implements Parcelable, ParcelWrapper<VigilanceDepartement> {

  private VigilanceDepartement vigilanceDepartement$$0;

  public VigilanceDepartement$$Parcelable(android.os.Parcel parcel) {
    vigilanceDepartement$$0 = new VigilanceDepartement();
    vigilanceDepartement$$0.crue = parcel.readString();
    // A negative count marks a null list
    int count = parcel.readInt();
    List<VigilanceRisque> list;
    // A count of 0 still builds an empty list, so null and empty stay distinct after a round trip.
    if (count < 0) {
      list = null;
    } else {
      list = new ArrayList<VigilanceRisque>();
      for (int i = 0; i < count; i++) {
        // Entries go through Java serialization, so each VigilanceRisque is rebuilt as a new
        // object rather than shared.
        list.add((VigilanceRisque) parcel.readSerializable());
      }
    }
    vigilanceDepartement$$0.risques = list;
    vigilanceDepartement$$0.nomDept = parcel.readString();
    vigilanceDepartement$$0.couleurVS = parcel.readString();
    vigilanceDepartement$$0.couleur = parcel.readString();
    vigilanceDepartement$$0.numDept = parcel.readString();
  }

  public VigilanceDepartement$$Parcelable(VigilanceDepartement departement) {
    vigilanceDepartement$$0 = departement;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    parcel.writeString(vigilanceDepartement$$0.crue);
    if (vigilanceDepartement$$0.risques == null) {
      // -1 is the null marker that the reader's count < 0 test recognises.
      parcel.writeInt(-1);
    } else {
      // The size comes first so the reader knows how many entries follow.
      parcel.writeInt(vigilanceDepartement$$0.risques.size());
      for (VigilanceRisque risque : vigilanceDepartement$$0.risques) {
        parcel.writeSerializable(risque);
      }
    }
    parcel.writeString(vigilanceDepartement$$0.nomDept);
    parcel.writeString(vigilanceDepartement$$0.couleurVS);
    parcel.writeString(vigilanceDepartement$$0.couleur);
    parcel.writeString(vigilanceDepartement$$0.numDept);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public VigilanceDepartement getParcel() {
    return vigilanceDepartement$$0;
  }

  /**
   * Android finds this field by the name CREATOR when rebuilding the wrapper.
   */
  public static final Creator$$11 CREATOR = new Creator$$11();

  private static final class Creator$$11 implements Parcelable.Creator<VigilanceDepartement$$Parcelable> {
    @Override
    public VigilanceDepartement$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new VigilanceDepartement$$Parcelable(parcel);
    }

    @Override
    public VigilanceDepartement$$Parcelable[] newArray(int size) {
      return new VigilanceDepartement$$Parcelable[size];
    }
  }
}
