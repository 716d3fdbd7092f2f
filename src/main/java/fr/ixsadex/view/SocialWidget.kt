/*
 * Share tile with three social-network buttons. A click on each area is forwarded to an optional
 * listener set through setOnClickShareMeteoListener, while the tile's own single click only logs.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import fr.ixsadex.R
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.view.base.ATileLayout

class SocialWidget
        (context: Context,
         attrs: AttributeSet? = null,
         defStyleAttr: Int = 0)
    : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {

    // Read at click time, so it can be set or replaced after construction; while it is null, the
    // three buttons do nothing.
    private var mOnClickShareMeteoListener: OnClickShareMeteoListener? = null

    // Implemented by the owner to carry out the share action for the tapped network.
    interface OnClickShareMeteoListener {
        fun clickFacebook()
        fun clickTwitter()
        fun clickInstagram()
    }

    // Binds each click area once; the lambdas look up the current listener instead of capturing
    // it.
    init {
        findViewById<View>(R.id.clickLayoutFacebook).setOnClickListener {
            mOnClickShareMeteoListener?.clickFacebook()
        }
        findViewById<View>(R.id.clickLayoutTwitter).setOnClickListener {
            mOnClickShareMeteoListener?.clickTwitter()
        }
        findViewById<View>(R.id.clickLayoutInstagram).setOnClickListener {
            mOnClickShareMeteoListener?.clickInstagram()
        }
        visibility = View.VISIBLE
    }

    override fun onSingleClick() {
        MFLog.d("onSingleClick: ")
    }

    fun setOnClickShareMeteoListener(pOnClickShareMeteoListener: OnClickShareMeteoListener?) {
        mOnClickShareMeteoListener = pOnClickShareMeteoListener
    }

    override fun getTitle() = R.string.tile_social_label

    override fun getIconTitle() = TileType.RESEAUX_SOCIAUX.icon

    override fun getLayoutResId() = R.layout.view_social_tile

    override fun getTileType(): TileType = TileType.RESEAUX_SOCIAUX

    override fun getTileHeight() = if (ViewUtils.isTablet(context)) R.dimen.tile_social_tab else R.dimen.tile_social
}
