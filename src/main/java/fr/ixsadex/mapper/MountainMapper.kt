/*
 * Turns the WSFT mountain catalog into a list of Montagne beans that keeps the source nesting:
 * each mountain holds its departments, and each department holds its massifs. Nested map calls
 * build fresh beans through their setters, so the output keeps the input order and size at every
 * level.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.Massif
import fr.ixsadex.bean.Montagne
import fr.ixsadex.bean.MountainDepartment
import fr.ixsadex.rest.wsft.model.WSFTMountainCatalog

class MountainMapper : Mapper<WSFTMountainCatalog, List<Montagne>> {
    /**
     * Map [WSFTMountainCatalog] to DataRest list of bean
     */
    override fun map(input: WSFTMountainCatalog): List<Montagne> {
        return input.catalog.mountains.map { wsftMontagne ->
            Montagne().also { montagne ->
                montagne.id = wsftMontagne.id
                montagne.nom = wsftMontagne.name
                // An empty departments or massifs list gives an empty list on the bean, not null.
                montagne.departements = wsftMontagne.departments.map { wsftMontangeDpt ->
                    MountainDepartment().also { department ->
                        department.setmNumero(wsftMontangeDpt.num)
                        department.setmNom(wsftMontangeDpt.name)
                        department.massifs = wsftMontangeDpt.massifs.map { chainMassif ->
                            Massif().also { massif ->
                                massif.setmId(chainMassif.id.toString())
                                massif.setmNom(chainMassif.name)
                                massif.setmNumDept(chainMassif.numDept)
                                massif.setmEntete(chainMassif.fileName)
                                massif.setmAltMax(chainMassif.altiMax)
                                massif.setmAltMin(chainMassif.altiMin)
                            }
                        }
                    }
                }
            }
        }
    }
}
