package fr.ixsadex.widget.receiver

import android.content.Context
import androidx.datastore.preferences.core.PreferencesKeys
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import fr.ixsadex.util.MFLog

abstract class WidgetReceiver<T> : GlanceAppWidgetReceiver() {

    companion object {
        /**
         * Key names are the stored strings, so renaming one loses values already saved under it.
         */
        val city = PreferencesKeys.stringKey("city")
        val geoloc = PreferencesKeys.booleanKey("geoloc")
        val data = PreferencesKeys.stringKey("data")
        val widgetID = PreferencesKeys.intKey("widgetID")
        val error = PreferencesKeys.intKey("error")
        val loading = PreferencesKeys.booleanKey("loading")
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        MFLog.d("Widget ${appWidgetIds.contentToString()} has been deleted")
    }


}
