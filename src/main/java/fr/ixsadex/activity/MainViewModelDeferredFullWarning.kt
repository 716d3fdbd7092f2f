/*
 * Suspends on the view model's full-warning fetch for one item and returns its result unchanged.
 */
package fr.ixsadex.activity

import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.util.WarningItem

suspend fun MainViewModel.deferredFullWarning(item: WarningItem): AllVigilances? {
    return getFullWarning(
        item
    )
}
