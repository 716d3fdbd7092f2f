/*
 * Holds a humidity range as two nullable integer bounds, min and max.
 */
package fr.ixsadex.rest.wsft.model

data class Humidity(val min: Int?, val max: Int?)
