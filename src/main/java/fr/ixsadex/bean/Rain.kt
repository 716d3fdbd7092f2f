/*
 * Pairs an Hour with a Float rain value, unlike the Int in ProbabilityRain.
 */
package fr.ixsadex.bean

data class Rain(
    val hour: Hour,
    val value: Float
)
