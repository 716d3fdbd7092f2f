/*
 * Widget kinds. The forecast use case keeps four days for FourForecast, otherwise five.
 */
package fr.ixsadex.widget.domain

enum class WidgetType {
    Observation,
    FourForecast,
    FiveForecast
}
