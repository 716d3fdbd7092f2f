package fr.ixsadex.widget.ui

import com.google.common.reflect.TypeToken
import fr.ixsadex.rest.wsft.model.City

// Type used by Gson to read the stored city
class CityTypeToken : TypeToken<City>()
