/*
 * Turns a current-observation response into a CurrentForecast. It copies the coordinates,
 * temperature, wind and weather, and converts the update timestamp into a Calendar in the place's
 * own time zone.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.CurrentForecast
import fr.ixsadex.bean.CurrentWind
import fr.ixsadex.bean.Weather
import fr.ixsadex.rest.wsft.model.WSFTCurrent
import java.util.Calendar
import java.util.TimeZone

class CurrentMapper : Mapper<WSFTCurrent, CurrentForecast> {
    override fun map(input: WSFTCurrent): CurrentForecast {
        return CurrentForecast(
            lat = input.position.lat,
            lon = input.position.lon,
            updatedOn = Calendar.getInstance(TimeZone.getTimeZone(input.position.timezone)).apply {
                // updatedOn is in seconds but timeInMillis takes milliseconds, so 1700000000
                // becomes 1700000000000; the zone changes only how fields are read, not the
                // instant.
                timeInMillis = input.updatedOn * 1000
            },
            temperature = input.observation.temperature,
            wind = CurrentWind(input.observation.wind.speed, input.observation.wind.direction, input.observation.wind.icon),
            weather = Weather(input.observation.weather.icon, input.observation.weather.desc)
        )
    }
}
