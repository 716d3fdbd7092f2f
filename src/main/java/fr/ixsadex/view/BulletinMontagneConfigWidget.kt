/*
 * Mountain bulletin tile: initBulletinMountainConfig stores the massif ids, massif name and
 * department, enables the tile, then on a posted task either shows it and fills its texts through
 * setData or hides and disables it. A click forwards the three stored values to onClickCallback,
 * but only once all three are non-null.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import fr.ixsadex.R
import fr.ixsadex.bean.MountainDepartment
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.util.MountainIdUtils
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.isNotNull
import fr.ixsadex.view.base.ATileLayout

class BulletinMontagneConfigWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {

    var onClickCallback: (MountainDepartment, MountainIdUtils, String) -> Unit = { _, _, _ -> }
    var onNoBulletinCallback: () -> Unit = {}
    /**
     * Subtitle view whose text setData sets to a plural string built from the massif count.
     */
    var titleToBeCompleted: TextView
    var bulletinButton : TextView
    private var mountainIdUtils: MountainIdUtils? = null
    private var mountainName: String? = null
    private var mountainDepartement: MountainDepartment? = null

    init {
        // The tile starts disabled and is only enabled by initBulletinMountainConfig.
        setEnabled(false)
        titleToBeCompleted = findViewById(R.id.mountain_config_tile_title)
        bulletinButton = findViewById(R.id.bulletinButton)
    }

    override fun onSingleClick() {
        // Before initBulletinMountainConfig, or while any stored value is null, a click does
        // nothing; this check is what keeps the !! below from throwing.
        if (mountainIdUtils.isNotNull() && mountainName.isNotNull() && mountainDepartement.isNotNull()) {
            onClickCallback.invoke(mountainDepartement!!, mountainIdUtils!!, mountainName!!)
        }
    }

    override fun getIconTitle(): Int {
        return TileType.BULLETIN_MONTAGNE_CONFIG.icon
    }

    override fun getTileType(): TileType {
        return TileType.BULLETIN_MONTAGNE_CONFIG
    }

    override fun getTitle(): Int {
        return R.string.drawer_mountain
    }

    override fun getTileHeight(): Int {
        return if (ViewUtils.isTablet(context)) R.dimen.tile_marine_mountain_tab else R.dimen.tile_marine_mountain
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_bulletin_montagne_config_tile
    }

    /**
     * Init l'offre bulletin montagne avec les variables nécessaires à la récupération du bulletin
     *
     * @param mountainIdUtils les id des massifs
     * @param mountainName le nom du massif
     * @param retour les informations sur le département
     * @param cityName nom de la ville
     * @param enable doit être activée ou non
     */
    fun initBulletinMountainConfig(mountainIdUtils: MountainIdUtils?, mountainName: String?, retour: MountainDepartment?, cityName: String, enable: Boolean) {
        this.mountainIdUtils = mountainIdUtils
        this.mountainName = mountainName
        this.mountainDepartement = retour
        // The tile is enabled at once, but the visibility change runs later on the view's message
        // queue, so for a moment it can be enabled while enable is false.
        setEnabled(true)
        post {
            if (enable) {
                visibility = View.VISIBLE
                // When enable is true, retour must be non-null, because the !! here throws
                // otherwise.
                setData(retour!!, cityName)
            } else {
                isEnabled = false
                visibility = View.GONE
            }
        }
    }

    /**
     * Lors de l'init on remplit la tuile
     */
    fun setData(retour: MountainDepartment, cityName: String) {
        // Example: three massifs pick the quantity-3 plural subtitle and the plural button label,
        // while one or zero massifs get the singular button label.
        val number = retour.massifs.size
        titleToBeCompleted.text = resources.getQuantityString(R.plurals.mountain_subtitle_tile, number, number)
        if(number > 1) {
            bulletinButton.text = resources.getString(R.string.mountain_tile_buton_s)
        }else{
            bulletinButton.text = resources.getString(R.string.mountain_tile_buton)
        }
    }


}
