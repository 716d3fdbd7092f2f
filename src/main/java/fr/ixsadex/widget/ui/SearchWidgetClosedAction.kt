/*
 * Sets the view model's search widget state to CLOSED when invoked.
 */
package fr.ixsadex.widget.ui

internal class SearchWidgetClosedAction(private val mainViewModel: MainViewModel) : Function0<Unit> {
    override fun invoke() {
        mainViewModel.updateSearchWidgetState(SearchWidgetState.CLOSED)
    }
}
