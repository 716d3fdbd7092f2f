/*
 * Static getters and setters reaching the ville and previsionsMeteo fields of a PrevisionLight
 * directly; the map accessors use the raw Map type, so entry types are not checked on assignment.
 */
package fr.ixsadex.bean;

import java.util.Map;

public class PrevisionLight$$PackageHelper {
    public static Ville accessPrevisionLight$FG$ville(PrevisionLight previsionLight) {
        return previsionLight.ville;
    }

    public static Map accessPrevisionLight$FG$previsionsMeteo(PrevisionLight previsionLight) {
        return previsionLight.previsionsMeteo;
    }

    public static void accessPrevisionLight$FS$ville(PrevisionLight previsionLight, Ville value) {
        previsionLight.ville = value;
    }

    public static void accessPrevisionLight$FS$previsionsMeteo(PrevisionLight previsionLight, Map value) {
        previsionLight.previsionsMeteo = value;
    }
}
