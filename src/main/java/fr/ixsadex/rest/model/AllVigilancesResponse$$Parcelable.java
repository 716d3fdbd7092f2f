/*
 * Carries an AllVigilancesResponse across an Android Parcel by writing its AllVigilances, the list
 * of VigilanceDepartement entries and each department's risk list as a fixed sequence of ints,
 * longs, strings and serialized objects. Writing runs writeToParcel, then writeAllVigilances,
 * writeVigilanceDepartement and writeVigilanceRisque. Reading mirrors that path from the Parcel
 * constructor through readAllVigilances, readVigilanceDepartement, readArrayList0 and
 * readVigilanceRisque. Both sides must keep the same field order. An int of -1 marks a null
 * response, a null list or a null department. The bean fields are reached through the
 * PackageHelper accessors.
 */
package fr.ixsadex.rest.model;

import android.os.Parcelable;

import fr.ixsadex.bean.AllVigilances;
import fr.ixsadex.bean.AllVigilances$$PackageHelper;
import fr.ixsadex.bean.VigilanceDepartement;
import fr.ixsadex.bean.VigilanceDepartement$$PackageHelper;
import fr.ixsadex.bean.VigilanceRisque;

import org.parceler.ParcelWrapper;

/**
 * Holds exactly one response instance, either handed in by the caller or rebuilt from a parcel,
 * and returns it through getParcel.
 */
