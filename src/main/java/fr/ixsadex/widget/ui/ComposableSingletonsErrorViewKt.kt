/*
 * Holds a reusable Glance column-content lambda that shows the widget's initial message. It reads
 * the string from app resources through the current Glance context and draws it as centered,
 * medium-weight white text at 20 sp.
 */
package fr.ixsadex.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.LocalContext
import androidx.glance.GlanceModifier
import androidx.glance.layout.ColumnScope
import androidx.glance.text.FontWeight
import androidx.glance.text.TextAlign
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import fr.ixsadex.R

object `ComposableSingletons$ErrorViewKt` {
  /**
   * Because it extends ColumnScope, it can only run inside a Glance Column. It looks up the
   * resource string each time the lambda runs.
   */
  internal var lambda_1: @Composable ColumnScope.() -> Unit = {
    val context = LocalContext.current
    val message = context.resources.getString(
        R.string.widget_initial_message)
    val colorScheme = ColorProvider(Color.White)
    val textAlign = TextStyle(color = colorScheme, fontSize = 20.sp,
        fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
    Text(message, GlanceModifier, textAlign)
  }
}
