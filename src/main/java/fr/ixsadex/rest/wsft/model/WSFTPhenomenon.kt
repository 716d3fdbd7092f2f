/*
 * Id and name pair; data-class equality compares both fields.
 */
package fr.ixsadex.rest.wsft.model

data class WSFTPhenomenon(
    val id: Int,
    val name: String
)