public class AllVigilancesResponse$$Parcelable
    implements Parcelable, ParcelWrapper<AllVigilancesResponse>
{

    private AllVigilancesResponse allVigilancesResponse$$0;
    /**
     * Android finds this field by its name CREATOR when it unparcels the object, so it must stay
     * public, static and under this name.
     */
    public static final android.os.Parcelable.Creator CREATOR = new Creator();

    /**
     * Reads the layout that writeToParcel produces: a presence int, then the AllVigilances fields
     * if that int is not -1.
     */
    public AllVigilancesResponse$$Parcelable(android.os.Parcel parcel$$4) {
        allVigilancesResponse$$0 = new AllVigilancesResponse();
        // readInt consumes the marker before readAllVigilances starts; a marker of -1 leaves
        // vigilances null and reads nothing more.
        allVigilancesResponse$$0.vigilances = ((parcel$$4.readInt() == -1)?null:readAllVigilances(parcel$$4));
    }

    /**
     * Keeps the given reference as is; later changes to that object are seen by writeToParcel.
     */
    public AllVigilancesResponse$$Parcelable(AllVigilancesResponse allVigilancesResponse$$1) {
        allVigilancesResponse$$0 = allVigilancesResponse$$1;
    }

    public int describeContents() {
        // Zero says the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public void writeToParcel(android.os.Parcel parcel$$1, int flags) {
        // A null vigilances field writes only -1; otherwise 1 is followed by the full
        // AllVigilances layout.
        if (allVigilancesResponse$$0.vigilances == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeAllVigilances(allVigilancesResponse$$0.vigilances, parcel$$1);
        }
    }

    public AllVigilancesResponse getParcel() {
        return allVigilancesResponse$$0;
    }

    private static VigilanceRisque readVigilanceRisque(android.os.Parcel parcel$$0) {
        // Each risk comes back through Java serialization, matching writeVigilanceRisque, so the
        // cast relies on the writer having stored a VigilanceRisque.
        return ((VigilanceRisque) parcel$$0.readSerializable());
    }

    /**
     * Writes in the order crue, risques, nomDept, couleurVS, couleur, numDept.
     * readVigilanceDepartement must read in that same order.
     */
    private void writeVigilanceDepartement(VigilanceDepartement object$$3, android.os.Parcel parcel$$2) {
        parcel$$2.writeString(VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FG$crue(object$$3));
        if (VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FG$risques(object$$3) == null) {
            parcel$$2.writeInt(-1);
        } else {
            // The list size goes first so the reader knows how many risks follow; for example, two
            // risks give the int 2 and then two serialized objects.
            parcel$$2.writeInt(VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FG$risques(object$$3).size());
            java.util.Iterator iterator$$2 = VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FG$risques(object$$3).iterator();
            while (iterator$$2 .hasNext()) {
                VigilanceRisque vigilanceRisque$$0 = ((VigilanceRisque) iterator$$2 .next());
                writeVigilanceRisque(vigilanceRisque$$0, parcel$$2);
            }
        }
        parcel$$2.writeString(VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FG$nomDept(object$$3));
        parcel$$2.writeString(VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FG$couleurVS(object$$3));
        parcel$$2.writeString(VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FG$couleur(object$$3));
        parcel$$2.writeString(VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FG$numDept(object$$3));
    }

    private void writeVigilanceRisque(VigilanceRisque object$$2, android.os.Parcel parcel$$3) {
        parcel$$3 .writeSerializable(((java.io.Serializable)((java.io.Serializable)object$$2)));
    }

    // Risks are written without a per-element null marker, so none is read here
    private java.util.List readArrayList0(android.os.Parcel parcel$$0) {
        // A negative size such as -1 restores a null list. A size of 0 yields an empty ArrayList,
        // and a size of 3 reads three serialized risks in order.
        java.util.ArrayList list;
        int size = parcel$$0.readInt();
        if (size < 0) {
            list = null;
        } else {
            list = new java.util.ArrayList();
            for (int i = 0;i<size; ++i) {
                list .add(readVigilanceRisque(parcel$$0));
            }
        }
        return list;
    }

    /**
     * Rebuilds a department from the fields in writeVigilanceDepartement's order; the risk list is
     * read between crue and nomDept.
     */
    private VigilanceDepartement readVigilanceDepartement(android.os.Parcel parcel$$0) {
        VigilanceDepartement vigilanceDepartement$$0 = new VigilanceDepartement();
        VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FS$crue(vigilanceDepartement$$0, parcel$$0 .readString());
        VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FS$risques(vigilanceDepartement$$0, readArrayList0(parcel$$0));
        VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FS$nomDept(vigilanceDepartement$$0, parcel$$0 .readString());
        VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FS$couleurVS(vigilanceDepartement$$0, parcel$$0 .readString());
        VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FS$couleur(vigilanceDepartement$$0, parcel$$0 .readString());
        VigilanceDepartement$$PackageHelper.accessVigilanceDepartement$FS$numDept(vigilanceDepartement$$0, parcel$$0 .readString());
        return vigilanceDepartement$$0;
    }

    /**
     * Field order is conseil, dateDebut, dateEmission, couleurMax, details, dateFin, commentaire,
     * echeance. readAllVigilances depends on exactly this order.
     */
    private void writeAllVigilances(AllVigilances object$$1, android.os.Parcel parcel$$2) {
        parcel$$2.writeString(AllVigilances$$PackageHelper.accessAllVigilances$FG$conseil(object$$1));
        parcel$$2.writeLong(AllVigilances$$PackageHelper.accessAllVigilances$FG$dateDebut(object$$1));
        parcel$$2.writeLong(AllVigilances$$PackageHelper.accessAllVigilances$FG$dateEmission(object$$1));
        parcel$$2.writeInt(AllVigilances$$PackageHelper.accessAllVigilances$FG$couleurMax(object$$1));
        if (AllVigilances$$PackageHelper.accessAllVigilances$FG$details(object$$1) == null) {
            parcel$$2.writeInt(-1);
        } else {
            parcel$$2.writeInt(AllVigilances$$PackageHelper.accessAllVigilances$FG$details(object$$1).size());
            java.util.Iterator iterator$$3 = AllVigilances$$PackageHelper.accessAllVigilances$FG$details(object$$1).iterator();
            while (iterator$$3 .hasNext()) {
                VigilanceDepartement vigilanceDepartement$$2 = ((VigilanceDepartement) iterator$$3 .next());
                // Departments, unlike risks, carry a per-element marker, -1 for null and 1 before
                // a written department, so null entries survive the round trip.
                if (vigilanceDepartement$$2 == null) {
                    parcel$$2.writeInt(-1);
                } else {
                    parcel$$2.writeInt(1);
                    writeVigilanceDepartement(vigilanceDepartement$$2, parcel$$2);
                }
            }
        }
        parcel$$2.writeLong(AllVigilances$$PackageHelper.accessAllVigilances$FG$dateFin(object$$1));
        parcel$$2.writeString(AllVigilances$$PackageHelper.accessAllVigilances$FG$commentaire(object$$1));
        parcel$$2.writeString(AllVigilances$$PackageHelper.accessAllVigilances$FG$echeance(object$$1));
    }

    /**
     * Mirrors writeAllVigilances field for field; reading any field out of order would shift every
     * later value.
     */
    private AllVigilances readAllVigilances(android.os.Parcel parcel$$3) {
        AllVigilances allVigilances$$0 = new AllVigilances();
        AllVigilances$$PackageHelper.accessAllVigilances$FS$conseil(allVigilances$$0, parcel$$3 .readString());
        AllVigilances$$PackageHelper.accessAllVigilances$FS$dateDebut(allVigilances$$0, parcel$$3 .readLong());
        AllVigilances$$PackageHelper.accessAllVigilances$FS$dateEmission(allVigilances$$0, parcel$$3 .readLong());
        AllVigilances$$PackageHelper.accessAllVigilances$FS$couleurMax(allVigilances$$0, parcel$$3 .readInt());
        java.util.ArrayList details;
        // For example, size 3 followed by markers 1, -1, 1 gives a list of three with null in the
        // middle; size -1 gives a null details list.
        int size = parcel$$3.readInt();
        if (size < 0) {
            details = null;
        } else {
            details = new java.util.ArrayList();
            for (int i = 0;i<size; ++i) {
                VigilanceDepartement vigilanceDepartement$$3 = null;
                // Only -1 means null; any other marker value is read as a present department.
                if (parcel$$3.readInt() == -1) {
                    vigilanceDepartement$$3 = null;
                } else {
                    vigilanceDepartement$$3 = readVigilanceDepartement(parcel$$3);
                }
                details .add(vigilanceDepartement$$3);
            }
        }
        AllVigilances$$PackageHelper.accessAllVigilances$FS$details(allVigilances$$0, details);
        AllVigilances$$PackageHelper.accessAllVigilances$FS$dateFin(allVigilances$$0, parcel$$3 .readLong());
        AllVigilances$$PackageHelper.accessAllVigilances$FS$commentaire(allVigilances$$0, parcel$$3 .readString());
        AllVigilances$$PackageHelper.accessAllVigilances$FS$echeance(allVigilances$$0, parcel$$3 .readString());
        return allVigilances$$0;
    }

    /**
     * Builds wrappers for Android's unparcelling by passing the parcel to the reading constructor.
     */
    private static final class Creator
        implements android.os.Parcelable.Creator<AllVigilancesResponse$$Parcelable>
    {


        public AllVigilancesResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$6) {
            return new AllVigilancesResponse$$Parcelable(parcel$$6);
        }

        public AllVigilancesResponse$$Parcelable[] newArray(int size) {
            // The array comes back filled with nulls; Android fills its slots.
            return new AllVigilancesResponse$$Parcelable[size] ;
        }

    }

}
