package fr.ixsadex.util

import android.content.Context
import android.preference.PreferenceManager
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import fr.ixsadex.bean.Ville

/**
 * Keeps the last viewed city as a JSON string and its timezone as a plain string in the default
 * shared preferences.
 */
object LastCityViewHelper {

    private const val LAST_VIEW_CITY_KEY = "last_view_city"
    private const val LAST_VIEW_CITY_TIMEZONE_KEY = "last_view_city_timezone"

    /**
     * Store last city viewed
     *
     * @param context
     * @param city last city viewed
     */
    fun storeLastViewCity(context: Context, city: Ville) {

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        val editor = preferences.edit()

        val gson = Gson()
        // The anonymous TypeToken subclass captures Ville as the type Gson serializes.
        val json = gson.toJson(city, object : TypeToken<Ville>() {

        }.type)
        editor.putString(LAST_VIEW_CITY_KEY, json)
        // apply() writes to disk asynchronously. Reads right after it already see the new value in
        // memory.
        editor.apply()
    }

    /**
     * Get last city viewed
     *
     * @param context
     *
     * @return last city viewed
     */
    fun getLastCityViewed(context: Context): Ville? {

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        val json = preferences.getString(LAST_VIEW_CITY_KEY, null)

        // A missing key gives null. Stored text that is not valid JSON makes Gson throw instead.
        if (json != null) {

            return Gson().fromJson(json, object : TypeToken<Ville>() {

            }.type)
        }

        return null
    }

    /**
     * Store last city viewed timezone
     *
     * @param context
     * @param timezone last city viewed timezone
     */
    fun storeLastViewCityTimezone(context: Context, timezone: String) {

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        val editor = preferences.edit()

        editor.putString(LAST_VIEW_CITY_TIMEZONE_KEY, timezone)
        editor.apply()
    }

    /**
     * Get last city viewed timezone
     *
     * @param context
     *
     * @return last city viewed timezone
     */
    fun getLastCityViewedTimezone(context: Context): String? {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key yields null.
        val timezone = preferences.getString(LAST_VIEW_CITY_TIMEZONE_KEY, null)
        if (timezone != null) {
            return timezone
        }
        return null
    }
}
