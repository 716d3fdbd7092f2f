/*
 * Lets a SyntheseResponse travel inside an Android Parcel through the Parceler ParcelWrapper
 * contract. The constructor that takes a response just holds it, and writeToParcel flattens its
 * villes list. The Parcel constructor reads that same layout back into a new response. The layout
 * is an int count, or -1 for a null list, then for each element a flag int (-1 for null, 1 for
 * present) followed by that city's fields in a fixed order. No field names are stored, so
 * readSyntheseVille and writeSyntheseVille must keep identical order and types. CREATOR lets
 * Android rebuild the wrapper, and getParcel hands the response back.
 */
package fr.ixsadex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import fr.ixsadex.bean.SyntheseVille;
import fr.ixsadex.bean.SyntheseVille$$PackageHelper;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;

public class SyntheseResponse$$Parcelable
    implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.SyntheseResponse>
{

    /**
     * The wrapped response, set by exactly one of the two constructors and returned unchanged by
     * getParcel.
     */
    private fr.ixsadex.rest.model.SyntheseResponse syntheseResponse$$0;
    /**
     * Android looks up this static CREATOR by name to unmarshal the wrapper, so it must stay
     * public, static and named CREATOR.
     */
    public final static fr.ixsadex.rest.model.SyntheseResponse$$Parcelable.Creator$$28 CREATOR = (new fr.ixsadex.rest.model.SyntheseResponse$$Parcelable.Creator$$28());

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any read out of step shifts
     * every later value.
     */
    public SyntheseResponse$$Parcelable(Parcel parcel) {
        this.syntheseResponse$$0 = new fr.ixsadex.rest.model.SyntheseResponse();
        int size = parcel .readInt();
        // A count of -1 comes from a null list and restores null, while a count of 0 yields an
        // empty ArrayList, so null and empty survive the round trip as different values.
        if (size < 0) {
            syntheseResponse$$0 .villes = null;
        } else {
            ArrayList<SyntheseVille> list = new ArrayList<SyntheseVille>();
            for (int i = 0; (i <size); i ++) {
                // Each element carries its own flag. For example, the list [A, null] is written as
                // 2, 1, A's fields, -1, and is read back as two entries with the second null.
                int flag = parcel .readInt();
                SyntheseVille ville ;
                if (flag == -1) {
                    ville  = null;
                } else {
                    ville  = (readSyntheseVille(parcel));
                }
                list .add(ville );
            }
            syntheseResponse$$0 .villes = list;
        }
    }

    /**
     * Keeps the caller's object itself rather than a copy, so changes made to it before
     * writeToParcel runs are what gets written.
     */
    public SyntheseResponse$$Parcelable(fr.ixsadex.rest.model.SyntheseResponse response) {
        this.syntheseResponse$$0 = response;
    }

    /**
     * The flags argument is not consulted; the output depends only on the wrapped response.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (syntheseResponse$$0 .villes == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(syntheseResponse$$0 .villes.size());
            for (SyntheseVille ville : syntheseResponse$$0 .villes) {
                if (ville == null) {
                    parcel .writeInt(-1);
                } else {
                    parcel .writeInt(1);
                    writeSyntheseVille(ville, parcel);
                }
            }
        }
    }

    /**
     * Builds an empty city and fills it through the package helper setters with one read per
     * field: date as a long, jour as an int and all other fields as strings. The order must match
     * writeSyntheseVille line for line.
     */
    private SyntheseVille readSyntheseVille(Parcel parcel) {
        SyntheseVille ville = new SyntheseVille();
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$date(ville, parcel .readLong());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$probaNeige(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$probaGel(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$forceRafales(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$indicatif(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$temperatureMax(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$description(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$probaPluie(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$etatMer(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$type(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$indiceUV(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$moment(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$temperatureMer(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$jour(ville, parcel .readInt());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$indiceConfiance(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$lieuParent(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$picto(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$nomLieu(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$temperatureCarte(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$temperatureMin(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$limitePluieNeige(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$vitesseVent(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$affichable(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$name(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$iso0(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$complete(ville, parcel .readString());
        SyntheseVille$$PackageHelper.accessSyntheseVille$FS$directionVent(ville, parcel .readString());
        return ville;
    }

    /**
     * Mirror of readSyntheseVille, using the helper getters. Adding, removing or reordering a
     * field here requires the same change there, or every following field reads as the wrong
     * value.
     */
    private void writeSyntheseVille(SyntheseVille ville, Parcel parcel) {
        parcel .writeLong(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$date(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$probaNeige(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$probaGel(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$forceRafales(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$indicatif(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$temperatureMax(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$description(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$probaPluie(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$etatMer(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$type(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$indiceUV(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$moment(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$temperatureMer(ville));
        parcel .writeInt(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$jour(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$indiceConfiance(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$lieuParent(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$picto(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$nomLieu(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$temperatureCarte(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$temperatureMin(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$limitePluieNeige(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$vitesseVent(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$affichable(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$name(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$iso0(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$complete(ville));
        parcel .writeString(SyntheseVille$$PackageHelper.accessSyntheseVille$FG$directionVent(ville));
    }

    /**
     * Returns 0 because nothing written here is a file descriptor or other special object.
     */
    public int describeContents() {
        return  0;
    }

    /**
     * Gives back the response this wrapper holds, whether it was passed in or rebuilt from a
     * parcel.
     */
    public fr.ixsadex.rest.model.SyntheseResponse getParcel() {
        return syntheseResponse$$0;
    }

    /**
     * Called by Android through CREATOR to rebuild wrappers from a parcel and to size typed
     * arrays.
     */
    private static final class Creator$$28
        implements Parcelable.Creator<fr.ixsadex.rest.model.SyntheseResponse$$Parcelable>
    {


        public fr.ixsadex.rest.model.SyntheseResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new fr.ixsadex.rest.model.SyntheseResponse$$Parcelable(parcel);
        }

        /**
         * Allocates an array of the requested length whose entries all start as null.
         */
        public fr.ixsadex.rest.model.SyntheseResponse$$Parcelable[] newArray(int size) {
            return new fr.ixsadex.rest.model.SyntheseResponse$$Parcelable[size] ;
        }

    }

}
