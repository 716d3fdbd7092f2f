/*
 * Drives the app under Robolectric from its launcher activity to its main screen. fromLauncher
 * sets permissions and a simulated GPS fix, creates the manifest's content providers, and then
 * loops. Each pass advances the main looper, answers the newest permission request, clicks a
 * showing dialog's positive button and starts the activity that the current one or the application
 * asked for. The loop runs until a MainActivity screen is ready or 40 s pass. Tests then open
 * further screens with fromDrawer and read them with texts, and every activity is built through
 * start().
 */
package fr.ixsadex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import fr.ixsadex.fragment.base.NavigationMenuGroup;
import fr.ixsadex.fragment.base.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: starts the app at its launcher activity and follows the activities it starts
 * itself, answering its dialogs with their positive button, as a new user would.
 */
public final class AppStart {

    private AppStart() {
    }

    /**
     * With a location, the app is allowed to use it and the device is there; without, the
     * location permission is refused. Returns the last activity the app reached.
     */
    public static Activity fromLauncher(Application app, Double latitude, Double longitude) throws Exception {
        // setLongitude unboxes longitude, so it must be non-null whenever latitude is. Only a null
        // latitude selects the refused branch.
        if (latitude != null) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS);
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(manager).simulateLocation(location);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS);
        }
        // Must come before start(), so that work the providers do when created is done before the
        // first activity runs.
        createProviders(app);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that resolves for the launcher intent is taken. If none resolves,
        // get(0) throws IndexOutOfBoundsException.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity current = start(launcher.setClassName(app, info.activityInfo.name));
        ShadowActivity.PermissionsRequest answered = null;
        // The 40000 ms limit is wall-clock time. Each pass sleeps at least 20 ms and advances the
        // looper 200 ms, so the loop makes at most 2000 passes, at most 400 s of looper time.
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            // the app's own timers (the splash's watchdog) run on the looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            // The same request stays the last one until another arrives, so the identity check
            // replies to each request once instead of on every pass.
            if (request != null && request != answered) {
                // the system's permission dialog answers with what this device allows
                answered = request;
                int[] results = new int[request.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    // Results follow the grants made at the top. For example, fine location
                    // requested in the refused case yields PERMISSION_DENIED, and in the located
                    // case PERMISSION_GRANTED.
                    results[i] = current.checkSelfPermission(request.requestedPermissions[i]);
                }
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            // A dismissed dialog stays the latest until a new one is created, and isShowing()
            // keeps it from being clicked again.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                click(dialog);
            }
            // getNextStartedActivity removes the intent it returns. An intent without a component
            // is therefore consumed here and then ignored by the check below.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                current = start(next);
            }
            Thread.sleep(20);
            // The run ends on an activity whose class name starts with MainActivity once its title
            // is no longer the app name or homeMessage is visible. For example, MainActivity
            // titled with the app name and with homeMessage GONE keeps the loop going.
            if (current.getClass().getSimpleName().startsWith("MainActivity") && (!current.getTitle().toString().equals(app.getString(R.string.app_name))
                    || current.findViewById(R.id.homeMessage).getVisibility() == android.view.View.VISIBLE)) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                break;
            }
        }
        // If 40 s pass without reaching that screen, the last activity started is returned, with
        // no failure.
        return current;
    }

    /** Taps the entry of the home's left drawer and returns the screen that the app opens for it. */
    public static Activity fromDrawer(Activity home, NavigationMenuItem item) {
        // home must be a FragmentActivity whose navigation_drawer fragment has an
        // ExpandableListView as its view, or the casts throw.
        ExpandableListView menu = (ExpandableListView) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer).getView();
        long position = 0;
        // Each group's list position is taken to be its enum ordinal. A header item gives a group
        // position, and an item inside a group gives a packed child position once that group is
        // expanded, so the child has a flat position.
        for (NavigationMenuGroup group : NavigationMenuGroup.values()) {
            if (group.getHeader() == item) {
                position = ExpandableListView.getPackedPositionForGroup(group.ordinal());
            } else if (group.getItems().contains(item)) {
                menu.expandGroup(group.ordinal());
                position = ExpandableListView.getPackedPositionForChild(group.ordinal(), group.getItems().indexOf(item));
            }
        }
        menu.performItemClick(null, menu.getFlatListPosition(position), 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Intent next = shadowOf(home).getNextStartedActivity();
        // Returns null when the tap started no activity within 200 ms of looper time.
        return next == null ? null : start(next);
    }

    /** As Android does when the process starts, the content providers of the manifest come first. */
    @SuppressWarnings("unchecked")
    public static void createProviders(Application app) throws Exception {
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view ends the walk for its whole subtree, so a VISIBLE child of a GONE parent
        // is not listed, and empty texts are skipped. For example, a title and a row of two labels
        // give [title, label1, label2].
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    private static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume and makes it visible. A
            // class that cannot be loaded becomes IllegalStateException.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void click(Dialog dialog) {
        // Both the platform AlertDialog and the AppCompat one are handled. Any other kind of
        // dialog gets no click, though the looper is still idled afterwards.
        if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (dialog instanceof androidx.appcompat.app.AlertDialog
                && ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
