package fr.ixsadex.mapforecast

import com.google.android.gms.maps.model.LatLngBounds
import fr.ixsadex.R
import fr.ixsadex.model.MapForecastCity
import fr.ixsadex.model.MapForecastLevel
import fr.ixsadex.util.appContext
import fr.ixsadex.util.getMapPrevisionLevels

/**
 * Use to determine the cities to add on the map and update the display by adding and removing markers
 * regarding the map zoom
 */
class MapForecastCitiesManager(
    private val mapLevels: List<MapForecastLevel> = getMapPrevisionLevels(),
    private val forTablets: Boolean = appContext.resources.getBoolean(R.bool.is_tablet)
) {

    /**
     * Set by updateMap before addCities reads it.
     */
    private lateinit var visibleRegion: LatLngBounds
    private val levelZoomRangesMap = getLevelsZoomRanges()

    //Called when map is clear to reset markers
    var onClear: () -> Unit = {}

    //Should contain cities that are added since the last update to be able to display only these cities icon
    private val justAddedCities = mutableListOf<MapForecastCity>()

    //Cities added to the map since it was last cleared
    private val addedCities = mutableListOf<MapForecastCity>()

    /**
     * Throws when mapLevels is empty.
     */
    private val higherLevel = mapLevels.sortedByDescending { it.level }.first()
    private var previousLevel: Int = higherLevel.level

    fun getCitiesOnMap() = addedCities.toList()

    fun getJustAddedCitiesOnMap() = justAddedCities.toList()

    fun updateMap(zoom: Float, visibleRegion: LatLngBounds) {
        this.visibleRegion = visibleRegion
        // Adjacent ranges share a bound, and the filtered map keeps insertion order, so the higher
        // level wins at a bound. A zoom outside every range throws.
        val level = levelZoomRangesMap.filter { (_, zoomRange) -> zoomRange.contains(zoom) }.keys
            .map { levelNumber -> mapLevels.first { it.level == levelNumber } }
            .first()
        // A level change removes all markers. Within the same level, cities keep adding up.
        if (level.level != previousLevel) {
            clearMap()
        }
        previousLevel = level.level
        addCities(level.cities)
    }

    private fun addCities(cities: List<MapForecastCity>) {
        // Reset on each update so it holds only the cities new to this update.
        justAddedCities.clear()
        cities.forEach { city ->
            when {
                isInRenderingBox(city) && !addedCities.contains(city) -> {
                    justAddedCities.add(city)
                    addedCities.add(city)
                }
            }
        }
    }

    fun clearMap() {
        addedCities.clear()
        justAddedCities.clear()
        onClear()
    }

    private fun getLevelsZoomRanges(): Map<Int, ClosedFloatingPointRange<Float>> {
        val ranges = mutableListOf<Pair<Int, ClosedFloatingPointRange<Float>>>()
        // Ranges follow each other by level, from highest to lowest. For example, level 3 at zoom
        // 5 and level 2 at zoom 8 give 0..5 and 5..8. On tablets they give 0..6 and 6..9.
        mapLevels.sortedByDescending { it.level }.fold(0f) { rangeGap, mapLevel ->
            val to = if (forTablets) mapLevel.zoom + 1 else mapLevel.zoom
            ranges.add(mapLevel.level to rangeGap..to)
            to
        }
        return ranges.toMap()
    }

    private fun isInRenderingBox(city: MapForecastCity): Boolean {
        return visibleRegion.contains(city.latLng)
    }

}
