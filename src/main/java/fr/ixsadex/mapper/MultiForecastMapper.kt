/*
 * Passes forecast lists through untouched: map returns the same list object it receives, so any
 * later change to it also shows in the caller's list.
 */
package fr.ixsadex.mapper

import fr.ixsadex.rest.wsft.model.WSFTForecast
import java.util.Date

/**
 * Returns the [WSFTForecast] list unchanged.
 */
class MultiForecastMapper(private val now: Date = Date()) : Mapper<List<WSFTForecast>, List<WSFTForecast>> {
    override fun map(input: List<WSFTForecast>): List<WSFTForecast> {
        return input
    }
}
