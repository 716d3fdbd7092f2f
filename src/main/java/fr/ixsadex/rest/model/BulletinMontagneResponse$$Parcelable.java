/*
 * Wraps a BulletinMontagneResponse for transport in an Android Parcel through Parceler's
 * ParcelWrapper contract. writeToParcel stores just the contents field as one Serializable. The
 * Parcel constructor creates a new response and fills contents from that same single value.
 * CREATOR lets the platform rebuild wrappers, and getParcel hands back the wrapped response.
 */
package fr.ixsadex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import fr.ixsadex.bean.BulletinMontagneContent;

import org.parceler.ParcelWrapper;

public class BulletinMontagneResponse$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.BulletinMontagneResponse> {

    private fr.ixsadex.rest.model.BulletinMontagneResponse bulletinMontagneResponse;

    public BulletinMontagneResponse$$Parcelable(fr.ixsadex.rest.model.BulletinMontagneResponse bulletinMontagneResponse$$2) {
        bulletinMontagneResponse = bulletinMontagneResponse$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The wrapped response must not be null. Null contents round-trips as null through
        // writeSerializable and readSerializable.
        parcel.writeSerializable(bulletinMontagneResponse.contents);
    }

    public static final Parcelable.Creator<fr.ixsadex.rest.model.BulletinMontagneResponse$$Parcelable> CREATOR = new Parcelable.Creator<fr.ixsadex.rest.model.BulletinMontagneResponse$$Parcelable>() {
        @Override
        public fr.ixsadex.rest.model.BulletinMontagneResponse$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new fr.ixsadex.rest.model.BulletinMontagneResponse$$Parcelable(parcel);
        }

        @Override
        public fr.ixsadex.rest.model.BulletinMontagneResponse$$Parcelable[] newArray(int size) {
            return new fr.ixsadex.rest.model.BulletinMontagneResponse$$Parcelable[size];
        }
    };

    @SuppressWarnings("unchecked")
    public BulletinMontagneResponse$$Parcelable(android.os.Parcel parcel$$4) {
        bulletinMontagneResponse = new BulletinMontagneResponse();
        // The read order must match writeToParcel: a single Serializable, cast to
        // BulletinMontagneContent, and any other type throws ClassCastException.
        bulletinMontagneResponse.contents = ((fr.ixsadex.bean.BulletinMontagneContent)parcel$$4.readSerializable());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public fr.ixsadex.rest.model.BulletinMontagneResponse getParcel() {
        // Returns the wrapped object itself; a caller that changes it changes the object this
        // wrapper holds.
        return bulletinMontagneResponse;
    }

}
