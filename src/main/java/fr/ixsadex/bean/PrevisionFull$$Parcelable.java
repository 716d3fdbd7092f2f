/*
 * Flattens a PrevisionFull into an Android Parcel and rebuilds it on the other side, as the
 * Parceler wrapper for that bean. writeToParcel emits ville, then previsionsMeteo, resumesMeteo
 * and previsions48h, and the Parcel constructor reads them back in exactly that order through
 * paired read/write helpers for Ville and PrevisionDetail. Nullable objects are preceded by a -1/1
 * marker and maps by their size or -1, so the stream carries no field names and depends on both
 * sides staying in step. predictInfo is neither written nor read, so a rebuilt instance has it
 * null.
 */
package fr.ixsadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PrevisionFull$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.bean.PrevisionFull> {

    /**
     * The wrapped bean, filled either by the Parcel constructor or handed in directly, and
     * returned unchanged by getParcel.
     */
    private fr.ixsadex.bean.PrevisionFull previsionFull$$0;

    /**
     * Rebuilds a fresh PrevisionFull from the parcel's current read position; it must consume
     * values in the same sequence writeToParcel produced them, or every later field is misread.
     */
    public PrevisionFull$$Parcelable(Parcel parcel$$3) {
        previsionFull$$0 = new fr.ixsadex.bean.PrevisionFull();
        // Presence marker: -1 means ville was null; any other value (writeToParcel uses 1) means
        // the Ville fields follow.
        previsionFull$$0.ville = parcel$$3.readInt() == -1 ? null : readfr_meteo_bean_Ville(parcel$$3);
        int int$$0 = parcel$$3.readInt();
        java.util.HashMap map$$0;
        // A negative count encodes a null map and yields null, while 0 yields an empty HashMap, so
        // null and empty survive the round trip as distinct values.
        if (int$$0 < 0) {
            map$$0 = null;
        } else {
            // Whatever Map implementation was written, each map is rebuilt as a HashMap, so any
            // ordering of the source map is not preserved.
            map$$0 = new java.util.HashMap();
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                String string$$0 = parcel$$3.readString();
                // Example: for a map written as {"j1": d, "j2": null}, the stream holds 2, "j1",
                // 1, the fields of d, "j2", -1; this loop restores both keys, the second mapped to
                // null.
                fr.ixsadex.bean.PrevisionDetail previsionDetail$$0 = parcel$$3.readInt() == -1 ? null : readfr_meteo_bean_PrevisionDetail(parcel$$3);
                map$$0.put(string$$0, previsionDetail$$0);
            }
        }
        previsionFull$$0.previsionsMeteo = map$$0;
        int int$$2 = parcel$$3.readInt();
        java.util.HashMap map$$1;
        if (int$$2 < 0) {
            map$$1 = null;
        } else {
            map$$1 = new java.util.HashMap();
            for (int int$$3 = 0; int$$3 < int$$2; int$$3++) {
                String string$$1 = parcel$$3.readString();
                fr.ixsadex.bean.PrevisionDetail previsionDetail$$1 = parcel$$3.readInt() == -1 ? null : readfr_meteo_bean_PrevisionDetail(parcel$$3);
                map$$1.put(string$$1, previsionDetail$$1);
            }
        }
        previsionFull$$0.resumesMeteo = map$$1;
        int int$$4 = parcel$$3.readInt();
        java.util.HashMap map$$2;
        if (int$$4 < 0) {
            map$$2 = null;
        } else {
            map$$2 = new java.util.HashMap();
            for (int int$$5 = 0; int$$5 < int$$4; int$$5++) {
                String string$$2 = parcel$$3.readString();
                fr.ixsadex.bean.PrevisionDetail previsionDetail$$2 = parcel$$3.readInt() == -1 ? null : readfr_meteo_bean_PrevisionDetail(parcel$$3);
                map$$2.put(string$$2, previsionDetail$$2);
            }
        }
        previsionFull$$0.previsions48h = map$$2;
    }

    /**
     * Wraps an existing bean by reference without copying it; later changes to that bean are
     * visible to writeToParcel.
     */
    public PrevisionFull$$Parcelable(fr.ixsadex.bean.PrevisionFull previsionFull$$1) {
        previsionFull$$0 = previsionFull$$1;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them; flags is ignored. A null
     * wrapped bean fails with NullPointerException at the first field check.
     */
    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        if (previsionFull$$0.ville == null) {
            parcel$$4.writeInt(-1);
        } else {
            parcel$$4.writeInt(1);
            writefr_meteo_bean_Ville(previsionFull$$0.ville, parcel$$4);
        }
        if (previsionFull$$0.previsionsMeteo == null) {
            parcel$$4.writeInt(-1);
        } else {
            // The entry count goes first so the reader's loop knows how many key, marker and value
            // groups to consume.
            parcel$$4.writeInt(previsionFull$$0.previsionsMeteo.size());
            for (java.util.Map.Entry map$entry$$0 : previsionFull$$0.previsionsMeteo.entrySet()) {
                // Keys are cast to String because the map is traversed raw; a non-String key would
                // throw ClassCastException here.
                parcel$$4.writeString((String) map$entry$$0.getKey());
                // Null values get only a -1 marker and no fields, matching the reader's check
                // before it calls the PrevisionDetail reader.
                if (map$entry$$0.getValue() == null) {
                    parcel$$4.writeInt(-1);
                } else {
                    parcel$$4.writeInt(1);
                    writefr_meteo_bean_PrevisionDetail((fr.ixsadex.bean.PrevisionDetail) map$entry$$0.getValue(), parcel$$4);
                }
            }
        }
        if (previsionFull$$0.resumesMeteo == null) {
            parcel$$4.writeInt(-1);
        } else {
            parcel$$4.writeInt(previsionFull$$0.resumesMeteo.size());
            for (java.util.Map.Entry map$entry$$1 : previsionFull$$0.resumesMeteo.entrySet()) {
                parcel$$4.writeString((String) map$entry$$1.getKey());
                if (map$entry$$1.getValue() == null) {
                    parcel$$4.writeInt(-1);
                } else {
                    parcel$$4.writeInt(1);
                    writefr_meteo_bean_PrevisionDetail((fr.ixsadex.bean.PrevisionDetail) map$entry$$1.getValue(), parcel$$4);
                }
            }
        }
        if (previsionFull$$0.previsions48h == null) {
            parcel$$4.writeInt(-1);
        } else {
            parcel$$4.writeInt(previsionFull$$0.previsions48h.size());
            for (java.util.Map.Entry map$entry$$2 : previsionFull$$0.previsions48h.entrySet()) {
                parcel$$4.writeString((String) map$entry$$2.getKey());
                if (map$entry$$2.getValue() == null) {
                    parcel$$4.writeInt(-1);
                } else {
                    parcel$$4.writeInt(1);
                    writefr_meteo_bean_PrevisionDetail((fr.ixsadex.bean.PrevisionDetail) map$entry$$2.getValue(), parcel$$4);
                }
            }
        }
    }

    /**
     * Reads the Ville fields in the fixed order written by writefr_meteo_bean_Ville; the two
     * methods must be edited together, since adding, removing or reordering one field shifts every
     * value after it.
     */
    private fr.ixsadex.bean.Ville readfr_meteo_bean_Ville(Parcel parcel$$5) {
        fr.ixsadex.bean.Ville ville$$0 = new fr.ixsadex.bean.Ville();
        ville$$0.pp = parcel$$5.readString();
        ville$$0.vigilanceCouleur = parcel$$5.readInt();
        // Booleans travel as ints: exactly 1 becomes true, any other value false.
        ville$$0.bulletinCote = parcel$$5.readInt() == 1;
        ville$$0.coordX = parcel$$5.readInt();
        ville$$0.coordY = parcel$$5.readInt();
        ville$$0.bulletinMontagne = parcel$$5.readInt() == 1;
        ville$$0.indicatif = parcel$$5.readString();
        ville$$0.cartePays = parcel$$5.readString();
        ville$$0.nomDept = parcel$$5.readString();
        ville$$0.latitude = parcel$$5.readString();
        ville$$0.type = parcel$$5.readString();
        ville$$0.nom = parcel$$5.readString();
        ville$$0.carteRegion = parcel$$5.readString();
        ville$$0.vigilance = parcel$$5.readInt() == 1;
        ville$$0.idPays = parcel$$5.readString();
        ville$$0.gmtOffset = parcel$$5.readInt();
        ville$$0.couvertPluie = parcel$$5.readInt() == 1;
        ville$$0.carteDept = parcel$$5.readString();
        ville$$0.numDept = parcel$$5.readString();
        ville$$0.longitude = parcel$$5.readString();
        ville$$0.plage = parcel$$5.readInt() == 1;
        ville$$0.codePostal = parcel$$5.readString();
        ville$$0.taille = parcel$$5.readString();
        ville$$0.insee = parcel$$5.readString();
        ville$$0.region = parcel$$5.readString();
        ville$$0.montagne = parcel$$5.readInt() == 1;
        ville$$0.pays = parcel$$5.readString();
        return ville$$0;
    }

    /**
     * Mirror of writefr_meteo_bean_PrevisionDetail: reads date as a long, jourNumber as an int,
     * affichable and complete as 1/0 ints and every other field as a string, in the same order.
     */
    private fr.ixsadex.bean.PrevisionDetail readfr_meteo_bean_PrevisionDetail(Parcel parcel$$6) {
        fr.ixsadex.bean.PrevisionDetail previsionDetail$$0 = new fr.ixsadex.bean.PrevisionDetail();
        previsionDetail$$0.date = parcel$$6.readLong();
        previsionDetail$$0.creneauFin = parcel$$6.readString();
        previsionDetail$$0.probaNeige = parcel$$6.readString();
        previsionDetail$$0.probaGel = parcel$$6.readString();
        previsionDetail$$0.forceRafales = parcel$$6.readString();
        previsionDetail$$0.temperatureMax = parcel$$6.readString();
        previsionDetail$$0.jourNumber = parcel$$6.readInt();
        previsionDetail$$0.description = parcel$$6.readString();
        previsionDetail$$0.probaPluie = parcel$$6.readString();
        previsionDetail$$0.etatMer = parcel$$6.readString();
        previsionDetail$$0.creneauDebut = parcel$$6.readString();
        previsionDetail$$0.indiceUV = parcel$$6.readString();
        previsionDetail$$0.moment = parcel$$6.readString();
        previsionDetail$$0.temperatureMer = parcel$$6.readString();
        previsionDetail$$0.indiceConfiance = parcel$$6.readString();
        previsionDetail$$0.picto = parcel$$6.readString();
        previsionDetail$$0.temperatureCarte = parcel$$6.readString();
        previsionDetail$$0.temperatureMin = parcel$$6.readString();
        previsionDetail$$0.limitePluieNeige = parcel$$6.readString();
        previsionDetail$$0.vitesseVent = parcel$$6.readString();
        previsionDetail$$0.affichable = parcel$$6.readInt() == 1;
        previsionDetail$$0.name = parcel$$6.readString();
        previsionDetail$$0.complete = parcel$$6.readInt() == 1;
        previsionDetail$$0.iso1 = parcel$$6.readString();
        previsionDetail$$0.directionVent = parcel$$6.readString();
        return previsionDetail$$0;
    }

    /**
     * Writes the Ville fields with no presence marker of its own; the caller writes the marker,
     * and a null argument would throw on the first field.
     */
    private void writefr_meteo_bean_Ville(fr.ixsadex.bean.Ville ville$$1, Parcel parcel$$7) {
        parcel$$7.writeString(ville$$1.pp);
        parcel$$7.writeInt(ville$$1.vigilanceCouleur);
        parcel$$7.writeInt(ville$$1.bulletinCote ? 1 : 0);
        parcel$$7.writeInt(ville$$1.coordX);
        parcel$$7.writeInt(ville$$1.coordY);
        parcel$$7.writeInt(ville$$1.bulletinMontagne ? 1 : 0);
        parcel$$7.writeString(ville$$1.indicatif);
        parcel$$7.writeString(ville$$1.cartePays);
        parcel$$7.writeString(ville$$1.nomDept);
        parcel$$7.writeString(ville$$1.latitude);
        parcel$$7.writeString(ville$$1.type);
        parcel$$7.writeString(ville$$1.nom);
        parcel$$7.writeString(ville$$1.carteRegion);
        parcel$$7.writeInt(ville$$1.vigilance ? 1 : 0);
        parcel$$7.writeString(ville$$1.idPays);
        parcel$$7.writeInt(ville$$1.gmtOffset);
        parcel$$7.writeInt(ville$$1.couvertPluie ? 1 : 0);
        parcel$$7.writeString(ville$$1.carteDept);
        parcel$$7.writeString(ville$$1.numDept);
        parcel$$7.writeString(ville$$1.longitude);
        parcel$$7.writeInt(ville$$1.plage ? 1 : 0);
        parcel$$7.writeString(ville$$1.codePostal);
        parcel$$7.writeString(ville$$1.taille);
        parcel$$7.writeString(ville$$1.insee);
        parcel$$7.writeString(ville$$1.region);
        parcel$$7.writeInt(ville$$1.montagne ? 1 : 0);
        parcel$$7.writeString(ville$$1.pays);
    }

    /**
     * Writes one PrevisionDetail after the caller's 1 marker; the order here defines the layout
     * the reader expects.
     */
    private void writefr_meteo_bean_PrevisionDetail(fr.ixsadex.bean.PrevisionDetail previsionDetail$$1, Parcel parcel$$8) {
        parcel$$8.writeLong(previsionDetail$$1.date);
        parcel$$8.writeString(previsionDetail$$1.creneauFin);
        parcel$$8.writeString(previsionDetail$$1.probaNeige);
        parcel$$8.writeString(previsionDetail$$1.probaGel);
        parcel$$8.writeString(previsionDetail$$1.forceRafales);
        parcel$$8.writeString(previsionDetail$$1.temperatureMax);
        parcel$$8.writeInt(previsionDetail$$1.jourNumber);
        parcel$$8.writeString(previsionDetail$$1.description);
        parcel$$8.writeString(previsionDetail$$1.probaPluie);
        parcel$$8.writeString(previsionDetail$$1.etatMer);
        parcel$$8.writeString(previsionDetail$$1.creneauDebut);
        parcel$$8.writeString(previsionDetail$$1.indiceUV);
        parcel$$8.writeString(previsionDetail$$1.moment);
        parcel$$8.writeString(previsionDetail$$1.temperatureMer);
        parcel$$8.writeString(previsionDetail$$1.indiceConfiance);
        parcel$$8.writeString(previsionDetail$$1.picto);
        parcel$$8.writeString(previsionDetail$$1.temperatureCarte);
        parcel$$8.writeString(previsionDetail$$1.temperatureMin);
        parcel$$8.writeString(previsionDetail$$1.limitePluieNeige);
        parcel$$8.writeString(previsionDetail$$1.vitesseVent);
        parcel$$8.writeInt(previsionDetail$$1.affichable ? 1 : 0);
        parcel$$8.writeString(previsionDetail$$1.name);
        parcel$$8.writeInt(previsionDetail$$1.complete ? 1 : 0);
        parcel$$8.writeString(previsionDetail$$1.iso1);
        parcel$$8.writeString(previsionDetail$$1.directionVent);
    }

    /**
     * 0 signals that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped instance itself, whether it came from unparceling or from the wrapping
     * constructor.
     */
    @Override
    public fr.ixsadex.bean.PrevisionFull getParcel() {
        return previsionFull$$0;
    }

    /**
     * Android locates this public static CREATOR field by reflection when unparceling, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator$$8 CREATOR = new Creator$$8();

    private static final class Creator$$8 implements Parcelable.Creator<PrevisionFull$$Parcelable> {
        @Override
        public PrevisionFull$$Parcelable createFromParcel(Parcel parcel$$9) {
            // Delegates to the Parcel constructor, which does the actual reading.
            return new PrevisionFull$$Parcelable(parcel$$9);
        }

        @Override
        public PrevisionFull$$Parcelable[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires for
            // typed array unparceling.
            return new PrevisionFull$$Parcelable[size];
        }
    }
}
