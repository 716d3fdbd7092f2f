/*
 * Contract for listing candidate pictures and sending like, unlike and ban actions. Listing
 * results arrive asynchronously through Callback.
 */
package fr.ixsadex.service.picture

import fr.ixsadex.model.crowdsourcing.pictures.Picture

interface PictureService {
    fun getAvailablesPictures(callback: PictureService.Callback<List<Picture>>)
    fun likePicture(picture: Picture)
    fun unLikePicture(picture: Picture)
    fun banPicture(picture: Picture)

    interface Callback<in T>{
        fun success(result: T)
        fun error()
    }
}
