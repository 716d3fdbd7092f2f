/*
 * Provides one empty content lambda and two column lambdas. Each column lambda fills all available
 * space with a Spacer painted white at 40 percent opacity. Their bodies are identical, but they
 * are separate fields that can be reassigned independently.
 */
package fr.ixsadex.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize

object `ComposableSingletons$NextDaysWidgetKt` {
  // Empty content slot
  internal var lambda_1: @Composable () -> Unit = {
  }

  @JvmField
  internal var lambda_2: @Composable ColumnScope.() -> Unit = {
    val glowModifier = GlanceModifier.fillMaxSize()
    val glowBackground = glowModifier.background(Color.White.copy(alpha = 0.4f))
    Spacer(glowBackground)
  }

  internal var lambda_3: @Composable ColumnScope.() -> Unit = {
    val glowModifier = GlanceModifier.fillMaxSize()
    val glowBackground = glowModifier.background(Color.White.copy(alpha = 0.4f))
    Spacer(glowBackground)
  }
}
