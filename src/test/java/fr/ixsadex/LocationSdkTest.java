/*
 * Checks two behaviours of the location SDK with LocationSdkExample's helpers. A location is
 * recorded after opt-in and a granted permission. A refused opt-in is kept when the SDK starts
 * again with opt-in on by default. Both tests compare the row count before and after one location,
 * so rows already in the provider do not affect them.
 */
package fr.ixsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import java.util.List;

import io.brilebex.android.sdk.Brilebex;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The location SDK (io.brilebex) through its public calls, as a host app uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSdkTest {

    /** The app's set-up reads the server's address at its start, so the server comes first. */
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /** Started and opted in, once its permission screen got the grant, the SDK records the device's location. */
    @Test
    public void optedInRecordsTheLocation() {
        Application app = RuntimeEnvironment.getApplication();
        Brilebex.start(app, "test-partner");
        Brilebex.get().setOptin(true);
        Brilebex.get().startLocationPermissionWorkflow(app);
        LocationSdkExample.answerPermissions(app, true);
        // The count is taken after the grant, so only the location fed below can add a row.
        int before = LocationSdkExample.recorded(app).size();
        LocationSdkExample.locate(app, 45.764, 4.8357);

        List<String> rows = LocationSdkExample.recorded(app);
        assertTrue(Brilebex.get().isOptin());
        // Exactly one new row per location.
        assertEquals(before + 1, rows.size());
        // The row itself is the failure message. Only the start of the row is checked, because it
        // ends with the current time.
        assertTrue(rows.get(rows.size() - 1), rows.get(rows.size() - 1).startsWith("latitude 45.764, longitude 4.8357, accuracy 12.0 m"));
    }

    /**
     * Started the first time, the SDK takes the opt-in by default; once refused, the opt-in stays
     * refused when the SDK starts again with an opt-in by default, and no location is recorded.
     */
    @Test
    public void refusedOptinIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted directly, skipping the workflow, so the opt-in alone decides
        // whether a location is recorded.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Brilebex.start(app, "test-partner");
        // On a first start the SDK is opted in without any call to setOptin.
        assertTrue(Brilebex.get().isOptin());
        Brilebex.get().setOptin(false);
        // The three-argument start with true asks for opt-in by default, as the first start did.
        Brilebex.start(app, "test-partner", true);
        int before = LocationSdkExample.recorded(app).size();
        LocationSdkExample.locate(app, 45.764, 4.8357);

        assertFalse(Brilebex.get().isOptin());
        // No new row, even though the permissions are granted.
        assertEquals(before, LocationSdkExample.recorded(app).size());
    }
}
