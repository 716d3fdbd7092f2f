/*
 * Shows a small confidentiality tile whose click opens the shared ConsentManager's consent tool
 * and wires the app's opt-out and last-shown consent bookkeeping to it.
 */
package fr.ixsadex.view

import android.content.Context
import android.util.AttributeSet
import com.lanrovo.cmp.consent.ConsentManager
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.view.base.ATileLayout

class ConfidentialityWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {

    init {
        // This init block runs after the ATileLayout constructor, so it overrides any enabled
        // state set there.
        isEnabled = true
    }

    override fun getTileType() = TileType.CONFIDENTIALITE

    override fun getLayoutResId() = R.layout.widget_confidentiality

    override fun getTitle() = R.string.menu_confidentiality

    override fun getTileHeight() = R.dimen.small_tile_height

    override fun getIconTitle() = TileType.CONFIDENTIALITE.icon

    override fun onSingleClick() {
        // The listener is registered before the tool is shown, so it is already set when the
        // settings screen closes.
        ConsentManager.getSharedInstance().setOnConsentSettingsClosedListener { MeteoFranceApplication.getInstance().setAppOptOut() }
        // Only a true result from showConsentTool leads to saveLastShownConsent.
        if (ConsentManager.getSharedInstance().showConsentTool(true)) {
            MeteoFranceApplication.getInstance().saveLastShownConsent()
        }
    }
}
