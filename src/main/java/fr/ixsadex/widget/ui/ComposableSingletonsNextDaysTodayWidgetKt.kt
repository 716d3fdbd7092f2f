/*
 * Keeps two reusable Glance content lambdas: one that draws nothing, and a column content that
 * fills all its space with a white Spacer at 40 percent opacity, forming a translucent glow layer.
 */
package fr.ixsadex.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize

object `ComposableSingletons$NextDaysTodayWidgetKt` {
  // Empty content slot
  internal var lambda_1: @Composable () -> Unit = {
  }

  internal var lambda_2: @Composable ColumnScope.() -> Unit = {
    val glowModifier = GlanceModifier.fillMaxSize()
    val glowBackground = glowModifier.background(Color.White.copy(alpha = 0.4f))
    Spacer(glowBackground)
  }
}
