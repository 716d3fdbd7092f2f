/*
 * Moves a DetailResponse through an Android Parcel by flattening its PrevisionFull, the nested
 * Ville and three String-to-PrevisionDetail maps into a flat run of ints, one long per detail, and
 * strings. writeToParcel starts the write path, which goes down through
 * writefr_meteo_bean_PrevisionFull into the Ville and PrevisionDetail writers. The Parcel
 * constructor mirrors that path through the matching read methods, building fresh beans and
 * handing each value to the PackageHelper classes. The Parcel carries no names or tags, so every
 * read method must take values in exactly the order and type its writer put them. The only state
 * shared between the two paths is the wrapped DetailResponse.
 */
package fr.ixsadex.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

// A leading -1 marks a null value; otherwise 1 (objects) or the size (maps) is written first.
public class DetailResponse$$Parcelable implements Parcelable, ParcelWrapper<fr.ixsadex.rest.model.DetailResponse> {

    /**
     * Android finds this static field by name when unmarshalling; the Parcel it receives must be
     * positioned where writeToParcel began writing.
     */
    public static final Parcelable.Creator<fr.ixsadex.rest.model.DetailResponse$$Parcelable> CREATOR = new Creator<DetailResponse$$Parcelable>() {
        // Delegates to the reading constructor, so one call consumes exactly the values that one
        // writeToParcel call produced.
        public DetailResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new DetailResponse$$Parcelable(parcel);
        }

