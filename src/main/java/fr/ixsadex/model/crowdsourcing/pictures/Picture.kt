/*
 * Describes one crowdsourced picture with its position, city, likes and phenomena ids.
 */
package fr.ixsadex.model.crowdsourcing.pictures

import java.util.Date

data class Picture(
		val id: String,
		val pos: Pos,
		val fileName: String,
		val city: String,
		val timestamp: Long,
		var likes: Int,
		val phenomenas: List<Int>
){
	val date: Date

	init {
		// timestamp holds seconds but Date takes milliseconds, so 1 becomes Date(1000).
		date = Date(timestamp * 1000)
	}
}
