/*
 * Draws a Glance app widget that shows today's forecast in its upper half and the following days
 * in its lower half, over a background drawable. NextDaysTodayWidget unpacks the UI state: the
 * first DailyForecast goes to TodayForecastView, and the rest goes to NextDaysView.
 * TodayForecastView splits today into TodayLeftView, with the pictogram and max/min temperatures,
 * and TodayRightView, with a localised description. A transparent full-size box over the forecast
 * makes a tap anywhere start WidgetClickCallback with the city's coordinates and name. Loading and
 * error views are drawn last, so they cover everything else.
 */
package fr.ixsadex.widget.ui

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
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
import fr.ixsadex.ui.theme.TempMax
import fr.ixsadex.ui.theme.TempMin
import fr.ixsadex.util.getWeatherDescription
import fr.ixsadex.util.toDegreeRounded
import fr.ixsadex.widget.callback.WidgetClickCallback
import fr.ixsadex.widget.data.WidgetUIInfo
import fr.ixsadex.widget.domain.WidgetType

/**
 * Entry composable, fed a state whose data, error, loading flag and city may each be null.
 */
@Composable
fun NextDaysTodayWidget(
    forecastWidgetUiState : WidgetUiState<WidgetUIInfo<List<DailyForecast>>?>
) {
    Box(
        modifier = GlanceModifier
            .background(
                ImageProvider(R.drawable.background_widget)
            )
            .fillMaxSize()
    ){

        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(8.dp,8.dp,8.dp,5.dp)

        ){
             // Drawn only when the state holds a forecast list; first() throws on an empty list,
             // so the list must contain at least today. Both child views get a default weight, so
             // the column splits its height equally between today and the next days, below a 20 dp
             // top padding.
             forecastWidgetUiState.data?.data?.let {
                 Column(
                     modifier = GlanceModifier.fillMaxSize().padding(top=20.dp)
                 ){
                     TodayForecastView(it.first(), modifier = GlanceModifier.defaultWeight())
                     NextDaysView(it.drop(1), modifier = GlanceModifier.defaultWeight())
                 }
             }
            // Children of a Glance Box stack in order, so this empty box lies over the forecast
            // and catches taps on it, while TopView, drawn after it, stays above. When city is
            // null, lat and lon become the text "null" and the name becomes empty.
            Box(
                modifier = GlanceModifier.fillMaxSize().clickable(
                    actionRunCallback<WidgetClickCallback>(
                        parameters = actionParametersOf(
                            WidgetClickCallback.cityLat to forecastWidgetUiState.city?.lat.toString(),
                            WidgetClickCallback.cityLon to forecastWidgetUiState.city?.lon.toString(),
                            WidgetClickCallback.cityName to (forecastWidgetUiState.city?.name ?: "")
                        )
                    )
                )
            ) { }

            TopView(city = forecastWidgetUiState.city?.name,info = forecastWidgetUiState.data?.vigilanceInfo,widgetType = WidgetType.FiveForecast)

        }
        // Loading takes priority: a true loading flag shows only LoadingView over the content.
        // Otherwise ErrorView appears when there is no forecast list or the error code is anything
        // other than null or -1, so error -1 with data present shows no overlay.
        if (forecastWidgetUiState.loading == true) {
            LoadingView(GlanceModifier.fillMaxSize()) }
        else {
            forecastWidgetUiState.error.let { error ->
                if (forecastWidgetUiState.data?.data == null || (error != null && error != -1)) {
                    // In this branch loading is false or null, so the flag passed here is always
                    // false.
                    ErrorView(
                        GlanceModifier.fillMaxSize(),
                        error,
                        "ForecastTodayWidget",
                        forecastWidgetUiState.loading ?: false, WidgetType.FiveForecast
                    )
                }
                else{
                    //todo afficher une view err wifi
                }
            }
        }

    }
}
/**
 * A one-line today label sits above a row whose two sides share a default weight and so split the
 * width equally, with a 1 dp empty column between them as a gap. A missing min or max temperature
 * becomes an empty string, so its text slot stays in place but shows nothing.
 */
@Composable
fun TodayForecastView(todayForecast: DailyForecast, modifier: GlanceModifier) {
    Column(
        modifier = modifier

    ) {
        val modifierToday = GlanceModifier.defaultWeight()
        Column(
            modifier = modifierToday,
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(modifier = GlanceModifier, text = LocalContext.current.getString(R.string.tab_today), style = TextStyle(
                color = ColorProvider(Color.White),
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            ), maxLines = 1)
            Row(    modifier = GlanceModifier.defaultWeight().fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val modifierRow = GlanceModifier.defaultWeight()
                TodayLeftView(
                    modifierRow,
                    WeatherPictoType.getByWsftCode(todayForecast.dailyWeather.icon).icon,
                    tempMin = todayForecast.temperature.min?.toDegreeRounded() ?: "",
                    tempMax = todayForecast.temperature.max?.toDegreeRounded() ?: ""
                )
                Column(modifier = GlanceModifier.fillMaxHeight().width(1.dp).padding(0.dp,15.dp,0.dp,15.dp)) {  }
                TodayRightView(
                    modifier = modifierRow,
                    weatherDesc = todayForecast.dailyWeather.description ?: "",
                )
            }


        }

    }
}

@Composable
fun TodayRightView(
    modifier: GlanceModifier = GlanceModifier,
    weatherDesc: String
) {
    // The raw description is mapped to a string resource; when the lookup yields R.string.empty,
    // the raw text is shown instead, so an unknown description appears untranslated. maxLines = 1
    // cuts off longer text.
    val weatherDescRes = getWeatherDescription(weatherDesc)
    val weatherDescValue = if (weatherDescRes != R.string.empty ) LocalContext.current.getString(weatherDescRes) else weatherDesc

    Text(
        text = weatherDescValue,
        modifier = modifier,
        style = TextStyle(
            color = ColorProvider(Color.White),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        ),
        maxLines = 1,
    )
}

/**
 * The picture and the temperature column each take half of the given width. The max temperature
 * sits above the min, each with equal weight and its own theme colour.
 */
@Composable
fun TodayLeftView(
    modifier: GlanceModifier = GlanceModifier,
    @DrawableRes picto: Int,
    tempMin: String,
    tempMax: String
) {
    Row(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val modifierToday = GlanceModifier.defaultWeight()
        Image(
            modifier = modifierToday,
            provider = ImageProvider(picto),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
        Column(
            modifier = modifierToday,
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val modifierTemp = GlanceModifier.fillMaxWidth().defaultWeight()


            Text(
                modifier = modifierTemp,

                text = tempMax,
                style = TextStyle(
                    color = ColorProvider(TempMax),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                ),
                maxLines = 1
            )


            Text(
                modifier = modifierTemp ,
                text = tempMin,
                style = TextStyle(
                    color = ColorProvider(TempMin),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                ),
                maxLines = 1
            )
        }
    }
}

/**
 * All remaining days go to AllColumnsSmall, which fills the row; with a one-day forecast list it
 * receives an empty list.
 */
@Composable
fun NextDaysView(dailyForecast: List<DailyForecast>, modifier: GlanceModifier) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AllColumnsSmall(GlanceModifier.fillMaxSize().defaultWeight(), dailyForecast)
    }
}