        // Returns an array of the requested length whose slots stay null until the caller fills
        // them.
        public DetailResponse$$Parcelable[] newArray(int size) {
            return new DetailResponse$$Parcelable[size];
        }
    };
    /**
     * The wrapped response: either supplied by the caller before writing, or built fresh from
     * Parcel data when reading; getParcel hands it back unchanged.
     */
    private fr.ixsadex.rest.model.DetailResponse detailResponse$$0;

    /**
     * Rebuilds the response from Parcel data that writeToParcel wrote. It consumes one marker int
     * and, unless that marker is -1, the whole PrevisionFull layout that follows it.
     */
    public DetailResponse$$Parcelable(Parcel parcel) {
        // Needs a no-argument DetailResponse constructor. The prevision field is then assigned
        // directly, which compiles because that field is protected and this class is in the same
        // package.
        detailResponse$$0 = new fr.ixsadex.rest.model.DetailResponse();
        fr.ixsadex.bean.PrevisionFull prevision;
        // Only -1 means null; any other value, normally the 1 from writeToParcel, leads on to the
        // PrevisionFull data.
        if (parcel.readInt() == -1) {
            prevision = null;
        } else {
            prevision = readfr_meteo_bean_PrevisionFull(parcel);
        }
        // Assigned even when null, so a response written with no prevision reads back with
        // prevision null rather than an empty PrevisionFull.
        detailResponse$$0.prevision = prevision;
    }

    /**
     * Wraps the given response for writing by plain assignment, so changes made to it before
     * writeToParcel runs show up in the Parcel; a null response makes writeToParcel throw
     * NullPointerException.
     */
    public DetailResponse$$Parcelable(fr.ixsadex.rest.model.DetailResponse response) {
        detailResponse$$0 = response;
    }

    /**
     * The flags argument is not used. The output is one marker int, followed by the
     * writefr_meteo_bean_PrevisionFull layout when prevision is non-null.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (detailResponse$$0.prevision == null) {
            parcel.writeInt(-1);
        } else {
            // The 1 serves only as a presence marker; the reader tests against -1, not against 1.
            parcel.writeInt(1);
            writefr_meteo_bean_PrevisionFull(detailResponse$$0.prevision, parcel);
        }
    }

    /**
     * Reads four parts in the order writefr_meteo_bean_PrevisionFull wrote them: the Ville behind
     * its marker, then previsionsMeteo, resumesMeteo and previsions48h, each as a size followed by
     * that many entries. Each part goes to PrevisionFull$$PackageHelper as soon as it has been
     * read.
     */
    private fr.ixsadex.bean.PrevisionFull readfr_meteo_bean_PrevisionFull(Parcel parcel) {
        fr.ixsadex.bean.PrevisionFull full = new fr.ixsadex.bean.PrevisionFull();
        fr.ixsadex.bean.Ville ville;
        // The Ville marker comes first inside a PrevisionFull, ahead of every map size.
        if (parcel.readInt() == -1) {
            ville = null;
        } else {
            ville = readfr_meteo_bean_Ville(parcel);
        }
        // The Ville, which may be null, is handed to the package helper for field ville of the new
        // PrevisionFull.
        fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FS$ville(full, ville);
        // This int is a size, not a marker. -1 from the writer yields a null map, 0 yields an
        // empty HashMap, and any other negative value is also read as null.
        int previsionsMeteoSize = parcel.readInt();
        java.util.HashMap<java.lang.String, fr.ixsadex.bean.PrevisionDetail> previsionsMeteo;
        if (previsionsMeteoSize < 0) {
            previsionsMeteo = null;
        } else {
            // The map is always rebuilt as a HashMap, whatever Map type the writer iterated, so
            // the source's entry order is not kept.
            previsionsMeteo = new java.util.HashMap<java.lang.String, fr.ixsadex.bean.PrevisionDetail>();
            // Example: size 2 with entries ("a", null) and ("b", detail) reads "a" and -1, then
            // "b" and 1 followed by the 25 PrevisionDetail values.
            for (int i = 0; i < previsionsMeteoSize; i++) {
                // Each entry is a key string followed by a value marker; a null key that was
                // written comes back as null, and HashMap accepts a null key.
                java.lang.String key = parcel.readString();
                fr.ixsadex.bean.PrevisionDetail detail;
                // Markers are per entry, so one map can hold null PrevisionDetail values next to
                // real ones.
                if (parcel.readInt() == -1) {
                    detail = null;
                } else {
                    detail = readfr_meteo_bean_PrevisionDetail(parcel);
                }
                // put keeps the last value when two entries share a key, a case the writer's own
                // Map cannot produce.
                previsionsMeteo.put(key, detail);
            }
        }
        // The map, whether null, empty or filled, goes to the package helper before the next size
        // is read.
        fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FS$previsionsMeteo(full, previsionsMeteo);
        // resumesMeteo uses the same size-then-entries layout as previsionsMeteo and must be read
        // right after it.
        int resumesMeteoSize = parcel.readInt();
        java.util.HashMap<java.lang.String, fr.ixsadex.bean.PrevisionDetail> resumesMeteo;
        if (resumesMeteoSize < 0) {
            resumesMeteo = null;
        } else {
            resumesMeteo = new java.util.HashMap<java.lang.String, fr.ixsadex.bean.PrevisionDetail>();
            for (int i = 0; i < resumesMeteoSize; i++) {
                java.lang.String key = parcel.readString();
                fr.ixsadex.bean.PrevisionDetail detail;
                if (parcel.readInt() == -1) {
                    detail = null;
                } else {
                    detail = readfr_meteo_bean_PrevisionDetail(parcel);
                }
                resumesMeteo.put(key, detail);
            }
        }
        fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FS$resumesMeteo(full, resumesMeteo);
        // previsions48h is the last part of a PrevisionFull; nothing follows it within this
        // method.
        int previsions48hSize = parcel.readInt();
        java.util.HashMap<java.lang.String, fr.ixsadex.bean.PrevisionDetail> previsions48h;
        if (previsions48hSize < 0) {
            previsions48h = null;
        } else {
            previsions48h = new java.util.HashMap<java.lang.String, fr.ixsadex.bean.PrevisionDetail>();
            for (int i = 0; i < previsions48hSize; i++) {
                java.lang.String key = parcel.readString();
                fr.ixsadex.bean.PrevisionDetail detail;
                if (parcel.readInt() == -1) {
                    detail = null;
                } else {
                    detail = readfr_meteo_bean_PrevisionDetail(parcel);
                }
                previsions48h.put(key, detail);
            }
        }
        fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FS$previsions48h(full, previsions48h);
        return full;
    }

    /**
     * Reads the 27 Ville values in the order of writefr_meteo_bean_Ville: 17 strings and 10 ints,
     * with no markers between them, so a single mismatch shifts every later value.
     */
    private fr.ixsadex.bean.Ville readfr_meteo_bean_Ville(Parcel parcel) {
        fr.ixsadex.bean.Ville ville = new fr.ixsadex.bean.Ville();
        // pp is read as a string straight after the caller's marker int.
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$pp(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$vigilanceCouleur(ville, parcel.readInt());
        // Booleans travel as ints; only 1 reads as true, so 0 or any other value becomes false.
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$bulletinCote(ville, parcel.readInt() == 1);
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$coordX(ville, parcel.readInt());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$coordY(ville, parcel.readInt());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$bulletinMontagne(ville, parcel.readInt() == 1);
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$indicatif(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$cartePays(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$nomDept(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$latitude(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$type(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$nom(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$carteRegion(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$vigilance(ville, parcel.readInt() == 1);
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$idPays(ville, parcel.readString());
        // gmtOffset is kept as a raw int, unlike the nearby flags, which are compared with 1.
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$gmtOffset(ville, parcel.readInt());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$couvertPluie(ville, parcel.readInt() == 1);
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$carteDept(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$numDept(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$longitude(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$plage(ville, parcel.readInt() == 1);
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$codePostal(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$taille(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$insee(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$region(ville, parcel.readString());
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$montagne(ville, parcel.readInt() == 1);
        fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FS$pays(ville, parcel.readString());
        return ville;
    }

    /**
     * Reads the 25 PrevisionDetail values in the order of writefr_meteo_bean_PrevisionDetail: one
     * long, three ints and 21 strings.
     */
    private fr.ixsadex.bean.PrevisionDetail readfr_meteo_bean_PrevisionDetail(Parcel parcel) {
        fr.ixsadex.bean.PrevisionDetail detail = new fr.ixsadex.bean.PrevisionDetail();
        // date is the only long in the layout, so it takes eight bytes where every other number
        // takes four.
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$date(detail, parcel.readLong());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$creneauFin(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$probaNeige(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$probaGel(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$forceRafales(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$temperatureMax(detail, parcel.readString());
        // jourNumber is a plain int, while affichable and complete further down are 1-or-0 flags.
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$jourNumber(detail, parcel.readInt());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$description(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$probaPluie(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$etatMer(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$creneauDebut(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$indiceUV(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$moment(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$temperatureMer(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$indiceConfiance(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$picto(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$temperatureCarte(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$temperatureMin(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$limitePluieNeige(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$vitesseVent(detail, parcel.readString());
        // readInt() == 1 is the counterpart of the writer's ? 1 : 0.
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$affichable(detail, parcel.readInt() == 1);
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$name(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$complete(detail, parcel.readInt() == 1);
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$iso1(detail, parcel.readString());
        fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FS$directionVent(detail, parcel.readString());
        return detail;
    }

    /**
     * Writes the layout that readfr_meteo_bean_PrevisionFull expects: the Ville marker and fields,
     * then three maps, each written as -1 when null or as a size followed by key, value marker and
     * value for every entry.
     */
    private void writefr_meteo_bean_PrevisionFull(fr.ixsadex.bean.PrevisionFull full, Parcel parcel) {
        // For a non-null Ville the helper accessor is called twice, once for the test and once for
        // the write; both calls must return the same object for the marker to match the data.
        if (fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FG$ville(full) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writefr_meteo_bean_Ville(fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FG$ville(full), parcel);
        }
        if (fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FG$previsionsMeteo(full) == null) {
            parcel.writeInt(-1);
        } else {
            // The size goes out before the entries, so the map must not change while the loop runs
            // or the reader's count will disagree with the entries written. Example: a 3-entry map
            // writes 3, then three key-and-marker groups.
            parcel.writeInt(fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FG$previsionsMeteo(full).size());
            for (java.util.Map.Entry<java.lang.String, fr.ixsadex.bean.PrevisionDetail> entry: fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FG$previsionsMeteo(full).entrySet()) {
                // Keys go out in entrySet iteration order; the reader relies only on the count,
                // not on that order.
                parcel.writeString(entry.getKey());
                if (entry.getValue() == null) {
                    parcel.writeInt(-1);
                } else {
                    // A null value writes only -1 and no PrevisionDetail data, and the reader then
                    // moves straight on to the next key.
                    parcel.writeInt(1);
                    writefr_meteo_bean_PrevisionDetail(entry.getValue(), parcel);
                }
            }
        }
        // Same layout as previsionsMeteo; the order previsionsMeteo, resumesMeteo, previsions48h
        // must match the reading method.
        if (fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FG$resumesMeteo(full) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FG$resumesMeteo(full).size());
            for (java.util.Map.Entry<java.lang.String, fr.ixsadex.bean.PrevisionDetail> entry: fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FG$resumesMeteo(full).entrySet()) {
                parcel.writeString(entry.getKey());
                if (entry.getValue() == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writefr_meteo_bean_PrevisionDetail(entry.getValue(), parcel);
                }
            }
        }
        // Last map of the PrevisionFull; once it is written, control returns to writeToParcel with
        // nothing more to add.
        if (fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FG$previsions48h(full) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FG$previsions48h(full).size());
            for (java.util.Map.Entry<java.lang.String, fr.ixsadex.bean.PrevisionDetail> entry: fr.ixsadex.bean.PrevisionFull$$PackageHelper.accessPrevisionFull$FG$previsions48h(full).entrySet()) {
                parcel.writeString(entry.getKey());
                if (entry.getValue() == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writefr_meteo_bean_PrevisionDetail(entry.getValue(), parcel);
                }
            }
        }
    }

    /**
     * Writes all 27 Ville fields with no null markers; string fields may be null because
     * writeString accepts null, and each boolean becomes 1 or 0.
     */
    private void writefr_meteo_bean_Ville(fr.ixsadex.bean.Ville ville, Parcel parcel) {
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$pp(ville));
        parcel.writeInt(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$vigilanceCouleur(ville));
        parcel.writeInt(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$bulletinCote(ville) ? 1 : 0);
        parcel.writeInt(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$coordX(ville));
        parcel.writeInt(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$coordY(ville));
        parcel.writeInt(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$bulletinMontagne(ville) ? 1 : 0);
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$indicatif(ville));
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$cartePays(ville));
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$nomDept(ville));
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$latitude(ville));
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$type(ville));
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$nom(ville));
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$carteRegion(ville));
        parcel.writeInt(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$vigilance(ville) ? 1 : 0);
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$idPays(ville));
        parcel.writeInt(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$gmtOffset(ville));
        parcel.writeInt(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$couvertPluie(ville) ? 1 : 0);
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$carteDept(ville));
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$numDept(ville));
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$longitude(ville));
        parcel.writeInt(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$plage(ville) ? 1 : 0);
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$codePostal(ville));
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$taille(ville));
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$insee(ville));
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$region(ville));
        parcel.writeInt(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$montagne(ville) ? 1 : 0);
        parcel.writeString(fr.ixsadex.bean.Ville$$PackageHelper.accessVille$FG$pays(ville));
    }

    /**
     * Writes the 25 PrevisionDetail fields in the order readfr_meteo_bean_PrevisionDetail reads
     * them; a new field has to go in at the same position in both methods.
     */
    private void writefr_meteo_bean_PrevisionDetail(fr.ixsadex.bean.PrevisionDetail detail, Parcel parcel) {
        parcel.writeLong(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$date(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$creneauFin(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$probaNeige(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$probaGel(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$forceRafales(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$temperatureMax(detail));
        parcel.writeInt(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$jourNumber(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$description(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$probaPluie(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$etatMer(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$creneauDebut(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$indiceUV(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$moment(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$temperatureMer(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$indiceConfiance(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$picto(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$temperatureCarte(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$temperatureMin(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$limitePluieNeige(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$vitesseVent(detail));
        parcel.writeInt(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$affichable(detail) ? 1 : 0);
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$name(detail));
        parcel.writeInt(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$complete(detail) ? 1 : 0);
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$iso1(detail));
        parcel.writeString(fr.ixsadex.bean.PrevisionDetail$$PackageHelper.accessPrevisionDetail$FG$directionVent(detail));
    }

    /**
     * Returns the wrapped response itself, so unwrapping after a read gives the object the Parcel
     * constructor built.
     */
    public fr.ixsadex.rest.model.DetailResponse getParcel() {
        return detailResponse$$0;
    }

    @Override
    public int describeContents() {
        // 0 reports that the flattened data holds no special contents such as file descriptors.
        return 0;
    }
}
