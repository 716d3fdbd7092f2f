/*
 * Acts as a City callback that passes the owning configuration activity and each clicked city to
 * its getData.
 */
package fr.ixsadex.widget.ui

import fr.ixsadex.rest.wsft.model.City

internal class CityClickHandler(
    private val activity: AppWidgetConfigurationActivity<*>
) : (City) -> Unit {

    override fun invoke(city: City) {
        activity.getData(activity, city)
    }
}
