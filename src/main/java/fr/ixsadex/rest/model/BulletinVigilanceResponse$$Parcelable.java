/*
 * Lets a BulletinVigilanceResponse cross Android Parcel boundaries by implementing Parcelable
 * together with Parceler's ParcelWrapper. Serialisation stores only the contents field, as one
 * Serializable value. Deserialisation in the Parcel constructor creates a fresh response and
 * restores contents from that value in the same order. CREATOR is the platform's entry point to
 * that constructor, and getParcel exposes the wrapped response to callers.
 */
package fr.ixsadex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import fr.ixsadex.bean.BulletinVigilanceContent;

import org.parceler.ParcelWrapper;

public class BulletinVigilanceResponse$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.BulletinVigilanceResponse> {

    private fr.ixsadex.rest.model.BulletinVigilanceResponse bulletinVigilanceResponse;

    public BulletinVigilanceResponse$$Parcelable(fr.ixsadex.rest.model.BulletinVigilanceResponse bulletinVigilanceResponse$$2) {
        bulletinVigilanceResponse = bulletinVigilanceResponse$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Dereferences the wrapped response, so it must not be null. Null contents is written as
        // null and read back as null.
        parcel.writeSerializable(bulletinVigilanceResponse.contents);
    }

    public static final Parcelable.Creator<fr.ixsadex.rest.model.BulletinVigilanceResponse$$Parcelable> CREATOR = new Parcelable.Creator<fr.ixsadex.rest.model.BulletinVigilanceResponse$$Parcelable>() {
        @Override
        public fr.ixsadex.rest.model.BulletinVigilanceResponse$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new fr.ixsadex.rest.model.BulletinVigilanceResponse$$Parcelable(parcel);
        }

        @Override
        public fr.ixsadex.rest.model.BulletinVigilanceResponse$$Parcelable[] newArray(int size) {
            return new fr.ixsadex.rest.model.BulletinVigilanceResponse$$Parcelable[size];
        }
    };

    @SuppressWarnings("unchecked")
    public BulletinVigilanceResponse$$Parcelable(android.os.Parcel parcel$$4) {
        bulletinVigilanceResponse = new BulletinVigilanceResponse();
        // Mirrors writeToParcel: exactly one Serializable is read, and it is cast to
        // BulletinVigilanceContent, so a different stored type throws ClassCastException.
        bulletinVigilanceResponse.contents = ((fr.ixsadex.bean.BulletinVigilanceContent)parcel$$4.readSerializable());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public fr.ixsadex.rest.model.BulletinVigilanceResponse getParcel() {
        // Gives back the held instance, either the one passed in or the one rebuilt from the
        // parcel.
        return bulletinVigilanceResponse;
    }

}
