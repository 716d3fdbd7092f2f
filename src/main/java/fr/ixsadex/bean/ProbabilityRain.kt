/*
 * Pairs an Hour with an integer rain probability; data class equality compares both fields.
 */
package fr.ixsadex.bean

data class ProbabilityRain(
    val hour: Hour,
    val value: Int
)
