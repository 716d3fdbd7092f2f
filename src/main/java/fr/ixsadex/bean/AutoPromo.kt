/*
 * Immutable link and url strings, compared by value as a data class.
 */
package fr.ixsadex.bean

data class AutoPromo (val link: String, val url: String)
