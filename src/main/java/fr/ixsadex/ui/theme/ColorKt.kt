/*
 * Compose colour constants, given as opaque ARGB hex values.
 */
package fr.ixsadex.ui.theme

import androidx.compose.ui.graphics.Color

val TempMin = Color(0xFF8ACCFF)
val TempMax = Color(0xFFFF9494)
val BlueMeteo = Color(0xFF004C7F)
