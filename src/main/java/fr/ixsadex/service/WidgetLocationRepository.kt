/*
 * Fetches a device location for widgets and hands it to a caller-supplied callback, passing null
 * when it cannot get one. getLastLocation first checks that GPS is on and that the location
 * permission is granted, then asks for the cached last location. If that is empty or fails,
 * tryUpdates requests a single fresh high-accuracy fix and schedules a 5 second timeout. The
 * updating flag is shared between the fix callback and the timeout, so the timeout reports null
 * only while no fix has arrived.
 */
package fr.ixsadex.service

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import fr.ixsadex.util.MFLog

class WidgetLocationRepository(private val ctx: Context){
    private val fusedLocationClient: FusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(ctx)
    // Before Android 10 the background permission does not exist: the fine location grant covers it.
    private val backgroundLocationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            "android.permission.ACCESS_BACKGROUND_LOCATION" else Manifest.permission.ACCESS_FINE_LOCATION
    /**
     * Any early refusal, whether GPS is off or the permission is denied, answers null at once
     * without asking the location client.
     */
    fun getLastLocation(onLastLocation : (Location?) -> Unit) {
        if (isGPSEnabled(ctx)) {
            val permissionChecked = ContextCompat.checkSelfPermission(ctx, backgroundLocationPermission)
            if (permissionChecked == PackageManager.PERMISSION_GRANTED)
                fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                    location?.let(onLastLocation) ?: tryUpdates(onLastLocation)
                }.addOnFailureListener { exception: Exception ->
                    MFLog.e(exception.message)
                    tryUpdates(onLastLocation)
                }
            else
                onLastLocation(null)
        } else {
            onLastLocation(null)
        }
    }

    /**
     * Set by tryUpdates and cleared either by the first fix or by the timeout. The timeout reads
     * it to decide whether null still has to be reported.
     */
    private var updating = false
    private fun tryUpdates(onLastLocation: (Location?) -> Unit){
        updating = true
        requestLocationUpdates(onLastLocation)
        // Give up after 5 seconds if no location update arrived
        Looper.myLooper()?.let {
            Handler(it)
                    .postDelayed({ if (updating) {
                        onLastLocation(null)
                        updating = false
                    }}, 5000L)
        }
    }

    fun requestLocationUpdates(onLastLocation: (Location?) -> Unit) {
        val locationRequest = LocationRequest()
        locationRequest.apply {
            // The interval is 500 ms, but numUpdates = 1 means only the first fix is delivered.
            interval = 500
            numUpdates = 1
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        val permissionChecked = ContextCompat.checkSelfPermission(ctx, backgroundLocationPermission)
        // Without the permission no request is made, so the timeout scheduled by tryUpdates is
        // what eventually answers null.
        if (permissionChecked == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.requestLocationUpdates(locationRequest,
                    object : LocationCallback() {
                        override fun onLocationResult(locationResult: LocationResult) {
                            onLastLocation(locationResult.lastLocation)
                            updating = false
                            // The callback unregisters itself after the first result, so the
                            // client stops sending updates.
                            fusedLocationClient.removeLocationUpdates(this)
                        }
                    },
                    Looper.getMainLooper())
        }
    }

    // Util
    fun isGPSEnabled(mContext: Context): Boolean {
        // Only the GPS provider is checked. With GPS off, getLastLocation answers null even if
        // other location sources are on.
        val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
