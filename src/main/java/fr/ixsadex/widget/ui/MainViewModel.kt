/*
 * Holds the state of a city-search screen as Compose state: whether the search bar is open, the
 * typed text, and the list of matching places. Callers set the first two through the update
 * methods. updateSearchResults asks PlacesManager for places and, in its callback, swaps a new
 * list into mutableList.
 */
package fr.ixsadex.widget.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import fr.ixsadex.bean.Ville
import fr.ixsadex.manager.PlacesManager
import fr.ixsadex.util.MFLog
import fr.ixsadex.widget.domain.WidgetType

class MainViewModel : ViewModel() {

    private val _searchWidgetState: MutableState<SearchWidgetState> =
        mutableStateOf(value = SearchWidgetState.CLOSED)
    val searchWidgetState: State<SearchWidgetState> = _searchWidgetState

    private var searchResults = mutableStateListOf<Ville>()
    /**
     * The setter is private, so only updateSearchResults replaces this list; the UI only reads it.
     */
    var mutableList = mutableStateOf(mutableListOf<Ville>())
        private set

    private val _searchTextState: MutableState<String> =
        mutableStateOf(value = "")
    val searchTextState: State<String> = _searchTextState

    fun updateSearchWidgetState(newValue: SearchWidgetState) {
        _searchWidgetState.value = newValue
    }

    fun updateSearchTextState(newValue: String) {
        _searchTextState.value = newValue
        MFLog.d(newValue)
    }

    fun updateSearchResults(newValue: String, widgetType: WidgetType) {
        // Text of fewer than three characters, such as "Pa", empties the list without a query;
        // "Par" starts one.
        if (newValue.length >= 3) {
            PlacesManager()
                .getPlaces(
                    query = newValue,
                    location = null
                ) { result ->
                    if (result.value != null && result.error == null) {
                        // Clearing first also empties the old list object for anyone still holding
                        // it, before a new list is assigned.
                        mutableList.value.clear()
                        // Observation widgets keep only places whose type is "france" or "geoloc";
                        // any other widget type keeps every result.
                        if (widgetType == WidgetType.Observation) {
                            val searchResults =
                                mutableListOf<Ville>()
                            result.value!!.filterTo(searchResults) {
                                (it.type == "france" || it.type == "geoloc")
                            }

                            mutableList.value = searchResults
                        } else {
                            mutableList.value = result.value!!.toMutableList()
                        }
                    }

                    // A failed query is only logged, and the list keeps its previous contents.
                    if (result.error != null && result.value == null) {
                        MFLog.e(result.error?.message)
                    }
                }
        } else{
            mutableList.value = mutableListOf()
        }
    }

}
