/*
 * String helpers for zero padding, turning null into an empty string, stripping accents and
 * building tags.
 */
package fr.ixsadex.util

import java.text.Normalizer
import java.util.Locale

fun Int.toStringLeadingZeros(leadingZeros: Int) =
    String.format(Locale.getDefault(), "%0${leadingZeros}d", this)

fun Any?.toStringOrEmpty(): String {
    return if (this != null) this.toString() else ""
}

/**
 * NFD splits an accented letter into a base letter plus a combining mark, so dropping non-ASCII
 * characters keeps the base letter, e.g. é becomes e.
 */
fun toASCII(string: String): String {
    val normalized = Normalizer.normalize(string, Normalizer.Form.NFD)
    return "[^\\p{ASCII}]".toRegex().replace(normalized, "")
}

/**
 * Strips accents, lowercases, then removes only plain spaces.
 */
fun toMeteoTag(string: String): String {
    return " ".toRegex().replace(toASCII(string).toLowerCase(), "")
}
