/*
 * Predicate that keeps only index–tile pairs whose tile is a PluieWidget, such as those built by
 * RainPairMapper.
 */
package fr.ixsadex.activity

import fr.ixsadex.view.PluieWidget
import fr.ixsadex.view.base.ATileLayout

internal object RainWidgetFilter : (Pair<Int, ATileLayout>) -> Boolean {
    override fun invoke(pair: Pair<Int, ATileLayout>): Boolean {
        return pair.second is PluieWidget
    }

}
