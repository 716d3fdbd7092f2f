/*
 * Checks how vigilance levels turn into Firebase topic subscriptions: from the last known
 * location, through FcmHelper's duplicate check, and from a background location update after the
 * user turns on location-based vigilance notifications. Subscriptions complete asynchronously, so
 * the tests poll with StandIn.idleUntil before asserting. The JVM keeps statics between tests, so
 * the Brest test clears LocationService's stored instance first and installs a geocoder shadow
 * that always answers Finistère.
 */
package fr.ixsadex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.firebase.messaging.FirebaseMessaging;

import fr.ixsadex.AppStart;
import fr.ixsadex.R;
import fr.ixsadex.StandIn;
import fr.ixsadex.fragment.base.NavigationMenuItem;
import fr.ixsadex.messenging.VigilanceSubscription;
import fr.ixsadex.service.location.LocationService;
import fr.ixsadex.util.FcmHelper;
import fr.ixsadex.util.Vigilance;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Topic subscriptions, and the vigilance topics of the user's location. */
@RunWith(RobolectricTestRunner.class)
public class VigilanceTopicsTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void theRedVigilanceOfTheUsersDepartmentIsSubscribedFromTheLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted and the GPS provider is enabled with Paris as its last fix, so
        // the subscription can read a position without waiting for an update.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, paris);

        // The expected topic for this red subscription at Paris is R75, which carries department
        // 75.
        new VigilanceSubscription().subscribeToDepGeolocIn(Vigilance.ROUGE);
        StandIn.idleUntil(() -> topics().contains("R75"));
        // The assertion repeats the polled condition, so the test fails here if idleUntil stopped
        // waiting before R75 appeared.
        assertTrue(topics().contains("R75"));
    }

    @Test
    public void aTopicAlreadySubscribedIsNotSubscribedTwice() throws Exception {
        // The same level and code are subscribed twice: the first call reports true, the repeat
        // false.
        Boolean first = StandIn.await(done -> FcmHelper.INSTANCE.subscribeToTopicVigilance(Vigilance.PREDICT, "13055", ok -> { done.accept(ok); return Unit.INSTANCE; }));
        Boolean again = StandIn.await(done -> FcmHelper.INSTANCE.subscribeToTopicVigilance(Vigilance.PREDICT, "13055", ok -> { done.accept(ok); return Unit.INSTANCE; }));
        assertTrue(first);
        assertFalse(again);
        // Only one PREDICT topic may be stored, so the repeat was turned away before it could add
        // a second entry.
        assertEquals(1, FcmHelper.INSTANCE.getTopicVigilance(Vigilance.PREDICT).size());
    }

    @Test
    @Config(shadows = GeocoderInFinistere.class)
    public void aLocationUpdateNearBrestSubscribesTheFinistereVigilance() throws Exception {
        // as in a new process: LocationService keeps its instance in a static, which this JVM keeps between tests
        Field instance = LocationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static so no LocationService instance from an earlier test is reused.
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // The home activity is opened with coordinates near Brest.
        Activity home = AppStart.fromLauncher(app, 48.3904, -4.4861);
        // Background location is granted before the switch is clicked, so turning it on finds the
        // permission already in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Opens the notifications group through the drawer and toggles the switch for
        // location-based vigilance notifications.
        AppStart.fromDrawer(home, NavigationMenuItem.NOTIFICATIONS_GROUP).findViewById(R.id.mVigilanceNotificationsLocationSwitch).performClick();

        // the location service asks for updates; one arrives near Brest
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation reaches only requests already registered, so the test waits until the
        // location service has registered a PendingIntent.
        StandIn.idleUntil(() -> !shadowOf(lm).getLocationUpdatePendingIntents().isEmpty());
        Location brest = new Location(LocationManager.GPS_PROVIDER);
        brest.setLatitude(48.39);
        brest.setLongitude(-4.49);
        brest.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(brest);
        // The shadow geocoder answers Finistère for any point, so department 29 follows whatever
        // the exact coordinates are.
        StandIn.idleUntil(() -> "29".equals(FcmHelper.INSTANCE.getVigilanceBackgroundDept()));
        assertEquals("29", FcmHelper.INSTANCE.getVigilanceBackgroundDept());
        // One location update must yield both O29 and R29; the message prints the whole set if
        // either is missing.
        assertTrue(topics().toString(), topics().containsAll(Set.of("O29", "R29")));
    }

    /** Android's geocoder, a platform service: its answer for a place in Finistère. */
    @Implements(Geocoder.class)
    public static class GeocoderInFinistere {
        /**
         * Ignores its arguments and always returns one French address whose sub-admin area is
         * Finistère, so every geocoding call in this test lands there.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.FRANCE);
            address.setSubAdminArea("Finistère");
            return List.of(address);
        }
    }

    /**
     * Every topic check in this class reads subscriptions through this one call.
     */
    private static Set<String> topics() {
        return FirebaseMessaging.getInstance().getSubscribedTopics();
    }
}
