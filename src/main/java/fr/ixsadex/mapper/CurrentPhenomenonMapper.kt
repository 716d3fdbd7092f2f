/*
 * Converts a vigilance response into per-department alerts. Subdomains are split into two groups.
 * Ordinary ones each become a VigilanceDepartement with their highest colour and their risks.
 * Submersive ones are then folded into the matching department's couleurVS and risk list. Only
 * departments whose own colour is at least 1 are returned.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.VigilanceDepartement
import fr.ixsadex.bean.VigilanceRisque
import fr.ixsadex.bean.enums.VigilancePictoType
import fr.ixsadex.manager.DepartmentsManager
import fr.ixsadex.rest.wsft.model.PhenomenonMaxColor
import fr.ixsadex.rest.wsft.model.SubdomainCurrentPhenomenon
import fr.ixsadex.rest.wsft.model.WSFTCurrentPhenomenon

class CurrentPhenomenonMapper : Mapper<WSFTCurrentPhenomenon, List<VigilanceDepartement>> {

    override fun map(input: WSFTCurrentPhenomenon): List<VigilanceDepartement> {
        val departements = mutableListOf<VigilanceDepartement>()
        val phenomenonsSubmersifs = mutableListOf<SubdomainCurrentPhenomenon>()

        input.subdomains?.let {
            for (phenomenes in it) {
                if (phenomenes.isSubmersivePhenomenon())
                    phenomenonsSubmersifs.add(phenomenes)
                else
                    departements.add(phenomenes.createVigilanceDepartementFrom())
            }
        }

        // Submersion phenomena are merged into the department whose number prefixes their domain
        for (phenomeneSubmersif in phenomenonsSubmersifs) {
            // Every department is built before this pass, so a submersive entry can come before
            // its department in the input; "3310" attaches to numDept "33", and an entry with no
            // match is dropped.
            val departement = departements.firstOrNull { departement ->
                phenomeneSubmersif.domain.startsWith(departement.numDept)
            }
            if (departement != null) {
                departement.couleurVS = phenomeneSubmersif.phenomenonsMaxColor.map { it.phenomenoMaxColorId }.maxOrNull().toString()
                departement.risques.addAll(phenomeneSubmersif.phenomenonsMaxColor.toRisques())
            }
        }

        // An empty colour list leaves couleur as "null", which toIntOrNull turns into 0, so that
        // department is filtered out.
        return departements.filter { (it.couleur.toIntOrNull() ?: 0) >= 1 }
    }

    private fun SubdomainCurrentPhenomenon.createVigilanceDepartementFrom() = VigilanceDepartement().apply {
        numDept = domain
        // When the domain is not in the department list, the name falls back to the department
        // number itself.
        nomDept = DepartmentsManager.buildStaicDepartmentsReponse().departments
            .firstOrNull { it.getmNumero() == domain }
            ?.getmNom() ?: numDept
        couleur = phenomenonsMaxColor.map { it.phenomenoMaxColorId }.maxOrNull().toString()
        risques = phenomenonsMaxColor.toRisques()
    }

    /**
     * Only colours of 1 or more become risks, and each label is looked up by phenomenon id through
     * VigilancePictoType.getByCode.
     */
    private fun List<PhenomenonMaxColor>.toRisques() = filter { it.phenomenoMaxColorId >= 1 }.map {
        VigilanceRisque().apply {
            code = it.phenomenonId.toString()
            label = VigilancePictoType.getByCode(code).label
            color = it.phenomenoMaxColorId
        }
    }
}
