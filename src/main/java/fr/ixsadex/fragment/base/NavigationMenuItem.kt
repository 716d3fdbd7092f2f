/*
 * Lists drawer entries, each as a string resource and an optional icon resource that are resolved
 * on demand through the application context. The nine _GROUP entries carry icons and serve as the
 * headers in NavigationMenuGroup. Every other entry has a null icon, and the child lists are drawn
 * from these. getItemView builds a NavigationItem from an entry on each call, so the resources are
 * looked up every time a row is bound.
 */
package fr.ixsadex.fragment.base

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import fr.ixsadex.R
import fr.ixsadex.util.appContext

/**
 * textRes must name a string resource. drawableRes is null for entries that have no icon.
 */
enum class NavigationMenuItem(@StringRes private val textRes: Int, @DrawableRes private val drawableRes: Int?) {

    VIGILANCE_GROUP(R.string.drawer_vigilance, R.drawable.menu_vigilance_icon),
    WEATHER_FOREST_GROUP(R.string.drawer_weather_forest, R.drawable.menu_weather_forest_icon),
    NOTIFICATIONS_GROUP(R.string.drawer_notifications, R.drawable.menu_notifications_icon),
    MAPS_PICTURES_GROUP(R.string.drawer_maps_pictures, R.drawable.menu_images_icon),
    CROWDSOURCING_GROUP(R.string.drawer_obs, R.drawable.menu_obs_icon),
    MOUNTAIN_GROUP(R.string.drawer_mountain, R.drawable.menu_mountain_icon),
    MARINE_GROUP(R.string.drawer_marine, R.drawable.menu_marine_icon),
    PARAMETERS_GROUP(R.string.drawer_settings, R.drawable.menu_settings_icon),
    ACCOUNT_GROUP(R.string.drawer_account, R.drawable.menu_account_icon),
    /**
     * From here on, entries have no icon, so getItemView gives them a null drawable.
     */
    VIGILANCE_METROPOLIS(R.string.drawer_metropolis, null),
    VIGILANCE_MARTINIQUE(R.string.drawer_martinique, null),
    VIGILANCE_GUADELOUPE(R.string.drawer_guadeloupe, null),
    VIGILANCE_GUYANE(R.string.drawer_guyane, null),
    VIGILANCE_SAINT_MARTIN(R.string.drawer_saint_martin, null),
    VIGILANCE_SAINT_BARTHELEMY(R.string.drawer_saint_barthelemy, null),
    VIGILANCE_SAINT_PIERRE_MIQUELON(R.string.drawer_saint_pierre_miquelon, null),
    VIGILANCE_MAYOTTE(R.string.drawer_mayotte, null),
    VIGILANCE_NOUVELLE_CALEDONIE(R.string.drawer_caledonie, null),
    VIGILANCE_POLYNESIE(R.string.drawer_polynesie, null),
    VIGILANCE_REUNION(R.string.drawer_reunion, null),
    VIGILANCE_EUROPE(R.string.drawer_europe, null),
    VIGILANCE_USA(R.string.drawer_usa, null),
    FORECAST_MAP(R.string.forecast_map, null),
    ANIMATION_RADAR(R.string.drawer_radar, null),
    ANIMATION_SATELLITE(R.string.drawer_satellite, null),
    DAY_PICTURE(R.string.drawer_picture_day, null),
    WORLD_MAP(R.string.drawer_world, null),
    LANGUAGE(R.string.drawer_language, null),
    COMMENTS(R.string.drawer_comments, null),
    MENTIONS(R.string.drawer_mentions, null),
    CONFIDENTIALITY(R.string.drawer_confidentiality, null)
    ;

    /**
     * Loads the label through appContext on each call. The icon is fetched only when drawableRes
     * is set; otherwise drawable stays null.
     */
    fun getItemView(): NavigationItem {
        val text = appContext.getString(textRes)
        var drawable: Drawable? = null
        if (drawableRes != null) {
            drawable = ContextCompat.getDrawable(appContext, drawableRes)
        }
        return NavigationItem(text, drawable)
    }
}
