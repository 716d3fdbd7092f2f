/*
 * Keeps an empty content lambda and a column lambda that covers its whole area with a Spacer
 * filled white at 40 percent alpha, giving a translucent overlay.
 */
package fr.ixsadex.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize

object `ComposableSingletons$ObservationWidgetKt` {
  // Empty content slot
  internal var lambda_1: @Composable () -> Unit = {
  }

  internal var lambda_2: @Composable ColumnScope.() -> Unit = {
    val glowModifier = GlanceModifier.fillMaxSize()
    val glowBackground = glowModifier.background(Color.White.copy(alpha = 0.4f))
    Spacer(glowBackground)
  }
}
