/*
 * Loads day-one vigilance data for a city's warning zone into its widget, and loadVigilanceJ1 just
 * forwards to the extension getVigilanceJ1. Only the FRANCE zone is fetched, with the dictionary
 * and the maximum colour requested concurrently. Any other zone makes the widget show no tile.
 */
package fr.ixsadex.activity

import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.Ville
import fr.ixsadex.util.WarningItem
import fr.ixsadex.view.VigilanceJ1Widget

import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

internal suspend fun MainViewModel.getVigilanceJ1(city: Ville, widget: VigilanceJ1Widget) {
    // supervisorScope keeps one failed async from cancelling its sibling or the caller, so each
    // await can be caught on its own.
    supervisorScope {
        when (val warningItem: WarningItem = WarningItem.getFromCity(city)) {
            WarningItem.FRANCE -> {
                val deferredDictionnary = async { getVigilanceDictionnary(warningItem) }
                val deferredMaxColor = async { getMaxColorFranceJ1() }
                // A failed request leaves its value null; the widget still gets the other one
                val dictionnary: VigilanceDictionnary? = try {
                    deferredDictionnary.await()
                } catch (e: Exception) {
                    null
                }
                val maxColorFrance: Int? = try {
                    deferredMaxColor.await()
                } catch (e: Exception) {
                    null
                }

                widget.setData(dictionnary, maxColorFrance, warningItem)
            }
            else -> {
                widget.onNoTile()
            }
        }
    }
}

suspend fun loadVigilanceJ1(city: Ville, widget: VigilanceJ1Widget, model: MainViewModel) = model.getVigilanceJ1(city, widget)
