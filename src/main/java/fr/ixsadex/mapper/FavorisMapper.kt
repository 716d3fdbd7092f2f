/*
 * Derives a favourite summary from a full forecast using its "0_resume" weather summary, and
 * returns null when that key is absent.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.PrevisionFavori
import fr.ixsadex.bean.PrevisionFull

class FavorisMapper : Mapper<PrevisionFull, PrevisionFavori?> {
    override fun map(input: PrevisionFull): PrevisionFavori? {
        val favori = input.resumesMeteo.filter {
            it.key == "0_resume"
        }.values.firstOrNull()?.let {
            PrevisionFavori().apply {
                this.indicatif = input.ville.indicatif
                this.nomLieu = input.ville.nom
                this.type = input.ville.type
                // The summary date is in seconds and the favourite stores milliseconds, so
                // 1700000000 becomes 1700000000000.
                this.date = it.date * 1000
                this.jourNumber = jourNumber
                this.setDescription(it.descriptionRaw)
                this.picto = it.picto
                this.temperatureMin = it.temperatureMin
                this.temperatureMax = it.temperatureMax
                this.indiceUV = it.indiceUV
                // Both flags are set to true on every favourite this mapper returns.
                this.isAffichable = true
                this.isComplete = true
            }
        }
        return favori
    }
}
