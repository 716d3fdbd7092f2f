/*
 * Draws the bold white heading for the favourites section of a lazy list, with its text read from
 * a string resource through the held Context.
 */
package fr.ixsadex.widget.ui

import android.content.Context
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

internal class FavoritesTitle(private val context: Context) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // wrapContentWidth sizes the text to its content, so the left alignment only shows on
        // lines that wrap.
        Text(
            text = context.getString(fr.ixsadex.R.string.mes_favoris),
            modifier = Modifier.wrapContentWidth(),
            color = Color.White,
            fontSize = 25.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Left,
        )
    }
}
