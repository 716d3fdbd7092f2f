/*
 * Builds the rows of the widget configuration list as a function applied to a LazyListScope. When
 * there are search results, a results title and one row per result come first; a favorites title
 * and one row per favorite city always follow. Tapping a favorite passes its City to onConfigure,
 * and search result rows get the same callback through SearchResultItem.
 */
package fr.ixsadex.widget.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.ixsadex.bean.Ville
import fr.ixsadex.rest.wsft.model.City

/**
 * searchResults is read through .value each time the content is built, so the list at that moment
 * decides whether the results block appears.
 */
internal class ConfigureViewLazyContent(
    private val cityFavoris: List<City>,
    private val searchResults: MutableState<List<Ville>>,
    private val context: Context,
    private val onConfigure: (City) -> Unit,
    private val dirty: Int
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // With an empty result list, the whole results section, title included, is skipped and
            // the list starts at the favorites title.
            if (searchResults.value.isNotEmpty()) {
                item {
                    ResultsTitle(context)(this)
                }
                items(searchResults.value.size) {
                    SearchResultItem(onConfigure, searchResults)(this, it)
                }
            }
            item {
                FavoritesTitle(context)(this)
            }
            items(cityFavoris.size) {
                // The favorite at index 0 gets a shorter row: its bare name followed by a location
                // pin, with only the text clickable rather than the full width.
                if (it == 0) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp)
                    ) {
                        Text(
                            cityFavoris[it].name,
                            fontSize = 20.sp,
                            color = Color.White,
                            textAlign = TextAlign.Left,
                            modifier = Modifier
                                .wrapContentWidth()
                                .clickable { onConfigure.invoke(cityFavoris[it]) }
                        )
                        Icon(
                            imageVector = Icons.Default.LocationOn,
                            contentDescription = "...",
                            tint = Color.White
                        )
                    }
                } else {
                    val city = cityFavoris[it]
                    // Other favorites add a qualifier: admin2 for type "france", country
                    // otherwise; e.g. name Lyon with admin2 Rhône gives "Lyon (Rhône)".
                    val txtCity = if (city.type == "france") "${city.name} (${city.admin2})" else "${city.name} (${city.country})"
                    Text(
                        text = txtCity,
                        fontSize = 20.sp,
                        color = Color.White,
                        textAlign = TextAlign.Left,
                        modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onConfigure.invoke(city) }
                        .padding(start = 10.dp))
                }
            }
        }
    }
}
