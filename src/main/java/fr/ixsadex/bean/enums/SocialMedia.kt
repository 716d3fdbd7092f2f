/*
 * Each entry pairs a SocialMediaType with two addresses for the same account: intentUrl uses the
 * network app's own URI scheme, and webUrl is an https page. SocialLinks picks its entries from
 * here, and every set shares the Instagram entry.
 */
package fr.ixsadex.bean.enums

enum class SocialMedia (val type: SocialMediaType, val intentUrl: String, val webUrl: String) {
    FACEBOOK_DIRAG(SocialMediaType.FACEBOOK, "fb://page/411657429348893", "https://www.facebook.com/METEOAG/"),
    FACEBOOK_COM(SocialMediaType.FACEBOOK, "fb://page/612524095590977", "https://www.facebook.com/MeteoFrance"),
    FACEBOOK_DIROI(SocialMediaType.FACEBOOK, "fb://page/2192571814100653", "https://www.facebook.com/MeteoFranceOceanIndien"),
    TWITTER_DIRAG(SocialMediaType.TWITTER, "twitter://user?screen_name=Meteofrance_AG", "https://twitter.com/Meteofrance_AG"),
    TWITTER_COM(SocialMediaType.TWITTER, "twitter://user?screen_name=meteofrance", "https://twitter.com/meteofrance"),
    INSTARAM_COM(SocialMediaType.INSTAGRAM, "instagram://user?username=meteofrance", "https://www.instagram.com/meteofrance/")
}
