/*
 * Bundles the Phenomenon list and the VigilanceColor list together in one immutable value.
 */
package fr.ixsadex.bean

data class VigilanceDictionnary(
    val phenomenons: List<Phenomenon>,
    val colors: List<VigilanceColor>
)
