/*
 * Wraps the first response's url in a FireForest, or null when the list is empty.
 */
package fr.ixsadex.mapper

import fr.ixsadex.rest.model.FireForestResponse
import fr.ixsadex.rest.wsft.model.FireForest

class FireForestMapper : Mapper<List<FireForestResponse>, FireForest> {
    override fun map(input: List<FireForestResponse>): FireForest {
        return FireForest(input.firstOrNull()?.url)
    }
}
