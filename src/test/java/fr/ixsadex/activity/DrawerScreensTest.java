/*
 * Reaches screens of the home's drawer by starting the app near Toulouse and choosing a
 * NavigationMenuItem through AppStart.fromDrawer. It then checks the notification choice, the
 * radar's animation length and the banner. The notification test reads two shared singletons,
 * FirebaseMessaging's subscribed topics and FcmHelper.INSTANCE's selection, so its results also
 * depend on earlier choices in the same process.
 */
package fr.ixsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.smartadserver.android.library.model.SASAdElement;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.ixsadex.AppStart;
import fr.ixsadex.R;
import fr.ixsadex.StandIn;
import fr.ixsadex.fragment.BannerFragment;
import fr.ixsadex.fragment.base.NavigationMenuItem;
import fr.ixsadex.util.FcmHelper;

/** Screens of the home's left drawer, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void notificationSettingsSubscribeTheTickedDepartmentsUpToFive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationsActivity settings = (NotificationsActivity) AppStart.fromDrawer(AppStart.fromLauncher(app, 43.6047, 1.4442),
                NavigationMenuItem.NOTIFICATIONS_GROUP);
        // The dialog's rows follow R.array.dptNumber, so a department's index in this list is its
        // row position.
        List<String> numbers = Arrays.asList(app.getResources().getStringArray(R.array.dptNumber));

        settings.findViewById(R.id.mButton).performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        tick(choice.getListView(), numbers.indexOf("29"));
        tick(choice.getListView(), numbers.indexOf("33"));
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The subscriptions complete asynchronously, so the test waits for the last expected topic
        // before checking all four.
        StandIn.idleUntil(() -> topics().contains("R33"));
        // Each ticked department gives two topics, one prefixed "O" and one prefixed "R": 29 gives
        // O29 and R29.
        assertTrue(topics().toString(), topics().containsAll(Arrays.asList("O29", "R29", "O33", "R33")));

        settings.findViewById(R.id.mButton).performClick();
        choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog opens again on the earlier choice, and rows 0 to 7 are ticked on top of it.
        for (int i = 0; i < 8; i++) {
            tick(choice.getListView(), i);
        }
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // However many rows were ticked, the saved selection holds five departments.
        assertEquals(5, FcmHelper.INSTANCE.getSelectedDptList().size());
    }

    @Test
    public void theRadarAnimationHasFifteenFrames() throws Exception {
        RadarActivity radar = (RadarActivity) AppStart.fromDrawer(AppStart.fromLauncher(RuntimeEnvironment.getApplication(), 43.6047, 1.4442),
                NavigationMenuItem.ANIMATION_RADAR);
        // A maximum of 150 is fifteen frames of ten steps each.
        assertEquals(150, ((SeekBar) radar.findViewById(R.id.progressBar)).getMax());
    }

    @Test
    public void aBannerAdThatLoadsIsShownUnderTheScreen() throws Exception {
        RadarActivity radar = (RadarActivity) AppStart.fromDrawer(AppStart.fromLauncher(RuntimeEnvironment.getApplication(), 43.6047, 1.4442),
                NavigationMenuItem.ANIMATION_RADAR);
        BannerFragment banner = (BannerFragment) radar.getSupportFragmentManager().findFragmentById(R.id.banner_container);
        // the ad server's answer (the stand-in has no ad to give)
        banner.onBannerAdLoaded(null, new SASAdElement());
        // Runs what the callback posted before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getView().getVisibility());
    }

    private static void tick(ListView list, int position) {
        // The adapter's own row view is passed, with position and id both set to the position, as
        // a tap would pass them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static Set<String> topics() {
        return FirebaseMessaging.getInstance().getSubscribedTopics();
    }
}
