/*
 * Shows a themed dialog titled with the app name, whose message fills the about-text format string
 * with the version name first and the version code second.
 */
package fr.ixsadex.view

import android.app.AlertDialog
import android.content.Context

import androidx.appcompat.view.ContextThemeWrapper

import fr.ixsadex.Config
import fr.ixsadex.R

fun showAboutPopup(context: Context) {
    val d = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
        .setTitle(R.string.app_name)
    d.setMessage(String.format(context.getString(R.string.dialog_about_text), Config.getAppVersionName(), Config.getAppVersionCode()))
        .create()
        .show()
}
