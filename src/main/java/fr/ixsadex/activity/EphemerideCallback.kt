/*
 * Routes an ephemeris result to its widget, together with the city fixed at construction; an error
 * alone is logged and hides the widget's content.
 */
package fr.ixsadex.activity

import fr.ixsadex.bean.EphemerisData
import fr.ixsadex.bean.Ville
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.Result
import fr.ixsadex.view.EphemerideWidget

class EphemerideCallback(
    private val widget: EphemerideWidget,
    private val city: Ville
) : (Result<EphemerisData, Throwable>) -> Unit {

    /**
     * A result that carries both or neither of value and error is ignored.
     */
    override fun invoke(result: Result<EphemerisData, Throwable>) {
        if (result.value != null && result.error == null) {
            widget.setData(city, result.value)
        }
        if (result.error != null && result.value == null) {
            MFLog.e(result.error!!.message)
            widget.hideAll()
        }
    }
}

fun EphemerideWidget.ephemerideCallback(city: Ville) = EphemerideCallback(this, city)
