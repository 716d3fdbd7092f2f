/*
 * Lets the user pick a point on a map and returns its coordinates to the activity that launched
 * it. start opens the screen for a result; once the map is ready, a long press puts the point into
 * the result intent and closes the screen.
 */
package fr.ixsadex.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.activity.base.ABaseActionBarActivity

class WorldActivity : ABaseActionBarActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_world)
		initToolBar(findViewById<Toolbar>(R.id.toolbar_normal))
		setTitle(R.string.title_activity_world_page)
		initMap()
	}

	private fun initMap() {
		val mapFragment = supportFragmentManager.findFragmentById(R.id.mapWorld) as SupportMapFragment
		mapFragment.getMapAsync { googleMap ->
			googleMap.setOnMapLongClickListener { latLng ->
				val intent = Intent()
				// Coordinates are passed as decimal strings, so the receiver has to parse them
				// back into numbers.
				intent.putExtra("extra_city_lat", "" + latLng.latitude)
				intent.putExtra("extra_city_lon", "" + latLng.longitude)
				setResult(Activity.RESULT_OK, intent)
				finish()
			}
			// With zoom capped at 10 and rotation and tilt disabled, the map stays flat and
			// north-up.
			googleMap.setMaxZoomPreference(10.0f)
			googleMap.uiSettings.isRotateGesturesEnabled = false
			googleMap.uiSettings.isTiltGesturesEnabled = false
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(45.52, 4.87), 3.0f, 0.0f, 0.0f)))
		}
	}

	override fun onTag() {
		MeteoFranceApplication.getTracker().Screens().add("world").setLevel2(2).sendView()
	}

	companion object {

		fun start(from: Activity) {
			// The caller receives the picked point in onActivityResult under request code 42.
			from.startActivityForResult(Intent(from, WorldActivity::class.java), 42)
		}
	}
}
