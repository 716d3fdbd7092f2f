/*
 * Maps French overseas department codes to weather-warning map domains and to bulletin and
 * prefecture links. Each constant holds the code matched against a city's department, a display
 * name, two domain strings and two URLs. The companion lookups scan the values in declaration
 * order and return FRANCE when no code matches, so a caller always gets an entry.
 */
package fr.ixsadex.util

import fr.ixsadex.bean.Ville
import fr.ixsadex.rest.wsft.model.City

enum class WarningItem(
    val dpt: String,
    val dptName : String,
    val domainMap: String,
    val domainSup: String,
    val bulletinURL: String,
    val prefectureURL: String
) {
    
    /**
     * The dpt here is a label, not a department code, so FRANCE is returned through the fallback
     * unless a caller passes that exact string.
     */
    FRANCE(
        "FR - France",
        "",
        "FRA",
        "france",
        "https://vigilance.meteofrance.fr/fr",
        "https://vigilance.meteofrance.fr/fr"
    ),
    
    /**
     * Guadeloupe, Saint-Barthélemy and Saint-Martin share one domainMap value, while the domainSup
     * value groups only Saint-Barthélemy and Saint-Martin.
     */
    GUARDELOUPE(
        "971",
        "Guadeloupe",
        "VIGI978-977-971",
        "VIGI971",
        "https://meteofrance.gp/fr/vigilance",
        "https://www.guadeloupe.gouv.fr/Actions-de-l-Etat/Securite/Saison-cyclonique/Consignes-de-securite-et-vigilances-meteo/Communique-presse-vigilance-meteo/"
    ),

    MARTINIQUE(
        "972",
        "Martinique",
        "VIGI972",
        "VIGI972",
        "https://meteofrance.mq/fr/vigilance",
        "http://www.martinique.pref.gouv.fr"
    ),

    GUYANE(
        "973",
        "Guyane",
        "VIGI973",
        "VIGI973",
        "https://meteofrance.gf/fr/vigilance",
        "http://www.guyane.gouv.fr"
    ),

    SAINTBARTHELEMY(
        "977",
        "Saint-Barthélemy",
        "VIGI978-977-971",
        "VIGI978-977",
        "https://meteofrance.gp/fr/vigilance/saint-martin-saint-barthelemy",
        "http://www.saint-barth-saint-martin.pref.gouv.fr"
    ),

    SAINTMARTIN(
        "978",
        "Saint-Martin",
        "VIGI978-977-971",
        "VIGI978-977",
        "https://meteofrance.gp/fr/vigilance/saint-martin-saint-barthelemy",
        "http://www.saint-barth-saint-martin.pref.gouv.fr"
    ),

    /**
     * Both domain strings carry an extra query parameter after the domain code.
     */
    REUNION(
        "974",
        "La Réunion",
        "VIGI974&warning_type=vigilance4colors",
        "VIGI974&warning_type=vigilance4colors",
        "https://vigilance.meteofrance.fr/fr/la-reunion",
        ""
    ),

    MAYOTTE(
        "976",
        "Mayotte",
        "VIGI976",
        "VIGI976",
        "https://vigilance.meteofrance.fr/fr/mayotte",
        ""
    ),

    SAINTPIERREMIQUELON(
        "975",
        "Saint-Pierre-et-Miquelon",
        "VIGI975",
        "VIGI975",
        "https://meteofrance.pm/fr/vigilance",
        ""
    ),

    /**
     * Empty URLs mean these entries have no bulletin or prefecture link. Réunion, Mayotte and
     * Saint-Pierre-et-Miquelon also have no prefecture link.
     */
    POLYNESIE(
        "987",
        "Polynésie française",
        "VIGI987",
        "VIGI987",
        "",
        ""
    ),

    WALLISFUTUNA(
        "986",
        "Wallis-et-Futuna",
        "VIGI986",
        "VIGI986",
        "",
        ""
    ),

    NOUVELLECALEDONIE(
        "988",
        "Nouvelle-Calédonie",
        "VIGI988",
        "VIGI988",
        "",
        ""
    );

    companion object {
        /**
         * The match is exact on dpt, so "972" gives MARTINIQUE, while "75" or any unknown code
         * gives FRANCE.
         */
        fun getByDepartment(dpt: String) = values().firstOrNull { it.dpt == dpt } ?: FRANCE

        /**
         * This overload matches on the Ville bean's numDept. The City overload below matches on
         * admin2 instead.
         */
        fun getFromCity(city: Ville) =
            values().firstOrNull { it.dpt == city.numDept } ?: FRANCE

        fun getFromCity(city: City) =
            values().firstOrNull { it.dpt == city.admin2 } ?: FRANCE

    }
}
