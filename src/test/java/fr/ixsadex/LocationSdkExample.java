/*
 * Runs the location SDK from start to recording and prints what it recorded; LocationSdkTest
 * reuses the three static helpers. In run() the order matters: start with a partner name, opt in,
 * then start the permission workflow, which starts the SDK's permission screen from the
 * application. answerPermissions then answers that screen. Only after that is a location fed to
 * the device, and the rows are read back from the SDK's content provider.
 */
package fr.ixsadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.brilebex.android.sdk.Brilebex;
import io.brilebex.android.sdk.activity.RequestPermissionsActivity;
import io.brilebex.android.sdk.database.VtyContract;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The location SDK (io.brilebex) used as a library, as its caller would:
 * `mvn -q test -Dtest=LocationSdkExample` starts it with a partner name, opts in and runs its
 * permission workflow, whose screen the host answers by granting the location permission, and
 * prints isOptin(). The device then gets a location near Toulouse, and the example prints what the
 * SDK recorded of it through its provider (VtyContentProvider).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSdkExample {

    /** The app's set-up reads the server's address at its start, so the server comes first. */
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        Brilebex.start(app, "example-partner");
        Brilebex.get().setOptin(true);
        Brilebex.get().startLocationPermissionWorkflow(app);
        answerPermissions(app, true);
        // Prints true once the opt-in and the grant have both gone through.
        System.out.println("isOptin(): " + Brilebex.get().isOptin());
        locate(app, 43.6047, 1.4442);
        // The provider's authority is derived from the application by VtyContract, so the printed
        // address matches the one that recorded() queries.
        System.out.println("Recorded through content://" + VtyContract.getAuthority(app) + "/locations:");
        recorded(app).forEach(row -> System.out.println("  " + row));
    }

    /** The SDK's permission screen asks, and the system's dialog answers as the host chose. */
    static void answerPermissions(Application app, boolean grant) {
        // The intent that the workflow started is replayed into a real RequestPermissionsActivity,
        // so the screen gets its own extras. getNextStartedActivity takes the intent off the
        // queue, so each workflow can be answered once.
        Activity screen = Robolectric.buildActivity(RequestPermissionsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (grant) {
            // Granting in the shadow application makes later permission checks pass. A denial
            // leaves the grants as they were, and only the results array below reports it.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // One result per requested permission, all the same, returned with the screen's own
        // request code as the system dialog would return them.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs what the screen posted to the main thread before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device gets a location from its GPS. */
    static void locate(Application app, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy 12 m is why LocationSdkTest expects "accuracy 12.0 m"; a float prints with one
        // decimal.
        location.setAccuracy(12);
        location.setTime(System.currentTimeMillis());
        // Robolectric hands the location to the listeners registered with the shadow
        // LocationManager. The idle below lets main-thread work run so that the SDK can write its
        // row.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The locations that the SDK's provider holds, one line each. */
    static List<String> recorded(Application app) {
        List<String> rows = new ArrayList<>();
        // A null projection asks for all columns. Sorting by "_id" returns rows in insertion
        // order, so the last row is the newest. The cursor is closed by try-with-resources.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://" + VtyContract.getAuthority(app) + "/locations"),
                null, null, null, "_id")) {
            while (c.moveToNext()) {
                // getColumnIndexOrThrow fails at once if the provider lacks a column, instead of
                // reading a wrong index.
                rows.add("latitude " + c.getDouble(c.getColumnIndexOrThrow("location_latitude")) + ", longitude "
                        + c.getDouble(c.getColumnIndexOrThrow("location_longitude")) + ", accuracy "
                        + c.getFloat(c.getColumnIndexOrThrow("location_accuracy")) + " m, time "
                        + c.getLong(c.getColumnIndexOrThrow("location_time")));
            }
        }
        // The list is empty when the provider holds no location.
        return rows;
    }
}
