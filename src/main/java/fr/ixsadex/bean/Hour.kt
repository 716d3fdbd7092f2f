/*
 * Declares five Hour constants, ordinals running from ONE (0) to TWENTY_FOUR (4).
 */
package fr.ixsadex.bean

enum class Hour {
    ONE, THREE, SIX, TWELVE, TWENTY_FOUR
}
