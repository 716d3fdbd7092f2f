/*
 * Holds a widget's chosen city, loaded data, error code and loading flag.
 */
package fr.ixsadex.widget.ui

import fr.ixsadex.rest.wsft.model.City

class WidgetUiState<T>(
    val city: City?,
    val data: T,
    val error: Int?,
    val loading: Boolean?
)
