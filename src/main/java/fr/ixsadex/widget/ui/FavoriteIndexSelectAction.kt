/*
 * Looks up the favourite at index only when invoked, then passes it to the callback; an
 * out-of-range index throws.
 */
package fr.ixsadex.widget.ui

import fr.ixsadex.rest.wsft.model.City

internal class FavoriteIndexSelectAction(private val onConfigure: (City) -> Unit, private val cityFavoris: List<City>, private val index: Int) : Function0<Unit> {
    override fun invoke() {
        onConfigure(cityFavoris[index])
    }
}
