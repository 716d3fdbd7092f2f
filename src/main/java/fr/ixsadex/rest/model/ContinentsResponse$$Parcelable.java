/*
 * Moves a ContinentsResponse, a list of continents that each hold a list of countries, into and
 * out of an Android Parcel. writeToParcel writes the continent count, or -1 for a null list. For
 * each element it writes a null marker, then the continent's id, name and country list. The Parcel
 * constructor reads the same sequence back through readfr_meteo_bean_Continent and
 * readfr_meteo_bean_Pays. Only values are stored, so the read and write sides must handle fields
 * in identical order.
 */
package fr.ixsadex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import fr.ixsadex.bean.Continent;
import fr.ixsadex.bean.Continent$$PackageHelper;
import fr.ixsadex.bean.Pays;
import fr.ixsadex.bean.Pays$$PackageHelper;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;

public class ContinentsResponse$$Parcelable
    implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.ContinentsResponse>
{

  private fr.ixsadex.rest.model.ContinentsResponse continentsResponse$$0;
  /**
   * Android finds this field by the name CREATOR when unparceling, so it must stay public and
   * static.
   */
  public final static Creator$$18 CREATOR = new Creator$$18();

  /**
   * Rebuilds the continent list. For example, a count of 2 followed by the markers 1 (with a
   * continent's fields) and -1 gives a list of one Continent and one null. A negative count
   * restores a null list.
   */
  public ContinentsResponse$$Parcelable(Parcel parcel$$0) {
    continentsResponse$$0 = new fr.ixsadex.rest.model.ContinentsResponse();
    List<Continent> list$$0;
    {
      int int$$0 = parcel$$0 .readInt();
      if (int$$0 <0) {
        list$$0  = null;
      } else {
        list$$0  = new ArrayList<Continent>();
        for (int int$$1 = 0; int$$1 <int$$0; int$$1++) {
          fr.ixsadex.bean.Continent continent$$1;
          continent$$1  = (((parcel$$0 .readInt() == -1)?null :readfr_meteo_bean_Continent(parcel$$0)));
          list$$0 .add(continent$$1);
        }
      }
    }
    continentsResponse$$0 .mContinents  = ((java.util.List<fr.ixsadex.bean.Continent> ) list$$0 );
  }

  /**
   * Wraps the given response without copying it.
   */
  public ContinentsResponse$$Parcelable(fr.ixsadex.rest.model.ContinentsResponse continentsResponse$$1) {
    continentsResponse$$0 = continentsResponse$$1;
  }

  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    if (continentsResponse$$0 .mContinents == null) {
      parcel$$1 .writeInt(-1);
    } else {
      parcel$$1 .writeInt(continentsResponse$$0 .mContinents.size());
      for (Continent continent$$2 : continentsResponse$$0 .mContinents) {
        if (continent$$2 == null) {
          parcel$$1 .writeInt(-1);
        } else {
          parcel$$1 .writeInt(1);
          writefr_meteo_bean_Continent(continent$$2, parcel$$1);
        }
      }
    }
  }

  /**
   * Reads mId, then mNom, then the mPays list, using the same count and marker scheme as the
   * continent list.
   */
  private Continent readfr_meteo_bean_Continent(Parcel parcel$$2) {
    List<Pays> list$$2;
    Continent continent$$0 = new Continent();
    Continent$$PackageHelper.accessContinent$FS$mId(continent$$0, parcel$$2 .readString());
    Continent$$PackageHelper.accessContinent$FS$mNom(continent$$0, parcel$$2 .readString());
    {
      int int$$2 = parcel$$2 .readInt();
      if (int$$2 <0) {
        list$$2  = null;
      } else {
        list$$2  = new ArrayList<Pays>();
        for (int int$$3 = 0; int$$3 <int$$2; int$$3++) {
          fr.ixsadex.bean.Pays pays$$1;
          pays$$1  = (((parcel$$2 .readInt() == -1)?null :readfr_meteo_bean_Pays(parcel$$2)));
          list$$2 .add(pays$$1);
        }
      }
    }
    Continent$$PackageHelper.accessContinent$FS$mPays(continent$$0, list$$2);
    return continent$$0;
  }

  /**
   * Reads three strings, in the order mId, mName, mCodeCarte, matching writefr_meteo_bean_Pays.
   */
  private Pays readfr_meteo_bean_Pays(Parcel parcel$$3) {
    Pays pays$$0 = new Pays();
    Pays$$PackageHelper.accessPays$FS$mId(pays$$0, parcel$$3 .readString());
    Pays$$PackageHelper.accessPays$FS$mName(pays$$0, parcel$$3 .readString());
    Pays$$PackageHelper.accessPays$FS$mCodeCarte(pays$$0, parcel$$3 .readString());
    return pays$$0;
  }

  /**
   * Writes mId and mNom, then the country count, or -1 for null, with a marker before each
   * country.
   */
  private void writefr_meteo_bean_Continent(Continent continent$$1, Parcel parcel$$4) {
    parcel$$4 .writeString(Continent$$PackageHelper.accessContinent$FG$mId(continent$$1));
    parcel$$4 .writeString(Continent$$PackageHelper.accessContinent$FG$mNom(continent$$1));
    if (Continent$$PackageHelper.accessContinent$FG$mPays(continent$$1) == null) {
      parcel$$4 .writeInt(-1);
    } else {
      parcel$$4 .writeInt(Continent$$PackageHelper.accessContinent$FG$mPays(continent$$1).size());
      for (Pays pays$$2 : (List<Pays>) Continent$$PackageHelper.accessContinent$FG$mPays(continent$$1)) {
        if (pays$$2 == null) {
          parcel$$4 .writeInt(-1);
        } else {
          parcel$$4 .writeInt(1);
          writefr_meteo_bean_Pays(pays$$2, parcel$$4);
        }
      }
    }
  }

  private void writefr_meteo_bean_Pays(Pays pays$$1, Parcel parcel$$5) {
    parcel$$5 .writeString(Pays$$PackageHelper.accessPays$FG$mId(pays$$1));
    parcel$$5 .writeString(Pays$$PackageHelper.accessPays$FG$mName(pays$$1));
    parcel$$5 .writeString(Pays$$PackageHelper.accessPays$FG$mCodeCarte(pays$$1));
  }

  @Override
  public fr.ixsadex.rest.model.ContinentsResponse getParcel() {
    return continentsResponse$$0;
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors or other special objects are written.
    return  0;
  }

  /**
   * Android uses this factory to create instances from a Parcel and to allocate arrays of them.
   */
  private static final class Creator$$18 implements Parcelable.Creator<ContinentsResponse$$Parcelable> {

    @Override
    public ContinentsResponse$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new ContinentsResponse$$Parcelable(parcel$$0);
    }

    @Override
    public ContinentsResponse$$Parcelable[] newArray(int size) {
      return new ContinentsResponse$$Parcelable[(size)] ;
    }

  }

}
