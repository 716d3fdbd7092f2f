/*
 * Looks up the City for a device location through the use case and resumes the continuation with
 * it, possibly null, if it is still active.
 */
package fr.ixsadex.widget.ui

import android.location.Location
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.util.getPos
import fr.ixsadex.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

suspend fun AppWidgetConfigurationActivity<*>.getCityFromLocationCoroutine(
    cont: CancellableContinuation<City?>,
    location: Location
) {
    cont.resumeIfActive(getUseCase().getCityFromPosition(location.getPos()))
}
