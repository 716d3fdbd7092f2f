/*
 * Pairs an Hour with an integer snow probability; data class equality compares both fields.
 */
package fr.ixsadex.bean

data class ProbabilitySnow(
    val hour: Hour,
    val value: Int
)
