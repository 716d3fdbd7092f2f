/*
 * Implements PictureService on Parse. Pictures are listed from the AvailablePicture class, and
 * likes and bans are recorded as Like and Ban rows keyed by this device's UUID and the picture id.
 * All network work runs in the background. Only the listing reports back, through its callback;
 * like, unlike and ban send no result.
 */
package fr.ixsadex.service.picture

import android.content.Context
import com.parse.ParseObject
import com.parse.ParseQuery
import fr.ixsadex.model.crowdsourcing.Observation
import fr.ixsadex.model.crowdsourcing.pictures.Picture
import fr.ixsadex.model.crowdsourcing.pictures.Pos
import fr.ixsadex.util.MFLog

class ParsePictureService(private val ctx: Context): PictureService {

    override fun getAvailablesPictures(callback: PictureService.Callback<List<Picture>>){
        val picturesQuery = ParseQuery.getQuery<ParseObject>("AvailablePicture")
        picturesQuery.findInBackground { parsePictures, e ->
            if(e == null){
                // Every returned row is converted by mapParsePicture before success is called once
                // with the whole list.
                callback.success(parsePictures.map { mapParsePicture(it) })
            }else{
                MFLog.e(e.message)
                callback.error()
            }
        }
    }

    override fun likePicture(picture: Picture){
        val parseObject = ParseObject("Like")
        parseObject.put("userId", Observation.getUUID(ctx))
        parseObject.put("pictureId", picture.id)
        parseObject.saveInBackground()
    }

    override fun unLikePicture(picture: Picture){
        val likeQuery = ParseQuery<ParseObject>("Like")
        likeQuery.whereEqualTo("userId", Observation.getUUID(ctx))
        likeQuery.whereEqualTo("pictureId", picture.id)
        // Deletes every Like row that matches this user and picture, so duplicate rows from
        // repeated likes are all removed. Query errors are ignored.
        likeQuery.findInBackground { list, _ ->
            list?.forEach { it.deleteInBackground() }
        }
    }

    override fun banPicture(picture: Picture){
        val parseObject = ParseObject("Ban")
        parseObject.put("userId", Observation.getUUID(ctx))
        parseObject.put("pictureId", picture.id)
        parseObject.saveInBackground()
    }

    private fun mapParsePicture(parsePicture: ParseObject): Picture {

        val id  = parsePicture.getString("pictureId")
        val pos = Pos(parsePicture.getJSONObject("pos").getDouble("lat"),
                parsePicture.getJSONObject("pos").getDouble("lon"))
        val filename  = parsePicture.getString("fileName")
        val city = parsePicture.getString("city")
        val timeStamp : Long = parsePicture.getLong("timestamp")
        val likes : Int = parsePicture.getInt("likes")
        // Keeps only the non-null values of the phenomena map. A missing map gives an empty list.
        val phenomenes : List<Int> = parsePicture.getMap<Int>("phenomena_ids_2")?.map { it.value }?.filterNotNull() ?: listOf()

        return Picture(id , pos  , filename , city ,  timeStamp , likes  , phenomenes)

    }
}
