/*
 * Crowdsourcing tile that fixes its type, title, icon and layout, takes its height from the tablet
 * check, and on click only runs onClickCallback, which does nothing until a caller replaces it.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import fr.ixsadex.R
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.view.base.ATileLayout

class CrowdsourcingWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {

    var onClickCallback: () -> Unit = {}

    override fun getIconTitle(): Int {
        return TileType.CROWDSOURCING.icon
    }

    override fun getTileHeight(): Int {
        // Tablets use their own dimension resource for the tile height.
        return if (ViewUtils.isTablet(context)) R.dimen.tile_crowdsourcing_tab else R.dimen.tile_crowdsourcing
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_crowdsourcing_tile
    }

    override fun getTileType(): TileType {
        return TileType.CROWDSOURCING
    }

    override fun getTitle(): Int {
        return R.string.tile_crowdsourcing_label
    }

    override fun onSingleClick() {
        onClickCallback()
    }

}
