/*
 * Draws one search result row: it reads a Ville from the shared results state by position,
 * converts it into a City and shows a label that calls the callback with that City when tapped.
 */
package fr.ixsadex.widget.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.ixsadex.bean.Ville
import fr.ixsadex.rest.wsft.model.City

internal class SearchResultItem(private val onConfigure: (City) -> Unit, private val searchResults: MutableState<List<Ville>>) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Reading the state value ties this row to the current list, so the index must be valid
        // for the latest results.
        val content = searchResults.value[index]
        val city =
            City(
                content.nom, content.latitude.toDouble(),
                content.longitude.toDouble(), content.pays ?: "", "", content.numDept ?: "",
                content.type, content.codePostal ?: "")

        // Only a type exactly equal to "france" shows admin2 in brackets, so name "Lyon" with
        // admin2 "69" gives "Lyon (69)"; any other type shows the country.
        Text(
            text = city.name + " (" + (if ("france" == city.type) city.admin2 else city.country) + ")",
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(
                        onClick = {
                            onConfigure(city)
                        },
                    ).padding(start = 10.dp),
            color = Color.White,
            fontSize = 20.sp,
            textAlign = TextAlign.Left,
        )
    }
}
