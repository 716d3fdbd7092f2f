/*
 * Provides the video tile for the tile framework, supplying its type, title, icon, layout and
 * height as ATileLayout requests them. A tap on the tile itself does nothing; only the image
 * reacts, through a listener set with setOnClickVideo.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.LayoutRes
import fr.ixsadex.R
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.view.base.ATileLayout
import kotlinx.android.synthetic.main.view_media_tile.view.*

class MediaWidget constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {

    init {
        initMedia()
    }

    private fun initMedia() {
        // Enables the tile when it is constructed.
        isEnabled = true
    }

    override fun onSingleClick() {
        // Do nothing
    }

    override fun getIconTitle() = TileType.MEDIA.icon

    @LayoutRes
    override fun getLayoutResId() = R.layout.view_media_tile

    override fun getTitle() = R.string.video

    override fun inflateViews() {
        View.inflate(context, R.layout.view_media_tile, this)
    }

    override fun getTileType() = TileType.MEDIA

    // Tablets reuse the tile_vigilance_tab height and other devices reuse tile_forest.
    override fun getTileHeight() = if (ViewUtils.isTablet(context)) R.dimen.tile_vigilance_tab else R.dimen.tile_forest

    // Requires inflateViews to have run, because media_tile_image comes from the inflated layout.
    fun setOnClickVideo(clickVideo: OnClickListener) {
        media_tile_image.setOnClickListener(clickVideo)
    }
}
