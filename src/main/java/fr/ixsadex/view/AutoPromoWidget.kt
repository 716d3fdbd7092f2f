/*
 * Shows a promotional tile whose image and link come from an AutoPromo. setData stores the link
 * and, on the main thread, makes the tile visible and loads the image with Picasso. A null promo
 * or a failed image load asks the delete listener to remove the tile. A click records a tracking
 * gesture, then opens the stored link in whatever activity handles a view intent.
 */
package fr.ixsadex.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.bean.AutoPromo
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.util.MFLog
import fr.ixsadex.view.base.ATileLayout

class AutoPromoWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {

    private var link: String? = null

    init {
        setEnabled(true)
    }

    override fun inflateViews() {
        inflate(context, R.layout.view_auto_promo, this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_auto_promo
    }

    /**
     * Returns a dimension resource ID, not a pixel size.
     */
    override fun getTileHeight(): Int {
        return R.dimen.tile_height
    }

    override fun getTitle(): Int {
        return tileType.label
    }

    override fun getTileType(): TileType {
        return TileType.AUTOPROMO
    }

    fun setData(autoPromo: AutoPromo?) {
        if (autoPromo != null) {
            link = autoPromo.link
            // Visibility changes and Picasso's into() have to happen on the main thread, so the
            // work is posted to the main looper and setData can be called from any thread.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                visibility = View.VISIBLE
                Picasso.get().load(autoPromo.url).into(findViewById<RoundedImageView>(R.id.promoImage), object : Callback {
                    override fun onSuccess() {}

                    // A promo whose image cannot be loaded removes the whole tile rather than
                    // leaving it blank.
                    override fun onError(e: Exception) {
                        if (mOnDeleteWidgetListener != null) {
                            mOnDeleteWidgetListener!!.onDeleteWidget(this@AutoPromoWidget)
                        }
                    }
                })
            }
        } else {
            if (mOnDeleteWidgetListener != null) {
                mOnDeleteWidgetListener!!.onDeleteWidget(this)
            }
        }
    }

    override fun onSingleClick() {
        val tracker = MeteoFranceApplication.getTracker()
        val gestures = tracker.Gestures()
        // The gesture is sent before the link check, so every click is tracked even when no link
        // is stored.
        gestures.add("click_bloc_autopromo", "blocs", "click_bloc")
                .setLevel2(1)
                .sendTouch()
        if (link != null) {
            try {
                val uri: Uri = if (link !!.startsWith("http://") || link !!.startsWith("https://")) {
                    Uri.parse(link)
                } else {
                    Uri.parse("http://" + link)
                }
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                MFLog.e(e.message)
            }
        }
    }

    override fun getIconTitle(): Int {
        return tileType.icon
    }
}
