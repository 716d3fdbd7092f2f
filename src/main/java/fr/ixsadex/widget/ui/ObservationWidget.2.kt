package fr.ixsadex.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import fr.ixsadex.R
import fr.ixsadex.bean.CurrentForecast
import fr.ixsadex.bean.CurrentWind
import fr.ixsadex.bean.enums.WeatherPictoType
import fr.ixsadex.util.getWeatherDescription
import fr.ixsadex.util.toDegreeRounded
import fr.ixsadex.util.toWindSpeed
import fr.ixsadex.widget.utils.UIUtils
import fr.ixsadex.widget.utils.WidgetBitmapImage
import fr.ixsadex.widget.utils.WidgetImage

/**
 *   Observation View of widget
 */

@Composable
fun ObservationView(data: CurrentForecast, modifier: GlanceModifier = GlanceModifier) {
    // All three children, the separator column included, take defaultWeight, so the row splits its
    // width among them by weight.
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left half gets the picto and temperature, and the right half gets the description
        // and wind, all taken straight from data.
        LeftObservationView(
            modifier = GlanceModifier.defaultWeight(),
            picto = data.weather.icon,
            temp = data.temperature
        )
        // Vertical separator between both halves
        Column(modifier = GlanceModifier.defaultWeight().height(35.dp).width(1.dp)) {
            Spacer(modifier = GlanceModifier.fillMaxSize().background(Color.White))
        }
        RightObservationView(
            modifier = GlanceModifier.defaultWeight(),
            description = data.weather.description,
            wind = data.wind
        )
    }
}

@Composable
fun LeftObservationView(
    modifier: GlanceModifier = GlanceModifier,
    picto: String?,
    temp: Float?
) {
    Row(
        modifier = modifier.fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WidgetImage(
            modifier = GlanceModifier.defaultWeight().padding(vertical = 5.dp),
            drawableResId = WeatherPictoType.getByWsftCode(picto).icon
        )
        // A null temperature gives empty text rather than dropping the Text, so the icon keeps its
        // half of the row.
        Text(
            modifier = GlanceModifier.defaultWeight(),
            text = temp?.toDegreeRounded() ?: "",
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
fun RightObservationView(
    modifier: GlanceModifier = GlanceModifier,
    description: String?,
    wind: CurrentWind?
) {
    // A null description becomes an empty string before lookup, so getWeatherDescription always
    // gets a receiver and yields a string resource id.
    val desc = (description ?: "").getWeatherDescription()
    // When the id is R.string.empty, no resource is read and the label stays blank.
    val weatherText = if (desc != R.string.empty) LocalContext.current.getString(desc) else ""

    Column(
        modifier = modifier.fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = weatherText,
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        )

        Row(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalAlignment = Alignment.CenterVertically
        ) {
            GlanceModifier.defaultWeight()
            WidgetBitmapImage(
                modifier = GlanceModifier.size(16.dp),
                bitmap = UIUtils.rotateWindImage(wind?.direction)
            )
            Spacer(modifier = GlanceModifier.width(5.dp))
            // A missing wind or speed leaves this text blank while the arrow image stays in the
            // row.
            Text(
                modifier = GlanceModifier,
                text = wind?.speed?.toWindSpeed() ?: "",
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            )
        }
    }
}
