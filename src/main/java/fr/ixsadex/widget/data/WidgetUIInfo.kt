/*
 * Bundles a city's widget payload, optional vigilance info and an integer error.
 */
package fr.ixsadex.widget.data

data class WidgetUIInfo<T>(
    private val cityName: String?,
    val data: T? = null,
    val vigilanceInfo: WidgetVigilanceInfo? = null,
    val error: Int
)
