/*
 * Holds the phenomenon list and the vigilance colour list side by side.
 */
package fr.ixsadex.rest.wsft.model

data class WSFTVigilanceDictionnary(
    val phenomenons: List<WSFTPhenomenon>,
    val colors: List<WSFTVigilanceColor>
)
