/*
 * Shows tomorrow's national warning tile: setData checks the data, loads a thumbnail and colours
 * the tile after the highest warning level, or calls onNoTile when it cannot. All of that runs in
 * a task posted to the main thread, so the view changes after setData returns. handleDesignFrance
 * applies the colour, a readable text colour and the level label. The setOnClick methods let the
 * owner attach handlers to the prefecture link, the map thumbnail and the coloured banner.
 */
package fr.ixsadex.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import fr.ixsadex.Config
import fr.ixsadex.R
import fr.ixsadex.bean.VigilanceColor
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.util.MFColorUtils
import fr.ixsadex.util.WarningItem
import fr.ixsadex.view.base.ATileLayout

class VigilanceJ1Widget
    (context: Context,
         attrs: AttributeSet? = null,
         defStyleAttr: Int = 0)
    : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {

    // Hook for every case where no tile can be shown; the default does nothing, and the tile's
    // enabled and visible state stay as they were.
    var onNoTile: () -> Unit = {}

    fun setData(vigilanceDictionnary: VigilanceDictionnary?, maxColorJ1 : Int?, warningItem: WarningItem) {
        // Posting lets callers invoke this from a background thread; each return@post leaves the
        // whole posted task.
        Handler(Looper.getMainLooper()).post {
            when (warningItem) {
                WarningItem.FRANCE -> {
                    if(vigilanceDictionnary==null || maxColorJ1==null)
                    {
                        onNoTile()
                        return@post
                    }

                    // maxColorJ1 is matched against the ids in the dictionary's colour list, e.g.
                    // 3 picks the entry whose id is 3; no match means no tile.
                    val vc = vigilanceDictionnary.colors.firstOrNull{it.id==maxColorJ1} ?: run {
                        onNoTile()
                        return@post
                    }
                    isEnabled = true

                    val url = Config.getVigilanceThumbnailUrl(warningItem, "J1")

                    // Evicting Picasso's memory-cached image for this URL makes the load below
                    // fetch it again instead of reusing an earlier thumbnail.
                    Picasso
                        .get()
                        .invalidate(url)

                    Picasso
                        .get()
                        .load(url)
                        .into(findViewById<ImageView>(R.id.vigilanceImageView), object : Callback {
                            override fun onSuccess() {
                                findViewById<ImageView>(R.id.vigilanceImageView).visibility = VISIBLE
                            }

                            // INVISIBLE rather than GONE keeps the image's space in the layout
                            // when loading fails.
                            override fun onError(e: java.lang.Exception?) {
                                findViewById<ImageView>(R.id.vigilanceImageView).visibility = INVISIBLE
                            }
                        })

                    handleDesignFrance(vc)

                    visibility = VISIBLE
                }
                else -> {
                    onNoTile()
                }
           }
        }
    }

    // hexaCode must be a string that Color.parseColor accepts, or it throws
    // IllegalArgumentException. When the contrast check passes, the text and icon are white on
    // that colour; otherwise they are black.
    private fun handleDesignFrance(vc: VigilanceColor) {
        val wc = MFColorUtils()
         DrawableCompat.setTint(
            findViewById<ConstraintLayout>(R.id.vigilance_color_bg).background,
             Color.parseColor(vc.hexaCode)
        )
        if (wc.isContrastAcceptable(Color.parseColor(vc.hexaCode))) {
            findViewById<TextView>(R.id.tomorrowVigilanceText).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.vigilance_tile_text).setTextColor(Color.WHITE)
            findViewById<ImageView>(R.id.vigilance_tile_picto).setColorFilter(Color.WHITE)
        } else {
            findViewById<TextView>(R.id.tomorrowVigilanceText).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.vigilance_tile_text).setTextColor(Color.BLACK)
            findViewById<ImageView>(R.id.vigilance_tile_picto).setColorFilter(Color.BLACK)
        }
       // Ids 1 to 4 pick the green, yellow, orange and red labels; any other id leaves the
       // previous label text in place.
       when (vc.id) {
            1 -> findViewById<TextView>(R.id.vigilance_tile_text).text = context.getString(R.string.Warning_tile_france_green)

            2 -> findViewById<TextView>(R.id.vigilance_tile_text).text = context.getString(R.string.Warning_tile_france_yellow)

            3 -> findViewById<TextView>(R.id.vigilance_tile_text).text = context.getString(R.string.Warning_tile_france_orange)

            4 -> findViewById<TextView>(R.id.vigilance_tile_text).text = context.getString(R.string.Warning_tile_france_red)
        }
        findViewById<TextView>(R.id.clickTextView).setText(R.string.vigilance_tile_map)
        findViewById<ConstraintLayout>(R.id.vigilance_color_bg).visibility = VISIBLE
        findViewById<ConstraintLayout>(R.id.clickPrefectureLayout).visibility = VISIBLE
    }

    override fun getTitle() = R.string.empty

    override fun getIconTitle() = TileType.VIGILANCE_J1.icon

    override fun getLayoutResId() = R.layout.view_vigilance_j1_tile

    override fun getTileType() = TileType.VIGILANCE_J1

    override fun getTileHeight() = R.dimen.tile_vigilance_v1

    override fun onSingleClick() {

    }

    // Each setter replaces the click listener of one sub-view and can be called before or after
    // setData.
    fun setOnClickPrefecture(clickPrefecture : OnClickListener) {
        findViewById<ConstraintLayout>(R.id.clickPrefectureLayout).setOnClickListener(clickPrefecture)
    }

    fun setOnClickVignette(clickVignette : OnClickListener) {
        findViewById<CardView>(R.id.vigilance_tile_map).setOnClickListener(clickVignette)
    }

    fun setOnClickVigilanceView(clickVigilance : OnClickListener) {
        findViewById<ConstraintLayout>(R.id.vigilance_color_bg).setOnClickListener(clickVigilance)
    }
}
