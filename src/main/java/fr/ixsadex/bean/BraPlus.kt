/*
 * Immutable filename, id, name, creation time and url strings, compared by value.
 */
package fr.ixsadex.bean

data class BraPlus(val filename: String, val id: String, val name: String, val creationTime: String, val url: String)
