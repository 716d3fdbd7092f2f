/*
 * Routes an auto-promo result to its widget: a value alone is shown, and an error alone is logged
 * and the widget gets null.
 */
package fr.ixsadex.activity

import fr.ixsadex.bean.AutoPromo
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.Result
import fr.ixsadex.view.AutoPromoWidget

class AutoPromoCallback(
    private val widget: AutoPromoWidget
) : (Result<AutoPromo, Throwable>) -> Unit {

    /**
     * When both or neither of value and error are set, nothing happens.
     */
    override fun invoke(result: Result<AutoPromo, Throwable>) {
        if (result.value != null && result.error == null) {
            widget.setData(result.value)
        }
        if (result.error != null && result.value == null) {
            MFLog.e(result.error!!.message)
            widget.setData(null)
        }
    }
}

fun AutoPromoWidget.autoPromoCallback() = AutoPromoCallback(this)
