/*
 * Keeps the pictures this device has liked as one JSON string in SharedPreferences, each entry
 * holding a picture id and timestamp. Each like or unlike reads the whole set, changes it and
 * rewrites it. Entries older than three days are dropped only during those writes, so reads may
 * still return them.
 */
package fr.ixsadex.service.picture

import android.content.SharedPreferences
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import fr.ixsadex.model.crowdsourcing.pictures.Picture
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.string
import java.util.Date

class LikeStore(prefs: SharedPreferences){
    private val gson : Gson = Gson()
    private var likedPictureSerializeds: String? by prefs.string(LIKED_PICTURES_KEY)

    fun getLikedPicturesInfo() : MutableSet<PictureInfo>{
        val likedPicturesInfoSerialized = likedPictureSerializeds
        // A blank stored string gives an empty set. Malformed JSON is logged and also yields an
        // empty set, so the next write replaces it.
        return if(likedPicturesInfoSerialized?.isBlank() == true){
            mutableSetOf()
        }else{
            try {
                gson.fromJson<MutableSet<PictureInfo>>(likedPictureSerializeds!!)
            }catch (e: JsonSyntaxException){
                MFLog.e(e.message)
                mutableSetOf()
            }
        }
    }

    private fun setLikedPicturesInfo(likedPicturesInfo: Set<PictureInfo>){
        likedPictureSerializeds = gson.toJson(removeOldLikes(likedPicturesInfo))
    }

    /**
     * Matches on id and timestamp together, because the data class equality uses both constructor
     * values.
     */
    fun isLiked(picture: Picture) = getLikedPicturesInfo().contains(picture.info())

    fun storeLike(picture: Picture){
        val likedPicturesInfo = getLikedPicturesInfo()
        likedPicturesInfo.add(picture.info())
        setLikedPicturesInfo(likedPicturesInfo)
    }

    fun unStoreLike(picture: Picture){
        val likedPicturesInfo = getLikedPicturesInfo()
        likedPicturesInfo.remove(picture.info())
        setLikedPicturesInfo(likedPicturesInfo)
    }

    private fun Picture.info(): PictureInfo{
        return PictureInfo(id, timestamp)
    }

    private fun removeOldLikes(likedPicturesInfo: Set<PictureInfo>) : MutableList<PictureInfo>{
        val filteredList = mutableListOf<PictureInfo>()
        likedPicturesInfo.forEach {
            // Age is counted from the picture's own timestamp, not from the like. Against a limit
            // of 259,200,000 ms, a picture taken four days ago is dropped even if it was just
            // liked.
            if(Date().time - it.date.time <= THREE_DAYS_IN_MILIS){
                filteredList.add(it)
            }
        }
        return filteredList
    }

    data class PictureInfo(private val id: String,
                           private val timestamp: Long){
        /**
         * The timestamp is in seconds, so 1,700 becomes 1,700,000 ms.
         */
        val date: Date = Date(timestamp * 1000)
    }

    companion object {
        private const val LIKED_PICTURES_KEY = "list_liked_pictures"
        private const val THREE_DAYS_IN_MILIS = 1000 * 60 * 60 * 24 * 3
    }
}
