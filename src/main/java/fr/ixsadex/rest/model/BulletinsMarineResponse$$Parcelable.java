/*
 * Parcels a BulletinsMarineResponse by writing its list as an int length followed by one
 * Serializable per bulletin. The Parcel constructor reads the same sequence back into a new
 * response. A length of -1 stands for a null list, so a null list and an empty list stay distinct
 * after the round trip. CREATOR lets the platform call that constructor, and getParcel returns the
 * wrapped response.
 */
package fr.ixsadex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import fr.ixsadex.bean.BulletinMarine;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;

public class BulletinsMarineResponse$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.BulletinsMarineResponse> {

    private fr.ixsadex.rest.model.BulletinsMarineResponse bulletinsMarineResponse;

    public BulletinsMarineResponse$$Parcelable(fr.ixsadex.rest.model.BulletinsMarineResponse bulletinsMarineResponse$$2) {
        bulletinsMarineResponse = bulletinsMarineResponse$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$3, int flags) {
        List<BulletinMarine> bulletinsMarine = bulletinsMarineResponse.bulletinsMarine;
        if (bulletinsMarine == null) {
            // -1 marks a null list. For example, null writes only -1, while an empty list writes 0
            // and no items.
            parcel$$3.writeInt(-1);
        } else {
            // The count is written first, so the reader knows how many Serializables follow. For
            // example, three bulletins write 3 and then three items in list order.
            parcel$$3.writeInt(bulletinsMarine.size());
            for (fr.ixsadex.bean.BulletinMarine bulletinMarine : bulletinsMarineResponse.bulletinsMarine) {
                parcel$$3.writeSerializable(bulletinMarine);
            }
        }
    }

    public static final Creator<BulletinsMarineResponse$$Parcelable> CREATOR = new Creator<BulletinsMarineResponse$$Parcelable>() {
        @Override
        public BulletinsMarineResponse$$Parcelable createFromParcel(Parcel parcel$$1) {
            return new BulletinsMarineResponse$$Parcelable(parcel$$1);
        }

        @Override
        public BulletinsMarineResponse$$Parcelable[] newArray(int size) {
            return new BulletinsMarineResponse$$Parcelable[size];
        }
    };

    @SuppressWarnings("unchecked")
    public BulletinsMarineResponse$$Parcelable(Parcel parcel$$4) {
        bulletinsMarineResponse = new fr.ixsadex.rest.model.BulletinsMarineResponse();
        // This must be the first read, matching the count that writeToParcel wrote first.
        int int$$0 = parcel$$4.readInt();
        ArrayList<fr.ixsadex.bean.BulletinMarine> arrayList$$1;
        // Any negative count is treated as a null list, which covers the -1 written for null.
        if (int$$0 < 0) {
            arrayList$$1 = null;
        } else {
            // The list is always rebuilt as an ArrayList, whatever List implementation was
            // written, and items keep the order they were written in.
            arrayList$$1 = new ArrayList<fr.ixsadex.bean.BulletinMarine>();
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                // Each item must have been written as a BulletinMarine, or this cast throws
                // ClassCastException.
                fr.ixsadex.bean.BulletinMarine bulletinMarine$$1 = (fr.ixsadex.bean.BulletinMarine)parcel$$4.readSerializable();
                arrayList$$1.add(bulletinMarine$$1);
            }
        }
        bulletinsMarineResponse.bulletinsMarine = arrayList$$1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public fr.ixsadex.rest.model.BulletinsMarineResponse getParcel() {
        return bulletinsMarineResponse;
    }

}
