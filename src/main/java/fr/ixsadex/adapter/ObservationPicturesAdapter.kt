/*
 * Fills a RecyclerView with crowdsourced observation pictures and leaves extra rows at configured
 * positions for ads. The adapter works out once, from the picture count and ParsePictureConfig,
 * how many ad rows exist. It gives those rows view type 1 and shifts every other position back by
 * the number of ad rows up to it, to find the picture to bind. Each ViewHolder loads the image and
 * a blurred copy with Picasso, shows time, day, distance and phenomenon icons, and handles clicks
 * for full-screen viewing, position callbacks, likes and bans. A like is stored in LikeStore over
 * the default shared preferences, sent to ParsePictureService and counted on the Picture itself.
 */
package fr.ixsadex.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Location
import android.preference.PreferenceManager
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.squareup.picasso.Picasso

import fr.ixsadex.Config
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.activity.ShowPictureActivity
import fr.ixsadex.bean.enums.ObservablePhenomena
import fr.ixsadex.model.crowdsourcing.pictures.Picture
import fr.ixsadex.model.crowdsourcing.pictures.Pos
import fr.ixsadex.service.picture.LikeStore
import fr.ixsadex.service.picture.ParsePictureConfig
import fr.ixsadex.service.picture.ParsePictureService
import fr.ixsadex.service.picture.PictureService
import fr.ixsadex.view.AdView

import java.util.Date
import java.util.Locale

import jp.wasabeef.picasso.transformations.BlurTransformation

import kotlin.math.roundToInt

import org.jetbrains.anko.internals.AnkoInternals

/**
 * The pictures list is read by index on every bind, so item counts and ad slots stay correct only
 * while its size matches the size used when totalAdd was computed at construction.
 */
