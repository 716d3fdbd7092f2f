/*
 * Parceler wrapper that writes a PrevisionLight into an Android Parcel and rebuilds it: first
 * ville behind a -1/1 presence marker, then previsionsMeteo as its size (or -1 for null) followed
 * by key, marker and PrevisionDetailLight fields for each entry. Reads in the Parcel constructor
 * must follow writeToParcel's order exactly, because values carry no names. The Ville layout
 * matches the one in PrevisionFull$$Parcelable, while each forecast entry holds only twelve
 * fields.
 */
package fr.ixsadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PrevisionLight$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.bean.PrevisionLight> {

    private fr.ixsadex.bean.PrevisionLight previsionLight$$0;

    /**
     * Creates a new PrevisionLight and fills it from the parcel's current position; ville becomes
     * null when its marker is -1.
     */
    public PrevisionLight$$Parcelable(Parcel parcel$$2) {
        previsionLight$$0 = new fr.ixsadex.bean.PrevisionLight();
        previsionLight$$0.ville = parcel$$2.readInt() == -1 ? null : readfr_meteo_bean_Ville(parcel$$2);
        int int$$6 = parcel$$2.readInt();
        java.util.HashMap map$$5;
        // A negative count means the map was null; 0 gives an empty HashMap, so null and empty
        // stay distinct after the round trip.
        if (int$$6 < 0) {
            map$$5 = null;
        } else {
            map$$5 = new java.util.HashMap();
            // Example: a stream of 1, "demain", -1 yields a one-entry map whose key "demain" maps
            // to null, with no detail fields read.
            for (int int$$7 = 0; int$$7 < int$$6; int$$7++ )
            {
                String string$$5 = parcel$$2.readString();
                fr.ixsadex.bean.PrevisionDetailLight previsionDetailLight$$0 = parcel$$2.readInt() == -1 ? null : readfr_meteo_bean_PrevisionDetailLight(parcel$$2);
                map$$5.put(string$$5, previsionDetailLight$$0);
            }
        }
        // The map is always rebuilt as a HashMap, whatever implementation was written, so source
        // ordering is lost.
        previsionLight$$0.previsionsMeteo = map$$5;
    }

    /**
     * Keeps a reference to the given bean without copying it; getParcel returns that same object.
     */
    public PrevisionLight$$Parcelable(fr.ixsadex.bean.PrevisionLight previsionLight$$1) {
        previsionLight$$0 = previsionLight$$1;
    }

    /**
     * Mirrors the constructor's read order; flags is unused, and a null wrapped bean throws
     * NullPointerException on the first field check.
     */
    @Override
    public void writeToParcel(Parcel parcel$$3, int flags) {
        if (previsionLight$$0.ville == null) {
            parcel$$3.writeInt(-1);
        } else {
            parcel$$3.writeInt(1);
            writefr_meteo_bean_Ville(previsionLight$$0.ville, parcel$$3);
        }
        if (previsionLight$$0.previsionsMeteo == null) {
            parcel$$3.writeInt(-1);
        } else {
            // The entry count precedes the entries so the reader's loop stops after exactly that
            // many groups.
            parcel$$3.writeInt(previsionLight$$0.previsionsMeteo.size());
            for (java.util.Map.Entry map$entry$$3 : previsionLight$$0.previsionsMeteo.entrySet()) {
                // Keys are cast to String on the raw entry, so a non-String key would throw
                // ClassCastException.
                parcel$$3.writeString((String) map$entry$$3.getKey());
                // A null value writes only -1, which the reader treats as null without reading any
                // fields.
                if (map$entry$$3.getValue() == null) {
                    parcel$$3.writeInt(-1);
                } else {
                    parcel$$3.writeInt(1);
                    writefr_meteo_bean_PrevisionDetailLight((fr.ixsadex.bean.PrevisionDetailLight) map$entry$$3.getValue(), parcel$$3);
                }
            }
        }
    }

    /**
     * Reads Ville fields in the order writefr_meteo_bean_Ville writes them; booleans come back
     * true only for an int of exactly 1.
     */
    private fr.ixsadex.bean.Ville readfr_meteo_bean_Ville(Parcel parcel$$4) {
        fr.ixsadex.bean.Ville ville$$0 = new fr.ixsadex.bean.Ville();
        ville$$0.pp = parcel$$4.readString();
        ville$$0.vigilanceCouleur = parcel$$4.readInt();
        ville$$0.bulletinCote = (parcel$$4.readInt() == 1);
        ville$$0.coordX = parcel$$4.readInt();
        ville$$0.coordY = parcel$$4.readInt();
        ville$$0.bulletinMontagne = (parcel$$4.readInt() == 1);
        ville$$0.indicatif = parcel$$4.readString();
        ville$$0.cartePays = parcel$$4.readString();
        ville$$0.nomDept = parcel$$4.readString();
        ville$$0.latitude = parcel$$4.readString();
        ville$$0.type = parcel$$4.readString();
        ville$$0.nom = parcel$$4.readString();
        ville$$0.carteRegion = parcel$$4.readString();
        ville$$0.vigilance = (parcel$$4.readInt() == 1);
        ville$$0.idPays = parcel$$4.readString();
        ville$$0.gmtOffset = parcel$$4.readInt();
        ville$$0.couvertPluie = (parcel$$4.readInt() == 1);
        ville$$0.carteDept = parcel$$4.readString();
        ville$$0.numDept = parcel$$4.readString();
        ville$$0.longitude = parcel$$4.readString();
        ville$$0.plage = (parcel$$4.readInt() == 1);
        ville$$0.codePostal = parcel$$4.readString();
        ville$$0.taille = parcel$$4.readString();
        ville$$0.insee = parcel$$4.readString();
        ville$$0.region = parcel$$4.readString();
        ville$$0.montagne = (parcel$$4.readInt() == 1);
        ville$$0.pays = parcel$$4.readString();

        return ville$$0;
    }

    /**
     * Reads the twelve light fields: date as a long, jourNumber as an int and the rest as strings,
     * all in the writer's order.
     */
    private fr.ixsadex.bean.PrevisionDetailLight readfr_meteo_bean_PrevisionDetailLight(Parcel parcel$$5) {
        fr.ixsadex.bean.PrevisionDetailLight previsionDetailLight$$0 = new fr.ixsadex.bean.PrevisionDetailLight();
        previsionDetailLight$$0.date = parcel$$5.readLong();
        previsionDetailLight$$0.vitesseVent = parcel$$5.readString();
        previsionDetailLight$$0.forceRafales = parcel$$5.readString();
        previsionDetailLight$$0.indiceConfiance = parcel$$5.readString();
        previsionDetailLight$$0.temperatureMax = parcel$$5.readString();
        previsionDetailLight$$0.temperatureCarte = parcel$$5.readString();
        previsionDetailLight$$0.name = parcel$$5.readString();
        previsionDetailLight$$0.jourNumber = parcel$$5.readInt();
        previsionDetailLight$$0.temperatureMin = parcel$$5.readString();
        previsionDetailLight$$0.picto = parcel$$5.readString();
        previsionDetailLight$$0.directionVent = parcel$$5.readString();
        previsionDetailLight$$0.moment = parcel$$5.readString();

        return previsionDetailLight$$0;
    }

    /**
     * Writes Ville fields without a marker of its own, booleans as 1 or 0; the caller writes the
     * presence marker, and a null argument would throw on the first field.
     */
    private void writefr_meteo_bean_Ville(fr.ixsadex.bean.Ville ville$$1, Parcel parcel$$6) {
        parcel$$6.writeString(ville$$1.pp);
        parcel$$6.writeInt(ville$$1.vigilanceCouleur);
        parcel$$6.writeInt(ville$$1.bulletinCote ? 1 : 0);
        parcel$$6.writeInt(ville$$1.coordX);
        parcel$$6.writeInt(ville$$1.coordY);
        parcel$$6.writeInt(ville$$1.bulletinMontagne ? 1 : 0);
        parcel$$6.writeString(ville$$1.indicatif);
        parcel$$6.writeString(ville$$1.cartePays);
        parcel$$6.writeString(ville$$1.nomDept);
        parcel$$6.writeString(ville$$1.latitude);
        parcel$$6.writeString(ville$$1.type);
        parcel$$6.writeString(ville$$1.nom);
        parcel$$6.writeString(ville$$1.carteRegion);
        parcel$$6.writeInt(ville$$1.vigilance ? 1 : 0);
        parcel$$6.writeString(ville$$1.idPays);
        parcel$$6.writeInt(ville$$1.gmtOffset);
        parcel$$6.writeInt(ville$$1.couvertPluie ? 1 : 0);
        parcel$$6.writeString(ville$$1.carteDept);
        parcel$$6.writeString(ville$$1.numDept);
        parcel$$6.writeString(ville$$1.longitude);
        parcel$$6.writeInt(ville$$1.plage ? 1 : 0);
        parcel$$6.writeString(ville$$1.codePostal);
        parcel$$6.writeString(ville$$1.taille);
        parcel$$6.writeString(ville$$1.insee);
        parcel$$6.writeString(ville$$1.region);
        parcel$$6.writeInt(ville$$1.montagne ? 1 : 0);
        parcel$$6.writeString(ville$$1.pays);
    }

    /**
     * Writes one PrevisionDetailLight after the caller's 1 marker; changing this order requires
     * the same change in the reader.
     */
    private void writefr_meteo_bean_PrevisionDetailLight(fr.ixsadex.bean.PrevisionDetailLight previsionDetailLight$$1, Parcel parcel$$7) {
        parcel$$7.writeLong(previsionDetailLight$$1.date);
        parcel$$7.writeString(previsionDetailLight$$1.vitesseVent);
        parcel$$7.writeString(previsionDetailLight$$1.forceRafales);
        parcel$$7.writeString(previsionDetailLight$$1.indiceConfiance);
        parcel$$7.writeString(previsionDetailLight$$1.temperatureMax);
        parcel$$7.writeString(previsionDetailLight$$1.temperatureCarte);
        parcel$$7.writeString(previsionDetailLight$$1.name);
        parcel$$7.writeInt(previsionDetailLight$$1.jourNumber);
        parcel$$7.writeString(previsionDetailLight$$1.temperatureMin);
        parcel$$7.writeString(previsionDetailLight$$1.picto);
        parcel$$7.writeString(previsionDetailLight$$1.directionVent);
        parcel$$7.writeString(previsionDetailLight$$1.moment);
    }

    /**
     * 0: the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public fr.ixsadex.bean.PrevisionLight getParcel() {
        return previsionLight$$0;
    }

    /**
     * Android finds this public static CREATOR by reflection when unparceling, so the field must
     * keep its name and modifiers.
     */
    public static final Creator$$9 CREATOR = new Creator$$9();

    private static final class Creator$$9 implements Parcelable.Creator<PrevisionLight$$Parcelable> {
        @Override
        public PrevisionLight$$Parcelable createFromParcel(Parcel parcel$$8) {
            return new PrevisionLight$$Parcelable(parcel$$8);
        }

        @Override
        public PrevisionLight$$Parcelable[] newArray(int size) {
            // Returns an array of nulls of the requested size for typed array unparceling.
            return new PrevisionLight$$Parcelable[size];
        }
    }
}
