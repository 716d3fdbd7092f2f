/*
 * Reacts to fused-location broadcasts by reverse-geocoding the latest fix to an area name. It maps
 * that name to a department number through a bundled JSON asset, then moves the orange-vigilance
 * subscription to that department when it differs from the one stored in FcmHelper. Any other
 * action restarts LocationService instead. The stored department is updated before each new
 * subscription, so a later fix in the same department makes no subscription calls.
 */
package fr.ixsadex.service.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import com.google.android.gms.location.LocationResult
import fr.ixsadex.messenging.VigilanceSubscription
import fr.ixsadex.util.FcmHelper
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class LocationBReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "fr.ixsadex.action.LOCATION_UPDATE") {
            if (LocationResult.hasResult(intent)) {
                val result: LocationResult? = LocationResult.extractResult(intent)
                // Only the most recent location in the batch is used; a null result or a null
                // location skips all work.
                result?.lastLocation?.apply {
                    val geocoder = Geocoder(context, Locale.getDefault())
                    try {
                        // Asks for at most one address; geocoder I/O failures land in the
                        // IOException catch below.
                        val addresses: List<Address>? = geocoder.getFromLocation(latitude, longitude, 1) as List<Address>?
                        if (!addresses.isNullOrEmpty()) {
                            val subAdminArea: String? = addresses[0].subAdminArea
                            val fcmHelper = FcmHelper
                            val vigilanceBackgroundDept = fcmHelper.vigilanceBackgroundDept
                            subAdminArea?.let { sub ->
                                val responseDep = getNumForDepartment(sub, context)
                                // Example with stored "A": a fix resolving to "B" unsubscribes A,
                                // stores B, then subscribes B, while a fix resolving to "A" again
                                // does nothing.
                                if (vigilanceBackgroundDept != responseDep) {
                                    // With an empty stored value there is nothing to unsubscribe
                                    // from, so only the store and subscribe steps run.
                                    if (vigilanceBackgroundDept == "") {
                                        fcmHelper.vigilanceBackgroundDept = responseDep
                                        vigilanceSubscriber.subscribeToVigilanceOrange(responseDep)
                                    } else {
                                        vigilanceSubscriber.unsubscribeFromVigilanceOrange(vigilanceBackgroundDept, true)
                                        fcmHelper.vigilanceBackgroundDept = responseDep
                                        vigilanceSubscriber.subscribeToVigilanceOrange(responseDep)
                                    }
                                }
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        // Reached when getNumForDepartment cannot find the area name among the
                        // asset's keys; the subscription and stored department are then left
                        // unchanged.
                        e.printStackTrace()
                    }
                }
            }
        } else {
            //redemarre le location service
            LocationService.reStart(context)
        }
    }

    /**
     * Looks the name up as a key in dptNameNumber.json and returns its value; a missing key or a
     * non-string value throws instead of returning null.
     */
    @Throws(JSONException::class)
    fun getNumForDepartment(departmentName: String, context: Context): String {
        val json = readJsonFile("dptNameNumber.json", context)
        return JSONObject(json ?: "").get(departmentName) as String
    }

    /**
     * Reads a whole asset into a UTF-8 string, sizing the buffer from available(); returns null if
     * the asset cannot be opened or read.
     */
    private fun readJsonFile(filename: String, context: Context): String? {
        return try {
            val stream = context.assets.open(filename)
            val size = stream.available()
            val buffer = ByteArray(size)
            stream.read(buffer)
            stream.close()
            String(buffer, StandardCharsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    // lazy: the host may create manifest receivers before the Application has set its context
    private val vigilanceSubscriber by lazy {
            // One instance serves every onReceive call made on this receiver object.
            VigilanceSubscription() }
}
