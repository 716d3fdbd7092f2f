/*
 * Ecowatt tile that is enabled from construction and inflates its own layout. Taps are handled
 * only on its image, through the listener passed to setOnClickEcowatt, because onSingleClick is
 * empty. setData shows nothing itself and only calls onNoTile when the url is null.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.makeramen.roundedimageview.RoundedImageView
import fr.ixsadex.R
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.view.base.ATileLayout

class EcowattTile @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {

    var onNoTile: () -> Unit = {}

    init {
        this.setEnabled(true)
    }

    /**
     * A null url fires onNoTile so the owner can react; a non-null url is not used by this method.
     */
    fun setData (url: String?) {
        if (url == null) {
            onNoTile()
        }
    }

    override fun getTileType(): TileType {
        return TileType.ECOWATT
    }

    override fun getTitle(): Int {
        return getTileType().label
    }

    /**
     * This inflates the same layout that getLayoutResId returns.
     */
    override fun inflateViews() {
        View.inflate(context, R.layout.view_ecowatt_tile, this)
    }

    override fun getIconTitle(): Int {
        return getTileType().icon
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_ecowatt_tile
    }

    override fun getTileHeight(): Int {
        return R.dimen.tile_forest
    }

    override fun onSingleClick() {
    }

    fun setOnClickEcowatt (clickEcowatt : View.OnClickListener) {
        // The image is looked up on each call, so this must run after inflateViews has added the
        // layout.
        findViewById<RoundedImageView>(R.id.ecowatt_image).setOnClickListener(clickEcowatt)
    }
}
