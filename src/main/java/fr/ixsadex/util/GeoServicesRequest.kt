/*
 * Enum mapping each region and product (radar or satellite) to the fixed parameters of a WMS
 * GetMap tile request, and getURL turns one entry into a request URL. Radar entries use the
 * EPSG:3857 projection and reflectivity layers, while satellite entries use EPSG:3395 with the
 * ccg-style style. The returned string is a template, because bbox and time carry the literal text
 * BBOX and DATE.
 */
package fr.ixsadex.util

import fr.ixsadex.Config
import fr.ixsadex.WSFTTokenGenerator

/**
 * All parameters are strings pasted as they are into the query string, so any value needing URL
 * encoding would have to be encoded already.
 */
enum class GeoServicesRequest (
    val service : String,
    val request : String,
    val version : String,
    val crs : String,
    val format : String,
    val width : String,
    val height: String,
    val transparent : String,
    val layers : String,
    val styles : String) {

    /**
     * The radar entries differ from each other only by their reflectivity layer name.
     */
    FRANCE_RADAR("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3857",
        "image/png",
        "256",
        "256",
        "true",
        "BASE_REFLECTIVITY",
        "synopsis_reflectivity_oppidum_transparence"),
    FRANCE_SATELLITE("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3395",
        "image/png",
        "256",
        "256",
        "true",
        "MOSAIQUE_CINQ_SAT",
        "ccg-style"),
    GUADELOUPE_RADAR("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3857",
        "image/png",
        "256",
        "256",
        "true",
        "BASE_REFLECTIVITY_GUADELOUPE_200",
        "synopsis_reflectivity_oppidum_transparence"),
    GUADELOUPE_SATELLITE("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3395",
        "image/png",
        "256",
        "256",
        "true",
        "CCG_BISAT",
        "ccg-style"),
    MARTINIQUE_RADAR("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3857",
        "image/png",
        "256",
        "256",
        "true",
        "BASE_REFLECTIVITY_MARTINIQUE_200",
        "synopsis_reflectivity_oppidum_transparence"),
    MARTINIQUE_SATELLITE("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3395",
        "image/png",
        "256",
        "256",
        "true",
        "CCG_BISAT",
        "ccg-style"),
    GUYANE_RADAR("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3857",
        "image/png",
        "256",
        "256",
        "true",
        "BASE_REFLECTIVITY_GUYANE_400",
        "synopsis_reflectivity_oppidum_transparence"),
    GUYANE_SATELLITE("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3395",
        "image/png",
        "256",
        "256",
        "true",
        "CCG_BISAT",
        "ccg-style"),
    /**
     * Northern islands, Guadeloupe, Martinique, Guyane and Saint-Pierre-et-Miquelon satellite
     * entries share the CCG_BISAT layer.
     */
    ILES_NORD_SATELLITE("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3395",
        "image/png",
        "256",
        "256",
        "true",
        "CCG_BISAT",
        "ccg-style"),
    SAINT_PIERRE_MIQUELON_SATELLITE("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3395",
        "image/png",
        "256",
        "256",
        "true",
        "CCG_BISAT",
        "ccg-style"),
    REUNION_RADAR("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3857",
        "image/png",
        "256",
        "256",
        "true",
        "BASE_REFLECTIVITY_REUNION",
        "synopsis_reflectivity_oppidum_transparence"),
    /**
     * Réunion and Mayotte use the CCG layer instead of CCG_BISAT.
     */
    REUNION_SATELLITE("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3395",
        "image/png",
        "256",
        "256",
        "true",
        "CCG",
        "ccg-style"),
    MAYOTTE_SATELLITE("WMS",
        "GetMap",
        "1.3.0",
        "EPSG:3395",
        "image/png",
        "256",
        "256",
        "true",
        "CCG",
        "ccg-style"
    );

    companion object {

        /**
         * Gets a new token from WSFTTokenGenerator on each call, so a URL built earlier keeps the
         * token of its own call. Config.URL_GEOSERVICES must already end with the query separator,
         * because "service=" is appended straight after it.
         */
        fun getURL(item: GeoServicesRequest): String {

            return Config.URL_GEOSERVICES +
                "service=${item.service}" +
                "&request=${item.request}" +
                "&version=${item.version}" +
                "&crs=${item.crs}" +
                "&format=${item.format}" +
                "&width=${item.width}" +
                "&height=${item.height}" +
                "&transparent=${item.transparent}" +
                "&layers=${item.layers}" +
                "&styles=${item.styles}" +
                "&bbox=BBOX" +
                "&time=DATE" +
                "&token=" + WSFTTokenGenerator.getToken()
        }
    }
}
