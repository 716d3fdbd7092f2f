/*
 * Wraps a BulletinMarineResponse so it can be carried in an Android Parcel, and implements
 * Parceler's ParcelWrapper. Only the contents field is written, as one Serializable. The Parcel
 * constructor builds a new response and reads that single value back in the same order. The
 * platform uses CREATOR to reach that constructor when unparcelling, and getParcel returns the
 * wrapped instance.
 */
package fr.ixsadex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import fr.ixsadex.bean.BulletinMarineContent;

import org.parceler.ParcelWrapper;

public class BulletinMarineResponse$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.BulletinMarineResponse> {

    private fr.ixsadex.rest.model.BulletinMarineResponse bulletinMarineResponse;

    public BulletinMarineResponse$$Parcelable(fr.ixsadex.rest.model.BulletinMarineResponse bulletinMarineResponse$$2) {
        bulletinMarineResponse = bulletinMarineResponse$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The wrapped response must not be null. A null contents is written as a null Serializable
        // and reads back as null.
        parcel.writeSerializable(bulletinMarineResponse.contents);
    }

    public static final Parcelable.Creator<fr.ixsadex.rest.model.BulletinMarineResponse$$Parcelable> CREATOR = new Parcelable.Creator<fr.ixsadex.rest.model.BulletinMarineResponse$$Parcelable>() {
        @Override
        public fr.ixsadex.rest.model.BulletinMarineResponse$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new fr.ixsadex.rest.model.BulletinMarineResponse$$Parcelable(parcel);
        }

        @Override
        public fr.ixsadex.rest.model.BulletinMarineResponse$$Parcelable[] newArray(int size) {
            return new fr.ixsadex.rest.model.BulletinMarineResponse$$Parcelable[size];
        }
    };

    @SuppressWarnings("unchecked")
    public BulletinMarineResponse$$Parcelable(android.os.Parcel parcel$$4) {
        bulletinMarineResponse = new BulletinMarineResponse();
        // The cast relies on writeToParcel having stored a BulletinMarineContent in this slot; any
        // other object here throws ClassCastException.
        bulletinMarineResponse.contents = ((fr.ixsadex.bean.BulletinMarineContent)parcel$$4.readSerializable());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public fr.ixsadex.rest.model.BulletinMarineResponse getParcel() {
        // Returns the object passed in, or the one rebuilt from the parcel, not a copy made here.
        return bulletinMarineResponse;
    }

}
