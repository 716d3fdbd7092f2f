package fr.ixsadex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.firebase.messaging.FirebaseMessaging;

import fr.ixsadex.StandIn;
import fr.ixsadex.messenging.VigilanceSubscription;
import fr.ixsadex.util.FcmHelper;
import fr.ixsadex.util.Vigilance;

import java.util.Set;

import kotlin.Unit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, paris);

        new VigilanceSubscription().subscribeToDepGeolocIn(Vigilance.ROUGE);
        StandIn.idleUntil(() -> topics().contains("R75"));
        assertTrue(topics().contains("R75"));
    }

    @Test
    public void aTopicAlreadySubscribedIsNotSubscribedTwice() throws Exception {
        Boolean first = StandIn.await(done -> FcmHelper.INSTANCE.subscribeToTopicVigilance(Vigilance.PREDICT, "13055", ok -> { done.accept(ok); return Unit.INSTANCE; }));
        Boolean again = StandIn.await(done -> FcmHelper.INSTANCE.subscribeToTopicVigilance(Vigilance.PREDICT, "13055", ok -> { done.accept(ok); return Unit.INSTANCE; }));
        assertTrue(first);
        assertFalse(again);
        assertEquals(1, FcmHelper.INSTANCE.getTopicVigilance(Vigilance.PREDICT).size());
    }

    private static Set<String> topics() {
        return FirebaseMessaging.getInstance().getSubscribedTopics();
    }
}
