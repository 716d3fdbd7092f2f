/*
 * A tile for the forest weather view that inflates its own layout and takes its title, icon and
 * height from its tile type. The host sets a callback for missing data and a click listener on the
 * tile's image.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.makeramen.roundedimageview.RoundedImageView
import fr.ixsadex.R
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.view.base.ATileLayout

class WeatherForestTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {

    init {
        isEnabled = true
    }

    var onNoTile: () -> Unit = {}

    /**
     * Only a null url fires onNoTile. A non-null value is ignored here.
     */
    fun setData(url: String?) {
        if (url == null) onNoTile()
    }

    override fun getTitle(): Int = getTileType().label
    override fun getTileType(): TileType = TileType.WEATHER_FOREST
    override fun getLayoutResId(): Int = R.layout.view_weather_forest
    override fun getIconTitle(): Int = getTileType().icon
    override fun getTileHeight(): Int = R.dimen.tile_forest

    override fun inflateViews() {
        View.inflate(context, R.layout.view_weather_forest, this)
    }

    override fun onSingleClick() {}

    /**
     * Call this after inflateViews has run, because the image is looked up in the inflated layout.
     */
    fun setOnClickWeatherForest(clickForest: OnClickListener) {
        findViewById<RoundedImageView>(R.id.weather_forest_image).setOnClickListener(clickForest)
    }
}
