/*
 * Binds a search-result city to the callback for use as a click handler.
 */
package fr.ixsadex.widget.ui

import fr.ixsadex.rest.wsft.model.City

internal class SearchCitySelectAction(private val onConfigure: (City) -> Unit, private val city: City) : Function0<Unit> {
    override fun invoke() {
        onConfigure(city)
    }
}
