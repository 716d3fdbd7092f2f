/*
 * Turns a marine bulletin search result into widget updates. searchBulletinMarineCallback binds a
 * handler to a widget and a model. The handler shows the "Côte" bulletin, or marks marine data
 * unavailable when that entry is missing or the search failed.
 */
package fr.ixsadex.activity

import fr.ixsadex.bean.BulletinMarine
import fr.ixsadex.util.Result
import fr.ixsadex.view.BulletinMarineWidget

private class BulletinMarineHandler(
    private val widget: BulletinMarineWidget,
    private val model: MainViewModel,
) : (Result<List<BulletinMarine>, Throwable>) -> Unit {
    override fun invoke(result: Result<List<BulletinMarine>, Throwable>) {
        // A result holding both a value and an error, or neither, fits no branch and leaves the
        // widget untouched.
        if (result.value != null && result.error == null) {
            result.value!!.find { it.label == "Côte" }.let { bulletinMarine ->
                if (bulletinMarine != null) {
                    widget.initBulletinMarine(true, bulletinMarine)
                } else {
                    model.marineNotAvailable()
                    widget.onNoBulletinCallback()
                }
            }
        }
        if (result.error != null && result.value == null) {
            model.marineNotAvailable()
            widget.onNoBulletinCallback()
        }
    }

}

fun BulletinMarineWidget.searchBulletinMarineCallback(model: MainViewModel): (Result<List<BulletinMarine>, Throwable>) -> Unit = BulletinMarineHandler(this, model)
