/*
 * Builds one AutoPromo from the first response's link and url; first() throws
 * NoSuchElementException when the list is empty.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.AutoPromo
import fr.ixsadex.rest.wsft.model.AutoPromoResponse

class AutoPromoMapper : Mapper<List<AutoPromoResponse>, AutoPromo> {
    override fun map(input: List<AutoPromoResponse>): AutoPromo {
        input.first().let {
            return AutoPromo(
                link = it.link,
                url = it.url
            )
        }
    }
}
