/*
 * Dialog click listener that opens the system location settings from the configuration activity,
 * whichever button was pressed.
 */
package fr.ixsadex.widget.ui

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

internal class LocationSettingsClickListener(
    private val activity: AppWidgetConfigurationActivity<*>
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
