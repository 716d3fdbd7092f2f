/*
 * Moves a DomTomsResponse through an Android Parcel by writing its DomTom list as a size followed
 * by each element in Java serialized form, then reading them back in the same order. writeToParcel
 * and the Parcel constructor are the two ends of this path, and CREATOR links that constructor to
 * Android's unmarshalling.
 */
package fr.ixsadex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DomTomsResponse$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.DomTomsResponse> {

    public static final Parcelable.Creator<fr.ixsadex.rest.model.DomTomsResponse$$Parcelable> CREATOR = new Creator<DomTomsResponse$$Parcelable>() {
        public DomTomsResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new DomTomsResponse$$Parcelable(parcel);
        }

        public DomTomsResponse$$Parcelable[] newArray(int size) {
            return new DomTomsResponse$$Parcelable[size];
        }
    };
    private fr.ixsadex.rest.model.DomTomsResponse domTomsResponse$$0;

    public DomTomsResponse$$Parcelable(Parcel parcel) {
        domTomsResponse$$0 = new fr.ixsadex.rest.model.DomTomsResponse();
        java.util.List<fr.ixsadex.bean.DomTom> list;
        // A negative size marks a null list.
        int size = parcel.readInt();
        if (size < 0) {
            list = null;
        } else {
            // Always rebuilt as an ArrayList, whatever List type was written; a size of 0 gives an
            // empty list, not null.
            list = new java.util.ArrayList<fr.ixsadex.bean.DomTom>();
            for (int i = 0; i < size; i++) {
                // Each element is cast back to DomTom, so a serialized object of any other type
                // raises ClassCastException.
                list.add((fr.ixsadex.bean.DomTom) parcel.readSerializable());
            }
        }
        domTomsResponse$$0.mDomTom = list;
    }

    public DomTomsResponse$$Parcelable(fr.ixsadex.rest.model.DomTomsResponse response) {
        domTomsResponse$$0 = response;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (domTomsResponse$$0.mDomTom == null) {
            parcel.writeInt(-1);
        } else {
            // Example: a list of three DomTom writes 3, then three serialized entries, which the
            // reader consumes one by one.
            parcel.writeInt(domTomsResponse$$0.mDomTom.size());
            for (fr.ixsadex.bean.DomTom domTom : domTomsResponse$$0.mDomTom) {
                parcel.writeSerializable(domTom);
            }
        }
    }

    public fr.ixsadex.rest.model.DomTomsResponse getParcel() {
        return domTomsResponse$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