class ObservationPicturesAdapter(private val activity: Activity,
                                 private val pictures: List<Picture>,
                                 private val userLocation: Location?,
                                 private val pictureConfig: ParsePictureConfig)
    : RecyclerView.Adapter<ObservationPicturesAdapter.ViewHolder>() {

    /**
     * Holds one null entry per ad slot, sized from totalAdd by initAds.
     */
    private lateinit var ads: MutableList<AdView?>

    /**
     * Ad row count for the whole list, computed once from the initial picture count.
     */
    private val totalAdd = totalAddToShowForListSize(pictures.size)
    private val pictureService: PictureService
    private val likeStore: LikeStore
    /**
     * Called with the bound picture's Pos when its position icon is tapped; the default does
     * nothing, so the owner must assign it to react.
     */
    var onPosClicked : (Pos) -> Unit = {}

    /**
     * Kotlin runs initializers in declaration order, so totalAdd is already computed when initAds
     * reads it; moving this block above totalAdd would leave it at 0.
     */
    init {
        initAds()
        pictureService = ParsePictureService(activity)
        likeStore = LikeStore(PreferenceManager.getDefaultSharedPreferences(activity))
    }

    private fun initAds() {
        ads = mutableListOf()
        for (i in 0 until totalAdd) {
            ads.add(null)
        }
    }

    /**
     * Returns 1 for an ad slot and 0 for a picture row; onBindViewHolder relies on these exact
     * values.
     */
    override fun getItemViewType(position: Int): Int {
        val shouldShowAd = shouldShowAdd(position)
        return if (shouldShowAd) 1 else 0
    }

    /**
     * Both view types inflate the same picture layout; ad rows simply receive no bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObservationPicturesAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_observation_picture, parent, false)
        return ViewHolder(view)
    }

    /**
     * With first position 3 and cycle 5, ads fall at 3, 8, 13 and so on, because each later slot
     * must be a whole number of cycles past the first.
     */
    private fun shouldShowAdd(position: Int): Boolean {
        return pictureConfig.getAddEnabled()
                && position >= pictureConfig.getFirstAddPosition()
                && (position == pictureConfig.getFirstAddPosition() || (position - pictureConfig.getFirstAddPosition()) % pictureConfig.getAddPositionCycle() == 0)
    }

    /**
     * Counts ad slots at or before position. With first 3 and cycle 5, position 10 gives 1 + 7/5 =
     * 2. For positions before the first slot the negative quotient is clamped to 0 by max.
     */
    private fun numberOfAddShownAtPos(position: Int): Int {
        return if (pictureConfig.getAddEnabled()) {
            (if (position >= pictureConfig.getFirstAddPosition()) 1 else 0) + Math.max((position - pictureConfig.getFirstAddPosition()) / pictureConfig.getAddPositionCycle(), 0)
        } else {
            0
        }
    }

    /**
     * The divisor is cycle minus 1 because each cycle after the first ad holds that many pictures.
     * With 10 pictures, first 3 and cycle 5 this gives 1 + 7/4 = 2, so 12 rows with ads at 3 and
     * 8.
     */
    private fun totalAddToShowForListSize(pictureCount: Int): Int {
        return if (pictureConfig.getAddEnabled()) {
            (if (pictureCount >= pictureConfig.getFirstAddPosition()) 1 else 0) + Math.max((pictureCount - pictureConfig.getFirstAddPosition()) / (pictureConfig.getAddPositionCycle() - 1), 0)
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: ObservationPicturesAdapter.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == 0) {
            // Position 10 in the example above maps to picture 10 - 2 = 8, since rows 3 and 8 are
            // ads.
            val picturePosition = position - numberOfAddShownAtPos(position)
            holder.bind(pictures[picturePosition])
        }
    }

    /**
     * Pictures plus ad rows, so every picture gets a row at its shifted position.
     */
    override fun getItemCount(): Int {
        return pictures.size + totalAdd
    }

    /**
     * Inner so it can reach the activity, services, user location and onPosClicked of the adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val pictureIM: ImageView by lazy { itemView.findViewById<ImageView>(R.id.picture_im) }
        private val ban: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ban_im) }
        private val blurredBackground: ImageView by lazy { itemView.findViewById<ImageView>(R.id.blurred_background) }
        private val time: TextView by lazy { itemView.findViewById<TextView>(R.id.time_tv) }
        private val day: TextView by lazy { itemView.findViewById<TextView>(R.id.day_tv) }
        private val positionText: TextView by lazy { itemView.findViewById<TextView>(R.id.position_tv) }
        private val positionIcon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.position_iv) }
        private val likeCount: TextView by lazy { itemView.findViewById<TextView>(R.id.like_count) }
        private val phenomenaContainer: LinearLayout by lazy { itemView.findViewById<LinearLayout>(R.id.phenomena_container) }


        private val like: LottieAnimationView by lazy { itemView.findViewById<LottieAnimationView>(R.id.like) }
        /**
         * Remembered for setPhenomenaPictos and the ban dialog, which run outside bind.
         */
        private var picture: Picture? = null

        @SuppressLint("SetTextI18n")
        internal fun bind(picture: Picture) {
            this.picture = picture
            val picUrl = Config.CROWDSOURCING_PICTURE_END_POINT + picture.fileName
            Picasso.get().load(picUrl).into(pictureIM)
            Picasso.get().load(picUrl).transform(BlurTransformation(activity)).into(blurredBackground)
            // Opens ShowPictureActivity with the same URL under the extra key picture_url.
            pictureIM.setOnClickListener { AnkoInternals.internalStartActivity(activity, ShowPictureActivity::class.java, arrayOf("picture_url" to picUrl)) }
            time.text = formatTime(picture.date)
            day.text = formatDay(picture.date) + ", "
            positionText.text = formatPosition(picture.pos, picture.city)
            positionIcon.setOnClickListener { onPosClicked.invoke(picture.pos) }

            // Toggles against the locally stored like state rather than the server, updates the
            // store and the service in step, and changes the in-memory count by one.
            like.setOnClickListener {
                if(!likeStore.isLiked(picture)) {
                    likeStore.storeLike(picture)
                    pictureService.likePicture(picture)
                    picture.likes++
                    animateLike()
                } else {
                    likeStore.unStoreLike(picture)
                    pictureService.unLikePicture(picture)
                    picture.likes--
                    animateUnLike()
                }
                // Refreshes the count after either branch so the label matches the changed
                // Picture.likes.
                likeCount.text = picture.likes.toString()

            }
            likeCount.text = picture.likes.toString()

            ban.setOnClickListener { promptConfirmationForBan() }

            // Shows the liked state on bind by playing the like animation; otherwise the animation
            // is reset to its first frame.
            if(likeStore.isLiked(picture)) {
                animateLike()
            } else {
                resetLike()
            }

            setPhenomenaPictos()
        }

        private fun setPhenomenaPictos() {
            // Cleared first so icons from a previously bound picture never pile up.
            phenomenaContainer.removeAllViews()
            if (picture?.phenomenas.isNullOrEmpty()) {
                phenomenaContainer.visibility = View.GONE
                return
            } else {
                phenomenaContainer.visibility = View.VISIBLE
            }
            for (phenomenaIndex in picture!!.phenomenas) {
                val phenomenaInt: Int = phenomenaIndex
                // Inflated from the application context; the container is passed only for layout
                // parameters and the view is attached only after its id resolves.
                val phenomenaView = LayoutInflater.from(MeteoFranceApplication.getContext()).inflate(R.layout.view_observation_info_window_item, phenomenaContainer, false) as ImageView
                // Phenomenon ids that getById cannot resolve are skipped without adding an icon.
                ObservablePhenomena.getById(phenomenaInt)?.let { observablePhenomenaGrandeur ->
                    phenomenaView.setImageResource(observablePhenomenaGrandeur.getDrawableRes())
                    phenomenaView.adjustViewBounds = true
                    phenomenaContainer.addView(phenomenaView)
                }
            }
        }

        private fun promptConfirmationForBan() {
            // The ban runs only after the user confirms; Cancel or tapping outside just closes the
            // dialog.
            val alertDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.confirm_ban_title)
                .setMessage(R.string.confirm_ban_message)
                .setCancelable(true)
                .setPositiveButton(R.string.yes) { _, _ ->
                    pictureService.banPicture(picture!!)
                    // Shown right after the ban call is issued, without waiting for any result
                    // from the service.
                    showThanksBanDialog()
                }
                .setNegativeButton(R.string.no, null)
                .create()
            alertDialog.show()
        }

        private fun showThanksBanDialog() {
            val alertDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.thanks_ban_title)
                .setMessage(R.string.thanks_ban_message)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, null)
                .create()
            alertDialog.show()
        }

        private fun animateLike() {
            // Frames 0 to 140 form the like animation; 140 to 150 are used for unliking.
            like.setMinFrame(0)
            like.setMaxFrame(140)
            like.speed = 1f
            like.playAnimation()
        }

        private fun animateUnLike() {
            // Plays the short tail segment and keeps whatever speed was last set.
            like.setMinFrame(140)
            like.setMaxFrame(150)
            like.playAnimation()
        }

        private fun resetLike() {
            // Jumps straight to the first frame with no animation, for pictures not liked.
            like.progress = 0f
        }


        private fun formatDay(date: Date): String {
            val flags: Int = DateUtils.FORMAT_ABBREV_ALL
            // Day resolution gives labels such as Today or Yesterday, abbreviated; bind appends a
            // comma.
            return DateUtils.getRelativeTimeSpanString(date.time,
                Date().time, DateUtils.DAY_IN_MILLIS, flags).toString()
        }

        private fun formatTime(date: Date): String {
            var now = Date().time
            // A future timestamp would read as a time to come, so now is moved one millisecond
            // past it and the label shows the picture as just taken.
            if(date.time > now) {
                now = date.time + 1
            }
            // Pictures from today show a relative minute span; older ones show only the clock
            // time, the day coming from formatDay.
            return if (DateUtils.isToday(date.time)) {
                DateUtils.getRelativeTimeSpanString(date.time, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_TIME).toString()
            } else {
                DateUtils.formatDateTime(activity, date.time,
                    DateUtils.FORMAT_SHOW_TIME)
            }
        }

        private fun formatPosition(pos: Pos, city: String?): String? {
            //compute distance
            return userLocation?.let {
                // Location.distanceTo gives metres; integer division by 1000 truncates, so 2499 m
                // shows as 2. With no user location the city alone is returned, which may be null.
                val distance = it.distanceTo(pos.toLocation()).roundToInt()
                val distanceKm = if (distance == 0) 1 else distance
                "$city, " + String.format(Locale.getDefault(), MeteoFranceApplication.getContext().getString(R.string.observation_picture_distance_format), distanceKm / 1000)
            } ?: city

        }
    }

}
