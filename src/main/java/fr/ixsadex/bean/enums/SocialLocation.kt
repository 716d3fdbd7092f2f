/*
 * Ties numDept strings to a SocialLinks set. getByNumDept needs an exact string match, so "971"
 * gives GUADELOUPE, while "75" or "971 " falls back to DEFAULT with SocialLinks.COM.
 */
package fr.ixsadex.bean.enums

enum class SocialLocation(val numDept: String, val socialMedias: SocialLinks) {
    GUADELOUPE("971", SocialLinks.DIRAG),
    MARTINIQUE("972", SocialLinks.DIRAG),
    GUYANE("973", SocialLinks.DIRAG),
    SAINTBARTHELEMY("977", SocialLinks.DIRAG),
    SAINTMARTIN("978", SocialLinks.DIRAG),
    REUNION("974", SocialLinks.DIROI),
    MAYOTTE("976", SocialLinks.DIROI),
    DEFAULT("", SocialLinks.COM);

    companion object {
        fun getByNumDept(numDept: String): SocialLocation {
            return SocialLocation.values().firstOrNull { it.numDept == numDept } ?: DEFAULT
        }
    }
}
