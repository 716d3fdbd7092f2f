/*
 * Converts metres per second to km/h as a Double: 10 gives 36.0.
 */
package fr.ixsadex.util

fun Int.msToKmh() = this * 3.6
