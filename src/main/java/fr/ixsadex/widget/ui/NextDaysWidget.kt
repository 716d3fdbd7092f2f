/*
 * Draws a Glance home-screen widget that lays out a list of daily forecasts as side-by-side day
 * columns, each with a weekday name, a weather pictogram and max/min temperatures. NextDaysWidget
 * stacks the forecast, a full-size click layer and TopView, then draws a loading or error overlay
 * on top. ForecastView places AllColumnsSmall in one row. AllColumnsSmall turns each DailyForecast
 * into display strings and passes them to DayColumnSmall, which lays out a single day.
 */
package fr.ixsadex.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import fr.ixsadex.R
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.bean.enums.WeatherPictoType
import fr.ixsadex.ui.theme.TempMax as tempMaxColor
import fr.ixsadex.ui.theme.TempMin as tempMinColor
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.toDegreeRounded
import fr.ixsadex.widget.callback.WidgetClickCallback
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetType
import fr.ixsadex.widget.utils.WidgetImage
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The state is nullable at several levels (data, its inner list, city, loading, error), so every
 * read below goes through safe calls.
 */
@Composable
fun NextDaysWidget(forecastWidgetUiState: WidgetUiState<WidgetUIInfo<List<DailyForecast>>?>) {
    Box(
        modifier =
            GlanceModifier.background(ImageProvider(R.drawable.background_widget)).fillMaxSize(),
    ) {
        // Box children are drawn in order: forecast first, then the transparent click layer over
        // it, then TopView last, on top. If city is null, Kotlin's toString on a null lat or lon
        // gives the text "null", while the name becomes an empty string.
        Box(modifier = GlanceModifier.fillMaxSize().padding(top = 8.dp, bottom = 5.dp, start = 8.dp, end = 8.dp)) {
            // The forecast is skipped when either the outer data or its inner list is null.
            val forecast = forecastWidgetUiState.data?.data
            if (forecast != null) {
                // This 20dp adds to ForecastView's own 5dp top padding, so the columns start 25dp
                // below the padded top edge.
                ForecastView(forecast, GlanceModifier.padding(top = 20.dp))
            }
            // Layer for all section clicks
            Box(
                modifier =
                    GlanceModifier.fillMaxSize().clickable(
                        actionRunCallback<WidgetClickCallback>(
                            actionParametersOf(
                                WidgetClickCallback.cityLat to forecastWidgetUiState.city?.lat.toString(),
                                WidgetClickCallback.cityLon to forecastWidgetUiState.city?.lon.toString(),
                                WidgetClickCallback.cityName to forecastWidgetUiState.city?.name.orEmpty(),
                            ),
                        ),
                    ),
            ) {}
            TopView(
                city = forecastWidgetUiState.city?.name,
                info = forecastWidgetUiState.data?.vigilanceInfo,
                widgetType = WidgetType.FourForecast,
            )
        }
        when {
            // Loading is checked first, so a loading state hides any error. The comparison with
            // true is needed because loading is nullable.
            forecastWidgetUiState.loading == true ->
                LoadingView(
                    GlanceModifier.fillMaxSize(),
                )

            // The error view appears when there is no list, or when error is anything but null or
            // -1. For example, error 0 shows it even with data present, while -1 counts as no
            // error.
            forecastWidgetUiState.data?.data == null ||
                    forecastWidgetUiState.error !in listOf(null, -1) -> {
                MFLog.d("ERROR FOUND")
                // The loading flag passed here is always false, because the first branch already
                // took every case where loading is true.
                ErrorView(
                    GlanceModifier.fillMaxSize(),
                    forecastWidgetUiState.error,
                    "ForecastWidget",
                    forecastWidgetUiState.loading == true,
                    WidgetType.FourForecast,
                )
            }

            else -> {
                // Forecast is shown, nothing to overlay
            }
        }
    }
}

@Composable
fun ForecastView(
    dailyForecast: List<DailyForecast>,
    modifier: GlanceModifier = GlanceModifier,
) {
    Row(
        modifier = modifier.fillMaxSize().padding(top = 5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // AllColumnsSmall emits its columns straight into this row and reuses this weighted
        // modifier for each one. The days therefore split the width equally, for example four days
        // get a quarter each.
        AllColumnsSmall(GlanceModifier.fillMaxSize().defaultWeight(), dailyForecast)
    }
}

@Composable
internal fun AllColumnsSmall(
    columnModifier: GlanceModifier,
    dailyForecast: List<DailyForecast>,
) {
    // Only the last index gets addSpacer false. An empty list emits no columns at all.
    dailyForecast.forEachIndexed { index, forecast ->
        val addSpacer = index != dailyForecast.size - 1

        // "EEEE" gives the full weekday name in the device's default locale.
        val sdf = SimpleDateFormat("EEEE", Locale.getDefault())
        // Setting the forecast's own calendar makes the formatter use that calendar's time zone,
        // not the device's.
        sdf.calendar = forecast.time
        val format = sdf.format(forecast.time.time)
        // Only the first character is title-cased, so "lundi" becomes "Lundi". An empty result is
        // kept as it is.
        var day =
            if (format.isNotEmpty()) {
                val char = format[0]
                val first = if (char.isLowerCase()) char.titlecase(Locale.ROOT) else char.toString()
                first + format.substring(1)
            } else {
                format
            }
        val picto = WeatherPictoType.getByWsftCode(forecast.dailyWeather.icon).icon
        // A null temperature becomes an empty string, so its line shows blank instead of failing.
        val tempMin = forecast.temperature.min?.toDegreeRounded().orEmpty()
        val tempMax = forecast.temperature.max?.toDegreeRounded().orEmpty()
        DayColumnSmall(columnModifier, day, picto, tempMin, tempMax, addSpacer)
    }
}

@Composable
fun DayColumnSmall(
    modifier: GlanceModifier,
    dayName: String,
    picto: Int,
    tempMin: String,
    tempMax: String,
    addSpacer: Boolean,
) {
    Column(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = dayName,
            style =
                TextStyle(
                    color = ColorProvider(Color.White),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                ),
            maxLines = 1,
        )
        // With defaultWeight, this row takes the column's height left after the day name.
        Row(
            modifier = GlanceModifier.defaultWeight().fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The image and the temperature column both use defaultWeight, so they split the row's
            // width equally.
            WidgetImage(
                GlanceModifier.defaultWeight().padding(start = 5.dp).height(30.dp),
                picto,
            )

            Column(
                modifier = GlanceModifier.defaultWeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = tempMax,
                    style =
                        TextStyle(
                            color = ColorProvider(tempMaxColor),
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        ),
                    maxLines = 1,
                )
                Text(
                    text = tempMin,
                    style =
                        TextStyle(
                            color = ColorProvider(tempMinColor),
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        ),
                    maxLines = 1,
                )
            }
            // The spacer is an empty 1dp-wide column after the temperatures. Its horizontal
            // padding is zero, so it stays exactly 1dp wide.
            if (addSpacer) {
                Column(
                    modifier =
                        GlanceModifier.fillMaxHeight().width(1.dp).padding(
                            start = 0.dp,
                            end = 0.dp,
                            top = 5.dp,
                            bottom = 5.dp,
                        ),
                ) {}
            }
        }
    }
}
