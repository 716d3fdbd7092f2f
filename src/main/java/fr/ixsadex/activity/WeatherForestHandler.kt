/*
 * Feeds a fire-forest lookup result to its tile. weatherForestCallback builds a handler that
 * passes the returned URL on success, or logs the error message and passes null on failure.
 */
package fr.ixsadex.activity

import fr.ixsadex.rest.wsft.model.FireForest
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.Result
import fr.ixsadex.view.WeatherForestTile

private class WeatherForestHandler(private val tile: WeatherForestTile) : (Result<FireForest, Throwable>) -> Unit {
    override fun invoke(result: Result<FireForest, Throwable>) {
        if (result.value != null && result.error == null) {
            tile.setData(result.value!!.url)
        }
        if (result.error != null && result.value == null) {
            MFLog.e(result.error!!.message)
            tile.setData(null)
        }
    }

}

fun WeatherForestTile.weatherForestCallback(): (Result<FireForest, Throwable>) -> Unit = WeatherForestHandler(this)
