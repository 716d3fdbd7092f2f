/*
 * Holds two reusable Material icon lambdas, one for Search and one for Close. Both are tinted
 * white and carry fixed English content descriptions that screen readers announce.
 */
package fr.ixsadex.widget.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object `ComposableSingletons$SearchBarViewKt` {
  internal var lambda_1: @Composable () -> Unit = {
    Icon(Icons.Default.Search, "Search Icon", tint = Color.White)
  }

  internal var lambda_2: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Close Icon", tint = Color.White)
  }
}
