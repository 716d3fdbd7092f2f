/*
 * Draws the top bar of the widget configuration screen in Compose. The caller owns the state: it
 * passes in searchWidgetState and the search text, and receives every change through callbacks.
 * Nothing is stored here. The bar therefore changes only when the caller updates searchWidgetState
 * or searchTextState.
 */
package fr.ixsadex.widget.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import fr.ixsadex.R

/**
 * Top bar of the configuration screen. Closed: a title and a search button (onOpenSearch opens the
 * search). Opened: a search field; onSearchTextChange gets each change, onSearch the text on the keyboard's
 * search key, and the close button calls onCloseClick.
 */
@Composable
fun MainAppBar(
    context: Context,
    searchWidgetState: SearchWidgetState,
    searchTextState: String,
    onSearchTextChange: (String) -> Unit,
    onCloseClick: () -> Unit,
    onSearch: (String) -> Unit,
    onOpenSearch: () -> Unit,
) {
    // Any state other than CLOSED shows the text field, so adding a state would show the field for
    // it too.
    if (searchWidgetState == SearchWidgetState.CLOSED) {
        TopAppBar(
            title = { Text(context.getString(R.string.widget_location_choice), color = Color.White) },
            actions = { IconButton(onClick = onOpenSearch) { Icon(Icons.Default.Search, "Search Icon", tint = Color.White) } },
        )
    } else {
        // The field only shows searchTextState. Each keystroke goes to onSearchTextChange, and the
        // text changes only after the caller passes it back. The keyboard's search key calls
        // onSearch with that passed text.
        TextField(
            value = searchTextState,
            onValueChange = onSearchTextChange,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSearch(searchTextState) }),
            trailingIcon = { IconButton(onClick = onCloseClick) { Icon(Icons.Default.Close, "Close Icon", tint = Color.White) } },
        )
    }
}
