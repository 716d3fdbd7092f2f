/*
 * Logs each searched text under the "Searched Text" tag, then requests results for that text and
 * the activity's widget type.
 */
package fr.ixsadex.widget.ui

import android.util.Log

internal class SearchResultsLogListener(private val mainViewModel: MainViewModel, private val activity: AppWidgetConfigurationActivity<*>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        Log.d("Searched Text", it)
        mainViewModel.updateSearchResults(it, activity.getWidgetType())
    }
}
