/*
 * Pairs an Hour with a Float snow value, unlike the Int in ProbabilitySnow.
 */
package fr.ixsadex.bean

data class Snow(
    val hour: Hour,
    val value: Float
)
