/*
 * Bundles one SocialMedia entry per network into a named set, and SocialLocation assigns these
 * sets. All three sets share INSTARAM_COM, and DIROI reuses TWITTER_COM with its own Facebook
 * entry.
 */
package fr.ixsadex.bean.enums

import fr.ixsadex.bean.enums.SocialMedia.FACEBOOK_COM
import fr.ixsadex.bean.enums.SocialMedia.FACEBOOK_DIRAG
import fr.ixsadex.bean.enums.SocialMedia.FACEBOOK_DIROI
import fr.ixsadex.bean.enums.SocialMedia.INSTARAM_COM
import fr.ixsadex.bean.enums.SocialMedia.TWITTER_COM
import fr.ixsadex.bean.enums.SocialMedia.TWITTER_DIRAG

enum class SocialLinks(val twitter: SocialMedia, val facebook: SocialMedia, val instagram: SocialMedia) {
    DIRAG(TWITTER_DIRAG, FACEBOOK_DIRAG, INSTARAM_COM),
    COM(TWITTER_COM, FACEBOOK_COM, INSTARAM_COM),
    DIROI(TWITTER_COM, FACEBOOK_DIROI, INSTARAM_COM)
}
