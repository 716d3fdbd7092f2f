/*
 * Binds one city to the callback, giving a no-argument handler that passes that city on.
 */
package fr.ixsadex.widget.ui

import fr.ixsadex.rest.wsft.model.City

internal class FavoriteCitySelectAction(private val onConfigure: (City) -> Unit, private val city: City) : Function0<Unit> {
    override fun invoke() {
        onConfigure(city)
    }
}
