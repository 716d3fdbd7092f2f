/*
 * Acts as a preferences-update step that links a Glance widget's state to an app widget id. If no
 * id is stored, or the stored id matches, it records this Glance id in the shared reference and
 * writes the id back.
 */
package fr.ixsadex.widget.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import fr.ixsadex.util.MFLog
import kotlin.jvm.internal.Ref

internal class GlanceIdFromAppWidgetIdUpdate(
    private val activity: AppWidgetConfigurationActivity<*>,
    private val appWidgetId: Int,
    private val foundGlanceId: Ref.ObjectRef<GlanceId?>,
    private val glanceId: GlanceId
) {

    fun update(preferences: Preferences): MutablePreferences {
        val preference = preferences.toMutablePreferences()
        val widgetId: Int? = preference[activity.widgetIDKey]
        MFLog.d("Current AppWidgetID = $appWidgetId && Pref Widget ID = $widgetId")
        // For example, with appWidgetId 42, a stored null or 42 matches. A stored 17 leaves the
        // reference untouched and returns an unchanged copy.
        if (widgetId == null || widgetId == appWidgetId) {
            foundGlanceId.element = glanceId
            preference[activity.widgetIDKey] = appWidgetId
        }
        return preference
    }
}
