/*
 * Adapts a callback on mutable preferences into an update step: it copies the preferences, lets
 * the callback edit the copy, and returns that copy.
 */
package fr.ixsadex.widget.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class PreferencesWithGlanceIdUpdate(
    private val callback: (MutablePreferences) -> Unit,
) {

    fun update(preferences: Preferences): MutablePreferences {
        val preference = preferences.toMutablePreferences()
        callback(preference)
        return preference
    }
}
