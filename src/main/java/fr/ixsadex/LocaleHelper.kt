/*
 * setLocale stores the chosen language code in the default shared preferences, and onAttach reads
 * it back on each later attach. Both go through updateResources, which builds a context whose
 * configuration carries that locale. With nothing stored, onAttach hands back the context
 * unchanged.
 */
package fr.ixsadex

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.preference.PreferenceManager
import java.util.Locale

/**
 * The language chosen in the app, kept in the preferences and applied to each activity's context.
 */
object LocaleHelper {
    private const val SELECTED_LANGUAGE = "locale_helper_selected_language"

    fun getLanguage(context: Context): String? =
        PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, null)

    /**
     * Reads the system resources rather than the app's, so a language set here does not change it;
     * it gives the device's first preferred language.
     */
    fun getDeviceDefaultLanguage(context: Context): String =
        Resources.getSystem().configuration.locales[0].language

    fun setLocale(context: Context, language: String): Context {
        // apply writes the preference asynchronously, but the returned context already carries the
        // language.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply()
        return updateResources(context, language)
    }

    fun onAttach(context: Context): Context =
        getLanguage(context)?.let { updateResources(context, it) } ?: context

    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        // Locale.setDefault changes the process-wide default, so date and number formatting follow
        // the chosen language too.
        Locale.setDefault(locale)
        // A copy, so the incoming context's configuration is not modified in place.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // the texts that the app reads through its own context (drawer entries, home tabs) follow too
        context.applicationContext.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context.createConfigurationContext(configuration)
    }
}
