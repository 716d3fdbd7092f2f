/*
 * Gson reads keys named like the properties; absent keys keep the empty defaults.
 */
package fr.ixsadex.bean

import java.io.Serializable

/**
 * A mountain range with its departments, each holding its massifs.
 */
class Montagne : Serializable {
    var id: String = ""
    var nom: String = ""
    var departements: List<MountainDepartment> = emptyList()
}
