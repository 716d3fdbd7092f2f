/*
 * On each text change, stores the new text, then requests results for it with the activity's
 * widget type.
 */
package fr.ixsadex.widget.ui

internal class SearchTextChangeListener(private val mainViewModel: MainViewModel, private val activity: AppWidgetConfigurationActivity<*>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        mainViewModel.updateSearchTextState(it)
        mainViewModel.updateSearchResults(it, activity.getWidgetType())
    }
}
