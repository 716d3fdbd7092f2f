/*
 * Networks a SocialMedia entry can belong to, one per SocialLinks slot.
 */
package fr.ixsadex.bean.enums

enum class SocialMediaType {
    FACEBOOK, TWITTER, INSTAGRAM
}
