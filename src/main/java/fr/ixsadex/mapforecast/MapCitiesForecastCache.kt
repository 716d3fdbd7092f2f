/*
 * Caches city forecasts per time key; lookup keeps only the requested cities, or returns an empty
 * map for an unknown time.
 */
package fr.ixsadex.mapforecast

import fr.ixsadex.model.MapForecastCity
import fr.ixsadex.rest.wsft.model.WSFTForecast

class MapCitiesForecastCache {
    private val citiesForecastsCachedMap = mutableMapOf<Long, Map<MapForecastCity, WSFTForecast>>()

    fun getCachedForecast(time: Long, cities: List<MapForecastCity>) =
        citiesForecastsCachedMap[time]?.filter { (k) -> cities.contains(k) } ?: emptyMap()

    fun storeForecasts(time: Long, cities: List<MapForecastCity>, forecasts: List<WSFTForecast>) {
        // zip drops unmatched extras; storing again replaces that time's map.
        citiesForecastsCachedMap[time] = cities.zip(forecasts).toMap()
    }
}
