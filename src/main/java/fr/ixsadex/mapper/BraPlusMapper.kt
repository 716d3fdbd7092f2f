/*
 * Maps each BraPlusResponse to a BraPlus with the same id, creation time, name, filename and url,
 * keeping order and count; an empty input gives an empty list.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.BraPlus
import fr.ixsadex.rest.wsft.model.BraPlusResponse

class BraPlusMapper : Mapper<List<BraPlusResponse>, List<BraPlus>> {
    override fun map(input: List<BraPlusResponse>): List<BraPlus> {
        return input.map {
            BraPlus(
                id = it.id,
                creationTime = it.creationTime,
                name = it.name,
                filename = it.filename,
                url = it.url
            )
        }
    }
}
