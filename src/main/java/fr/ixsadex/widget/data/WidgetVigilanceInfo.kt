package fr.ixsadex.widget.data

/**
 * Vigilance
 *
 * @property vigilanceColor
 */
data class WidgetVigilanceInfo(val vigilanceColor: String, val vigilanceResId: Int)
