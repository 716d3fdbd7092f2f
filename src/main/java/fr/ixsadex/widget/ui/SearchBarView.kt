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
 * Top bar of the configuration screen. Closed: a title and a search button (callback4 opens the
 * search). Opened: a search field; callback1 gets each change, callback3 the text on the keyboard's
 * search key, and the close button calls callback2.
 */
@Composable
fun MainAppBar(
    context: Context,
    searchWidgetState: SearchWidgetState,
    searchTextState: String,
    callback1: (String) -> Unit,
    callback2: () -> Unit,
    callback3: (String) -> Unit,
    callback4: () -> Unit,
) {
    if (searchWidgetState == SearchWidgetState.CLOSED) {
        TopAppBar(
            title = { Text(context.getString(R.string.widget_location_choice), color = Color.White) },
            actions = { IconButton(onClick = callback4) { Icon(Icons.Default.Search, "Search Icon", tint = Color.White) } },
        )
    } else {
        TextField(
            value = searchTextState,
            onValueChange = callback1,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { callback3(searchTextState) }),
            trailingIcon = { IconButton(onClick = callback2) { Icon(Icons.Default.Close, "Close Icon", tint = Color.White) } },
        )
    }
}
