/*
 * Carries a Ville across Android Parcel boundaries. writeToParcel flattens every field of the
 * wrapped Ville into the parcel. The Parcel constructor, reached through CREATOR, builds a fresh
 * Ville by reading the same fields back in the same order. A Parcel has no field tags, so the two
 * lists must stay aligned entry for entry: inserting or reordering a field on one side shifts
 * every later read. getParcel hands back the Ville this wrapper holds.
 */
package fr.ixsadex.bean;

public class Ville$$Parcelable
    implements android.os.Parcelable, org.parceler.ParcelWrapper<fr.ixsadex.bean.Ville>
{

    private fr.ixsadex.bean.Ville ville;

    /**
     * Reads all 27 values in write order. A boolean comes back true only when its stored int is
     * exactly 1, so the 1 or 0 from writeToParcel round-trips. This needs Ville's no-argument
     * constructor.
     */
    public Ville$$Parcelable(android.os.Parcel parcel) {
        ville = new fr.ixsadex.bean.Ville();
        ville.pp = parcel.readString();
        ville.vigilanceCouleur = parcel.readInt();
        ville.bulletinCote = parcel.readInt() == 1;
        ville.coordX = parcel.readInt();
        ville.coordY = parcel.readInt();
        ville.bulletinMontagne = parcel.readInt() == 1;
        ville.indicatif = parcel.readString();
        ville.cartePays = parcel.readString();
        ville.nomDept = parcel.readString();
        ville.latitude = parcel.readString();
        ville.type = parcel.readString();
        ville.nom = parcel.readString();
        ville.carteRegion = parcel.readString();
        ville.vigilance = parcel.readInt() == 1;
        ville.idPays = parcel.readString();
        ville.gmtOffset = parcel.readInt();
        ville.couvertPluie = parcel.readInt() == 1;
        ville.carteDept = parcel.readString();
        ville.numDept = parcel.readString();
        ville.longitude = parcel.readString();
        ville.plage = parcel.readInt() == 1;
        ville.codePostal = parcel.readString();
        ville.taille = parcel.readString();
        ville.insee = parcel.readString();
        ville.region = parcel.readString();
        ville.montagne = parcel.readInt() == 1;
        ville.pays = parcel.readString();
    }

    /**
     * Keeps the given reference, not a copy, so changes made to that Ville after wrapping appear
     * in what writeToParcel emits. Wrapping null makes writeToParcel throw NullPointerException.
     */
    public Ville$$Parcelable(fr.ixsadex.bean.Ville wrapped) {
        ville = wrapped;
    }

    /**
     * Writes each boolean as the int 1 or 0, which the constructor decodes with == 1.
     */
    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        parcel.writeString(ville.pp);
        parcel.writeInt(ville.vigilanceCouleur);
        parcel.writeInt(ville.bulletinCote ? 1 : 0);
        parcel.writeInt(ville.coordX);
        parcel.writeInt(ville.coordY);
        parcel.writeInt(ville.bulletinMontagne ? 1 : 0);
        parcel.writeString(ville.indicatif);
        parcel.writeString(ville.cartePays);
        parcel.writeString(ville.nomDept);
        parcel.writeString(ville.latitude);
        parcel.writeString(ville.type);
        parcel.writeString(ville.nom);
        parcel.writeString(ville.carteRegion);
        parcel.writeInt(ville.vigilance ? 1 : 0);
        parcel.writeString(ville.idPays);
        parcel.writeInt(ville.gmtOffset);
        parcel.writeInt(ville.couvertPluie ? 1 : 0);
        parcel.writeString(ville.carteDept);
        parcel.writeString(ville.numDept);
        parcel.writeString(ville.longitude);
        parcel.writeInt(ville.plage ? 1 : 0);
        parcel.writeString(ville.codePostal);
        parcel.writeString(ville.taille);
        parcel.writeString(ville.insee);
        parcel.writeString(ville.region);
        parcel.writeInt(ville.montagne ? 1 : 0);
        parcel.writeString(ville.pays);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public fr.ixsadex.bean.Ville getParcel() {
        return ville;
    }

    /**
     * Android finds this public static field by its name, CREATOR, to rebuild the wrapper, so it
     * must keep that name.
     */
    public final static fr.ixsadex.bean.Ville$$Parcelable.VilleCreator CREATOR = new fr.ixsadex.bean.Ville$$Parcelable.VilleCreator();

    private static final class VilleCreator
        implements android.os.Parcelable.Creator<fr.ixsadex.bean.Ville$$Parcelable>
    {


        @Override
        public fr.ixsadex.bean.Ville$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new fr.ixsadex.bean.Ville$$Parcelable(parcel);
        }

        @Override
        public fr.ixsadex.bean.Ville$$Parcelable[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new fr.ixsadex.bean.Ville$$Parcelable[size] ;
        }

    }

}
