/*
 * Static getters and setters that read and assign the ville, previsionsMeteo, resumesMeteo and
 * previsions48h fields of a PrevisionFull directly, without going through its public accessors.
 * The map variants use the raw Map type, so entry types are not checked on assignment; a wrong map
 * type only shows up later as a ClassCastException when entries are used as PrevisionDetail.
 * predictInfo has no accessor here.
 */
package fr.ixsadex.bean;

import java.util.Map;

public class PrevisionFull$$PackageHelper {
    public static Ville accessPrevisionFull$FG$ville(PrevisionFull previsionFull) {
        return previsionFull.ville;
    }

    public static Map accessPrevisionFull$FG$previsions48h(PrevisionFull previsionFull) {
        return previsionFull.previsions48h;
    }

    public static Map accessPrevisionFull$FG$previsionsMeteo(PrevisionFull previsionFull) {
        return previsionFull.previsionsMeteo;
    }

    public static Map accessPrevisionFull$FG$resumesMeteo(PrevisionFull previsionFull) {
        return previsionFull.resumesMeteo;
    }

    public static void accessPrevisionFull$FS$ville(PrevisionFull previsionFull, Ville value) {
        previsionFull.ville = value;
    }

    public static void accessPrevisionFull$FS$previsions48h(PrevisionFull previsionFull, Map value) {
        previsionFull.previsions48h = value;
    }

    public static void accessPrevisionFull$FS$previsionsMeteo(PrevisionFull previsionFull, Map value) {
        previsionFull.previsionsMeteo = value;
    }

    public static void accessPrevisionFull$FS$resumesMeteo(PrevisionFull previsionFull, Map value) {
        previsionFull.resumesMeteo = value;
    }
}
