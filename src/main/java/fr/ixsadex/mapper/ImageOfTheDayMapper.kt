/*
 * Builds an ImageJour by reading the text at textURL as UTF-8, which blocks the caller. The single
 * imageURL fills both imageHD and vignette.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.ImageJour
import fr.ixsadex.rest.wsft.model.WSFTImageOfTheDay
import java.io.IOException
import java.net.URL

class ImageOfTheDayMapper : Mapper<WSFTImageOfTheDay, ImageJour> {
    @Throws(IOException::class)
    override fun map(input: WSFTImageOfTheDay): ImageJour = ImageJour().apply {
        commentaire = URL(input.textURL).readText(Charsets.UTF_8)
        imageHD = input.imageURL
        vignette = input.imageURL
    }
}
