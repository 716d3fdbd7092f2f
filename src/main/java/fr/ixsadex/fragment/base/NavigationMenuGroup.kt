/*
 * Defines the drawer sections in display order. Each section pairs a header entry with the child
 * entries shown beneath it, and sections built with emptyList() have no children. Declaration
 * order is the adapter's group position. The adapter's hard-coded arrow-hiding positions 1, 2, 4,
 * 5 and 6 therefore line up with WEATHER_FOREST, NOTIFICATIONS, CROWDSOURCING, MOUNTAIN and
 * MARINE.
 */
package fr.ixsadex.fragment.base

import fr.ixsadex.fragment.base.NavigationMenuItem.*

enum class NavigationMenuGroup(val header: NavigationMenuItem, val items: List<NavigationMenuItem>) {
    // Child order comes from this list, not from NavigationMenuItem, so Guadeloupe shows before
    // Martinique.
    VIGILANCE(NavigationMenuItem.VIGILANCE_GROUP, listOf(
            VIGILANCE_METROPOLIS,
            VIGILANCE_GUADELOUPE,
            VIGILANCE_MARTINIQUE,
            VIGILANCE_GUYANE,
            VIGILANCE_REUNION,
            VIGILANCE_MAYOTTE,
            VIGILANCE_POLYNESIE,
            VIGILANCE_NOUVELLE_CALEDONIE,
            VIGILANCE_SAINT_PIERRE_MIQUELON,
            VIGILANCE_EUROPE,
            VIGILANCE_USA
    )),
    WEATHER_FOREST(NavigationMenuItem.WEATHER_FOREST_GROUP, emptyList()),
    NOTIFICATIONS(NavigationMenuItem.NOTIFICATIONS_GROUP, emptyList()),
    MAPS_PICTURES(NavigationMenuItem.MAPS_PICTURES_GROUP, listOf(
        FORECAST_MAP,
        ANIMATION_RADAR,
        ANIMATION_SATELLITE,
        DAY_PICTURE,
        WORLD_MAP
    )),
    CROWDSOURCING(NavigationMenuItem.CROWDSOURCING_GROUP, emptyList()),
    MOUNTAIN(NavigationMenuItem.MOUNTAIN_GROUP, emptyList()),
    MARINE(NavigationMenuItem.MARINE_GROUP, emptyList()),
    PARAMETERS(NavigationMenuItem.PARAMETERS_GROUP, listOf(
        LANGUAGE,
        MENTIONS
    )),
    ACCOUNT(NavigationMenuItem.ACCOUNT_GROUP, listOf(
        COMMENTS,
        CONFIDENTIALITY
    ))
}
