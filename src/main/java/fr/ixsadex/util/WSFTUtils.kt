/*
 * Each pair becomes "first,second" after roundTo2Decimal, and the pairs are joined by underscores.
 */
package fr.ixsadex.util

fun List<Pair<Double, Double>>.coordWSFTFormat(): String {
    return joinToString(separator = "_") {
        "${it.first.roundTo2Decimal()},${it.second.roundTo2Decimal()}"
    }
}
