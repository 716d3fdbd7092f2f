/*
 * Moves a FavoriResponse through an Android Parcel as a single serialized PrevisionFavori, which
 * writeToParcel writes and the Parcel constructor reads back.
 */
package fr.ixsadex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class FavoriResponse$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.FavoriResponse> {

    public static final Parcelable.Creator<fr.ixsadex.rest.model.FavoriResponse$$Parcelable> CREATOR = new Creator<FavoriResponse$$Parcelable>() {
        public FavoriResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new FavoriResponse$$Parcelable(parcel);
        }

        public FavoriResponse$$Parcelable[] newArray(int size) {
            return new FavoriResponse$$Parcelable[size];
        }
    };
    private fr.ixsadex.rest.model.FavoriResponse favoriResponse$$0;

    public FavoriResponse$$Parcelable(Parcel parcel) {
        favoriResponse$$0 = new fr.ixsadex.rest.model.FavoriResponse();
        fr.ixsadex.bean.PrevisionFavori prevision;
        // No marker comes before the value, so a null prevision is left to Parcel's own
        // writeSerializable and readSerializable handling; the cast needs the stored object to be
        // a PrevisionFavori.
        prevision = (fr.ixsadex.bean.PrevisionFavori) parcel.readSerializable();
        favoriResponse$$0.prevision = prevision;
    }

    public FavoriResponse$$Parcelable(fr.ixsadex.rest.model.FavoriResponse response) {
        favoriResponse$$0 = response;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The whole PrevisionFavori goes through Java serialization, so every object it reaches
        // must be Serializable or the write fails.
        parcel.writeSerializable(favoriResponse$$0.prevision);
    }

    public fr.ixsadex.rest.model.FavoriResponse getParcel() {
        return favoriResponse$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
