package fr.ixsadex.rest.wsft.model

/**
 * Data class reifying the image of the day
 *
 * @property imageURL Image URL
 * @property textURL Text URL
 */
data class WSFTImageOfTheDay(val imageURL: String, val textURL: String)
