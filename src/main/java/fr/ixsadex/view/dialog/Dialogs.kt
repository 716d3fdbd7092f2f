/*
 * Builds a single-choice language picker that preselects the stored language, or the device
 * default when none is stored. The chosen entry of the languages array is passed to the callback,
 * then the dialog closes.
 */
package fr.ixsadex.view.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import fr.ixsadex.LocaleHelper
import fr.ixsadex.R

fun selectLanguageDialog(context: Context, onSelected: (String) -> Unit): AlertDialog {
    val selectedLanguage = LocaleHelper.getLanguage(context) ?: LocaleHelper.getDeviceDefaultLanguage(context)
    //WARNING array items must be in the same order as the languages string arrays
    val languages = context.resources.getStringArray(R.array.languages)
    // Falls back to the first item when the current language is not found in the array.
    val selectedLanguageItemIndex = languages.withIndex().firstOrNull { it.value == selectedLanguage }?.index ?: 0
    return AlertDialog.Builder(context)
        .setTitle(R.string.select_language)
        .setSingleChoiceItems(R.array.languages_strings, selectedLanguageItemIndex) { dialog, which ->
            val language = languages[which]
            onSelected(language)
            dialog.dismiss()
        }
        .setPositiveButton(R.string.cancel, null)
        .setCancelable(true)
        .create()
}
