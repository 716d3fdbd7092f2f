/*
 * Adapts PrevisionDetail to Android's Parcelable so a forecast can be passed through a Parcel, for
 * example inside an Intent or Bundle. writeToParcel flattens the wrapped bean field by field, and
 * CREATOR rebuilds a wrapper through the Parcel constructor, which reads the same fields back in
 * the same order into a new PrevisionDetail. getParcel hands the bean back to callers through
 * Parceler's ParcelWrapper interface.
 */
package fr.ixsadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

//This is a generated class and is not intended for modification.
public class PrevisionDetail$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.bean.PrevisionDetail> {

  /**
   * The wrapped bean, set once by either constructor; it is the only state this object holds.
   */
  private fr.ixsadex.bean.PrevisionDetail previsionDetail$$0;

  /**
   * Used on the receiving side through CREATOR; the parcel must be positioned at data written by
   * writeToParcel.
   */
  public PrevisionDetail$$Parcelable(Parcel parcel$$2) {
    previsionDetail$$0 = readfr_meteo_bean_PrevisionDetail(parcel$$2);
  }

  /**
   * Used on the sending side to wrap an existing bean; a null bean is accepted here but makes
   * writeToParcel throw NullPointerException.
   */
  public PrevisionDetail$$Parcelable(fr.ixsadex.bean.PrevisionDetail previsionDetail$$2) {
    previsionDetail$$0 = previsionDetail$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Only the fields declared in PrevisionDetail are written, so a subclass instance such as
    // PrevisionFavori loses its extra fields, and reading always builds a plain PrevisionDetail.
    // Adding, removing or reordering a write requires the same change in the reader, or every
    // later value is read from the wrong position.
    parcel$$0.writeLong(previsionDetail$$0.date);
    parcel$$0.writeString(previsionDetail$$0.creneauFin);
    parcel$$0.writeString(previsionDetail$$0.probaNeige);
    parcel$$0.writeString(previsionDetail$$0.probaGel);
    parcel$$0.writeString(previsionDetail$$0.forceRafales);
    parcel$$0.writeString(previsionDetail$$0.temperatureMax);
    parcel$$0.writeInt(previsionDetail$$0.jourNumber);
    parcel$$0.writeString(previsionDetail$$0.description);
    parcel$$0.writeString(previsionDetail$$0.probaPluie);
    parcel$$0.writeString(previsionDetail$$0.etatMer);
    parcel$$0.writeString(previsionDetail$$0.creneauDebut);
    parcel$$0.writeString(previsionDetail$$0.indiceUV);
    parcel$$0.writeString(previsionDetail$$0.moment);
    parcel$$0.writeString(previsionDetail$$0.temperatureMer);
    parcel$$0.writeString(previsionDetail$$0.indiceConfiance);
    parcel$$0.writeString(previsionDetail$$0.picto);
    parcel$$0.writeString(previsionDetail$$0.temperatureCarte);
    parcel$$0.writeString(previsionDetail$$0.temperatureMin);
    parcel$$0.writeString(previsionDetail$$0.limitePluieNeige);
    parcel$$0.writeString(previsionDetail$$0.vitesseVent);
    // A Parcel has no boolean write here, so true becomes 1 and false becomes 0.
    parcel$$0.writeInt(previsionDetail$$0.affichable ? 1 : 0);
    parcel$$0.writeString(previsionDetail$$0.name);
    parcel$$0.writeInt(previsionDetail$$0.complete ? 1 : 0);
    parcel$$0.writeString(previsionDetail$$0.iso1);
    parcel$$0.writeString(previsionDetail$$0.directionVent);
  }

  @Override
  public int describeContents() {
    // Returns 0 because the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public fr.ixsadex.bean.PrevisionDetail getParcel() {
    return previsionDetail$$0;
  }

  /**
   * Android looks up this public static CREATOR field by name to unmarshal the class, so it must
   * keep this name and stay static.
   */
  public static final Creator$$6 CREATOR = new Creator$$6();

  private static final class Creator$$6 implements Parcelable.Creator<fr.ixsadex.bean.PrevisionDetail$$Parcelable> {

    @Override
    public fr.ixsadex.bean.PrevisionDetail$$Parcelable createFromParcel(Parcel parcel$$1) {
      return new fr.ixsadex.bean.PrevisionDetail$$Parcelable(parcel$$1);
    }

    @Override
    public fr.ixsadex.bean.PrevisionDetail$$Parcelable[] newArray(int size) {
      // Returns an array of nulls of the requested length for the framework to fill.
      return new fr.ixsadex.bean.PrevisionDetail$$Parcelable[size];
    }
  }

  // Field order must match writeToParcel
  private static fr.ixsadex.bean.PrevisionDetail readfr_meteo_bean_PrevisionDetail(Parcel parcel$$3) {
    // Requires PrevisionDetail to have an accessible no-argument constructor; the implicit default
    // one is used.
    fr.ixsadex.bean.PrevisionDetail previsionDetail$$1 = new fr.ixsadex.bean.PrevisionDetail();
    previsionDetail$$1.date = parcel$$3.readLong();
    previsionDetail$$1.creneauFin = parcel$$3.readString();
    previsionDetail$$1.probaNeige = parcel$$3.readString();
    previsionDetail$$1.probaGel = parcel$$3.readString();
    previsionDetail$$1.forceRafales = parcel$$3.readString();
    previsionDetail$$1.temperatureMax = parcel$$3.readString();
    previsionDetail$$1.jourNumber = parcel$$3.readInt();
    previsionDetail$$1.description = parcel$$3.readString();
    previsionDetail$$1.probaPluie = parcel$$3.readString();
    previsionDetail$$1.etatMer = parcel$$3.readString();
    previsionDetail$$1.creneauDebut = parcel$$3.readString();
    previsionDetail$$1.indiceUV = parcel$$3.readString();
    previsionDetail$$1.moment = parcel$$3.readString();
    previsionDetail$$1.temperatureMer = parcel$$3.readString();
    previsionDetail$$1.indiceConfiance = parcel$$3.readString();
    previsionDetail$$1.picto = parcel$$3.readString();
    previsionDetail$$1.temperatureCarte = parcel$$3.readString();
    previsionDetail$$1.temperatureMin = parcel$$3.readString();
    previsionDetail$$1.limitePluieNeige = parcel$$3.readString();
    previsionDetail$$1.vitesseVent = parcel$$3.readString();
    // Only exactly 1 reads as true, so any other int, such as 2, reads as false.
    previsionDetail$$1.affichable = parcel$$3.readInt() == 1;
    previsionDetail$$1.name = parcel$$3.readString();
    previsionDetail$$1.complete = parcel$$3.readInt() == 1;
    previsionDetail$$1.iso1 = parcel$$3.readString();
    previsionDetail$$1.directionVent = parcel$$3.readString();
    return previsionDetail$$1;
  }
}
