/*
 * Enum of per-region map display settings: bounding box, camera centre, zoom ranges and default
 * zooms for phone and tablet, and the time step between frames. getMapSettingsFrom picks an entry
 * from a city's type, its department number and whether radar is wanted. In every entry,
 * timeIntervalMilli equals timeInterval × 60 000, for example 15 gives 900 000 and 30 gives 1 800
 * 000. Radar entries and the Europe-Africa satellite entry use a 15-minute step, and the other
 * satellite entries use 30 minutes.
 */
package fr.ixsadex.util

import com.google.android.gms.maps.model.LatLng
import fr.ixsadex.bean.Ville

/**
 * Nothing derives timeIntervalMilli from timeInterval, so both must be changed together.
 */
enum class MapSettings(
    val bboxBound: BBOXBound,
    val cameraPosition: LatLng,
    val zoomRange: ClosedFloatingPointRange<Double>,
    val zoomRangeTablet: ClosedFloatingPointRange<Double>,
    val defaultZoom: Double,
    val defaultZoomTablet: Double,
    val timeInterval: Int,
    val timeIntervalMilli: Int
) {

    /**
     * Radar entries centre the camera on their own bounding box, while satellite entries use a
     * named camera centre.
     */
    FRANCE_RADAR(BBOXBound.FRANCE_BOUNDS,
        CameraPosition.center(BBOXBound.FRANCE_BOUNDS),
        5.0..7.0,
        7.25..9.0,
        5.0,
        5.0,
        15,
        900000),
    EUROPE_AFRIQUE_SATELLITE(BBOXBound.EUROPE_AFRIQUE_BOUNDS,
        CameraPosition.FRANCE_CENTER.latLng,
        4.0..7.0,
        5.0..6.0,
        3.0,
        4.0,
        15,
        900000),
    GUADELOUPE_RADAR(BBOXBound.GUADELOUPE_BOUNDS,
        CameraPosition.center(BBOXBound.GUADELOUPE_BOUNDS),
        7.0..9.0,
        7.0..9.0,
        7.0,
        7.0,
        15,
        900000),
    MARTINIQUE_RADAR(BBOXBound.MARTINIQUE_BOUNDS,
        CameraPosition.center(BBOXBound.MARTINIQUE_BOUNDS),
        7.0..9.0,
        7.0..9.0,
        7.0,
        7.0,
        15,
        900000),
    ANTILLES_SATELLITE(BBOXBound.ANTILLES_BOUNDS,
        CameraPosition.ANTILLES_CENTER.latLng,
        3.0..8.0,
        4.0..8.0,
        6.0,
        7.0,
        30,
        1800000),
    GUYANE_RADAR(BBOXBound.GUYANE_BOUNDS,
        CameraPosition.center(BBOXBound.GUYANE_BOUNDS),
        7.25..9.0,
        7.25..9.0,
        7.25,
        7.25,
        15,
        900000),
    /**
     * Guyane satellite reuses the Antilles bounding box but has its own camera centre.
     */
    GUYANE_SATELLITE(BBOXBound.ANTILLES_BOUNDS,
        CameraPosition.GUYANE_CENTER.latLng,
        3.0..8.0,
        4.0..8.0,
        6.25,
        7.0,
        30,
        1800000),
    ILE_NORD_SATELLITE(BBOXBound.ANTILLES_BOUNDS,
        CameraPosition.ILES_NORD_CENTER.latLng,
        3.0..8.0,
        4.0..8.0,
        7.0,
        8.0,
        30,
        1800000),
    SAINT_PIERRE_MIQUELON_SATELLITE(BBOXBound.SAINT_PIERRE_MIQUELON_BOUNDS,
        CameraPosition.SAINT_PIERRE_MIQUELON_CENTER.latLng,
        3.0..8.0,
        4.0..8.0,
        7.0,
        8.0,
        30,
        1800000),
    REUNION_RADAR(BBOXBound.REUNION_BOUNDS,
        CameraPosition.center(BBOXBound.REUNION_BOUNDS),
        7.5..9.0,
        7.75..9.0,
        7.5,
        7.75,
        15,
        900000),
    /**
     * Réunion and Mayotte satellite share a wide bounding box and differ in camera centre and
     * default zoom.
     */
    REUNION_SATELLITE(BBOXBound.EUROPE_SOUTH_EAST_ASIA_BOUNDS,
        CameraPosition.REUNION_CENTER.latLng,
        3.0..8.0,
        4.0..8.0,
        5.0,
        5.25,
        30,
        1800000),
    MAYOTTE_SATELLITE(BBOXBound.EUROPE_SOUTH_EAST_ASIA_BOUNDS,
        CameraPosition.MAYOTTE_CENTER.latLng,
        3.0..8.0,
        4.0..8.0,
        5.0,
        5.5,
        30,
        1800000);

    companion object {

        /**
         * Types other than "france" or "domtom", and domtom department numbers other than 971 to
         * 978, all fall through to FRANCE_RADAR, even when isRadar is false. For example, a domtom
         * city with numDept "971" and isRadar false gets ANTILLES_SATELLITE.
         */
        fun getMapSettingsFrom(city: Ville, isRadar: Boolean): MapSettings {

            if (city.type == "france") {

                return if (isRadar) FRANCE_RADAR else EUROPE_AFRIQUE_SATELLITE
            }
            else if (city.type == "domtom") {

                when (city.numDept) {

                    "971" -> {
                        return if (isRadar) GUADELOUPE_RADAR else ANTILLES_SATELLITE
                    }

                    "972" -> {
                        return if (isRadar) MARTINIQUE_RADAR else ANTILLES_SATELLITE
                    }

                    "973" -> {
                        return if (isRadar) GUYANE_RADAR else GUYANE_SATELLITE
                    }

                    "974" -> {
                        return if (isRadar) REUNION_RADAR else REUNION_SATELLITE
                    }

                    "975" -> {
                        // Departments 975 to 978 have no radar entry, so isRadar is ignored and a
                        // satellite entry is returned.
                        return SAINT_PIERRE_MIQUELON_SATELLITE
                    }

                    "976" -> {
                        return MAYOTTE_SATELLITE
                    }

                    "977" -> {
                        return ILE_NORD_SATELLITE
                    }

                    "978" -> {
                        return ILE_NORD_SATELLITE
                    }
                }
            }

            return FRANCE_RADAR
        }
    }
}
