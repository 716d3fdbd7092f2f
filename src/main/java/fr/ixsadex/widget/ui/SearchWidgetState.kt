/*
 * Defines a two-value state, OPENED or CLOSED, with no other members.
 */
package fr.ixsadex.widget.ui

enum class SearchWidgetState {
    OPENED,
    CLOSED
}
