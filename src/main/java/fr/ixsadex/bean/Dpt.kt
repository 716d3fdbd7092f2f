package fr.ixsadex.bean

/**
 * A department as the asset dptNumberName.json lists it: its number and its name.
 */
data class Dpt(
    val code: String,
    val name: String
)
