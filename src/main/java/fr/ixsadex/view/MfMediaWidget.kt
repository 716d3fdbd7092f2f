/*
 * A video tile for the MF_MEDIA tile type. It gives VideoWidget its title, icon, tile type and
 * height, and opens the video activity on a single tap. It starts out hidden.
 */
package fr.ixsadex.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import fr.ixsadex.R
import fr.ixsadex.bean.enums.TileType

class MfMediaWidget constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoWidget(context, attrs, defStyleAttr) {

    var onNovideo: () -> Unit = {}
    var isAlive = true

    init {
        initMfMedia()
    }

    /**
     * Posting to the main looper delays the GONE until construction has returned, and runs it on
     * the UI thread.
     */
    private fun initMfMedia() {
        // Cache ce widget
        Handler(Looper.getMainLooper()).post { visibility = View.GONE }
    }

    override fun getTitle() = R.string.mediaactivity_title
    override fun getIconTitle() = TileType.MF_MEDIA.icon
    override fun getTileType() = TileType.MF_MEDIA
    override fun getTileHeight() = R.dimen.tabs_height

    override fun onSingleClick() {
        startVideoActivity()
    }
}
