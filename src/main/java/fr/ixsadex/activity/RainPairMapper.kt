/*
 * Pairs each index with its tile, with the shape mapIndexed takes, for later filtering.
 */
package fr.ixsadex.activity

import fr.ixsadex.view.base.ATileLayout

internal object RainPairMapper : (Int, ATileLayout) -> Pair<Int, ATileLayout> {
    override fun invoke(index: Int, tile: ATileLayout): Pair<Int, ATileLayout> {
        return Pair(index, tile)
    }
}
