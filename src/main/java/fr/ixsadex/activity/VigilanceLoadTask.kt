/*
 * Loads vigilance data for a city's warning zone and fills the widget. WarningItem.getFromCity
 * picks the branch: three zones get no tile, FRANCE fetches a dictionary and a max color, and any
 * other zone fetches a dictionary and full warnings. Each pair of requests runs concurrently, and
 * the widget is filled once both have settled.
 */
package fr.ixsadex.activity

import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.Ville
import fr.ixsadex.util.WarningItem
import fr.ixsadex.view.VigilanceWidget
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

class VigilanceLoadTask(
    private val city: Ville,
    private val widget: VigilanceWidget,
    private val model: MainViewModel) {

    suspend fun run() {
        // supervisorScope keeps one failed async from cancelling its sibling; the failure is
        // rethrown only at its await, where it is caught.
        supervisorScope {
            when (val item = WarningItem.getFromCity(city)) {
                WarningItem.NOUVELLECALEDONIE,
                WarningItem.WALLISFUTUNA,
                WarningItem.POLYNESIE -> widget.onNoTile()
                WarningItem.FRANCE -> {
                    val deferredDictionnary = async { model.getVigilanceDictionnary(item) }
                    val deferredMaxColor = async { model.getMaxColorFranceJ0() }

                    // a failed request leaves its part of the widget empty
                    val dictionnary: VigilanceDictionnary? = try { deferredDictionnary.await() } catch (e: Exception) { null }
                    val maxColor: Int? = try { deferredMaxColor.await() } catch (e: Exception) { null }
                    // If only the color request fails, setData gets null vigilances, the
                    // dictionary, a null color and FRANCE.
                    widget.setData(null, dictionnary, maxColor, item)
                }
                else                  -> {
                    val deferredDictionnary = async { model.getVigilanceDictionnary(item) }
                    val deferredFullWarning = async { model.getFullWarning(item) }

                    val dictionnary: VigilanceDictionnary? = try { deferredDictionnary.await() } catch (e: Exception) { null }
                    val vigilances: AllVigilances? = try { deferredFullWarning.await() } catch (e: Exception) { null }
                    // Outside FRANCE the max color slot is always null.
                    widget.setData(vigilances, dictionnary, null, item)
                }
            }
        }
    }

}

suspend fun loadVigilance(city: Ville, widget: VigilanceWidget, model: MainViewModel) = VigilanceLoadTask(city, widget, model).run()
