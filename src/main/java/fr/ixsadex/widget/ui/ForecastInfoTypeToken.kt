package fr.ixsadex.widget.ui

import com.google.common.reflect.TypeToken
import fr.ixsadex.bean.DailyForecast
import fr.ixsadex.widget.data.WidgetUIInfo

// Type used by Gson to read the stored daily forecasts
class ForecastInfoTypeToken : TypeToken<WidgetUIInfo<List<DailyForecast>>>()
