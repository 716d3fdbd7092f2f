/*
 * Shows a marine bulletin tile that stays hidden and disabled until initBulletinMarine supplies a
 * bulletin. Whether it is then shown or kept hidden is decided in a block posted to the view's
 * queue. Clicks hand the stored bulletin to onClickCallback, which the owner replaces.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import fr.ixsadex.R
import fr.ixsadex.bean.BulletinMarine
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.isNotNull
import fr.ixsadex.view.base.ATileLayout

class BulletinMarineWidget @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {

    private var bulletinMarine: BulletinMarine? = null
    /**
     * Both callbacks default to no-ops, so they can be invoked before the owner assigns them.
     */
    var onClickCallback: (BulletinMarine) -> Unit = { _ -> }
    var onNoBulletinCallback: () -> Unit = { }

    init {
        visibility = View.GONE
        isEnabled = false
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_bulletin_marine_tile
    }

    override fun getTileHeight(): Int {
        // Picks a separate height resource on tablets.
        return if (ViewUtils.isTablet(context)) R.dimen.tile_marine_mountain_tab else R.dimen.tile_marine_mountain
    }

    override fun getTitle(): Int {
        return R.string.drawer_marine
    }

    override fun getTileType(): TileType {
        return TileType.BULLETIN_MARINE
    }

    override fun onSingleClick() {
        // Clicks before initBulletinMarine has stored a bulletin are ignored.
        if (bulletinMarine.isNotNull()) {
            onClickCallback(bulletinMarine!!)
        }
    }

    override fun getIconTitle(): Int {
        return TileType.BULLETIN_MARINE.icon
    }

    /**
     * The tile is enabled at once. The posted block runs later on the UI thread and either shows
     * it, or, when enable is false, disables and hides it again.
     */
    fun initBulletinMarine(enable: Boolean, bulletinMarine: BulletinMarine) {
        this.bulletinMarine = bulletinMarine
        isEnabled = true
        this.post {
            if (enable) {
                visibility = View.VISIBLE
            } else {
                isEnabled = false
                visibility = View.GONE
            }
        }
    }
}
