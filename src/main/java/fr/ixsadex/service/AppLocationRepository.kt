/*
 * Gets one device location and hands it to a callback. getLastLocation asks the fused provider for
 * its cached fix first. If that fix is null or the lookup fails, tryUpdates requests one fresh
 * high-accuracy update and arms a 5-second timeout that reports null. The shared updating flag
 * lets the timeout stay silent once the update callback has cleared it. GPS off or no location
 * permission yields null at once.
 */
package fr.ixsadex.service

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.isNotNull

class AppLocationRepository(private val ctx: Context) : LocationRepository {
    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(ctx)
    /**
     * True while a fresh update is pending; both the update callback and the timeout clear it.
     */
    private var updating = false

    override fun getLastLocation(onLastLocation: (Location?) -> Unit) {
        if (isGPSEnabled(ctx)) {
            // Either fine or coarse permission is enough.
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val locationTask = fusedLocationClient.lastLocation
                locationTask.addOnSuccessListener {
                    if (it.isNotNull()) {
                        onLastLocation(it)
                    } else {
                        // No cached fix, so ask for one fresh update instead of reporting null.
                        tryUpdates(onLastLocation)
                    }
                }.addOnFailureListener {
                    // A failed lookup is logged and then handled like a missing fix.
                    MFLog.e(it.message)
                    tryUpdates(onLastLocation)
                }
            } else {
                onLastLocation(null)
            }
        } else {
            onLastLocation(null)
        }
    }

    private fun tryUpdates(onLastLocation: (Location?) -> Unit) {
        updating = true
        requestLocationUpdates(onLastLocation)

        // Gives up with a null location if no update arrived within 5 seconds
        Looper.myLooper()?.let {
            // The timeout is armed only if the calling thread has a looper; without one, the
            // caller may never be called back.
            Handler(it).postDelayed({
                // Example: a fix arrives at 1.2 s and clears the flag, so at 5 s this does
                // nothing.
                if (updating) {
                    onLastLocation(null)
                    updating = false
                }
            }, 5000)
        }
    }

    /**
     * The default no-op callback lets callers start a request without using the result. Without
     * permission nothing is requested, and the callback is never invoked.
     */
    fun requestLocationUpdates(onLastLocation: (Location?) -> Unit = { _ -> }) {
        val locationRequest = LocationRequest().apply {
            interval = 500
            // Only one fix is wanted, so the request ends after the first update.
            numUpdates = 1
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.requestLocationUpdates(locationRequest, object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    onLastLocation(locationResult.lastLocation)
                    updating = false
                    // Unregisters this same callback object so it is not left listening.
                    fusedLocationClient.removeLocationUpdates(this)
                }
            }, Looper.getMainLooper())
        }
    }

    fun isGPSEnabled(mContext: Context): Boolean {
        val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so getLastLocation reports null when GPS is off, even
        // if coarse location could work.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
