/*
 * Base receiver for the Glance widgets. It holds the preference keys that subclasses use to store
 * each widget's state and logs removed widget ids.
 */
package fr.ixsadex.widget.receiver

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import fr.ixsadex.util.MFLog

abstract class WidgetReceiver<T> : GlanceAppWidgetReceiver() {

    /**
     * Stored values are read back by these key names, so renaming a key loses any state already
     * saved under the old name.
     */
    companion object {
        val city = stringPreferencesKey("city")
        val geoloc = booleanPreferencesKey("geoloc")
        val data = stringPreferencesKey("data")
        val widgetID = intPreferencesKey("widgetID")
        val error = intPreferencesKey("error")
        val loading = booleanPreferencesKey("loading")
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // The superclass handles the deletion first; the log then prints the removed ids, for
        // example [12, 15].
        super.onDeleted(context, appWidgetIds)
        MFLog.d("Widget ${appWidgetIds.contentToString()} has been deleted")
    }


}
