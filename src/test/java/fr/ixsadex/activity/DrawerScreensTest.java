/*
 * Robolectric tests that open screens from the home drawer, after AppStart.fromLauncher at
 * Toulouse's coordinates (43.6047, 1.4442), and check what each screen records or shows. They
 * cover department topic subscriptions and their cap of five, cancelled ticks, observer cleanup
 * when the settings screen is destroyed, the pictures page's nearest-first sort, the radar seek
 * bar's length and a banner shown once an ad loads. StandIn.start runs once for the class before
 * any test. Dialogs are reached through ShadowAlertDialog.getLatestDialog, so each dialog must be
 * read right after the click that opened it. Work posted to the main looper is only seen once that
 * looper is idled.
 */
package fr.ixsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.smartadserver.android.library.model.SASAdElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.ixsadex.AppStart;
import fr.ixsadex.R;
import fr.ixsadex.StandIn;
import fr.ixsadex.fragment.BannerFragment;
import fr.ixsadex.fragment.ObservationPicturesFragment;
import fr.ixsadex.fragment.base.NavigationMenuItem;
import fr.ixsadex.util.FcmHelper;

/** Screens of the home's left drawer, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /**
     * Ticking 29 and 33 must give both an O- and an R-prefixed topic for each. Then, whatever the
     * first eight rows hold, the saved selection must end at exactly five departments.
     */
    @Test
    public void notificationSettingsSubscribeTheTickedDepartmentsUpToFive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationsActivity settings = (NotificationsActivity) AppStart.fromDrawer(AppStart.fromLauncher(app, 43.6047, 1.4442),
                NavigationMenuItem.NOTIFICATIONS_GROUP);
        // Rows of the choice dialog follow R.array.dptNumber, so indexOf turns a department number
        // into its row. A number missing from the array gives -1, and tick would then ask the
        // adapter for an invalid row.
        List<String> numbers = Arrays.asList(app.getResources().getStringArray(R.array.dptNumber));

        settings.findViewById(R.id.mButton).performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        tick(choice.getListView(), numbers.indexOf("29"));
        tick(choice.getListView(), numbers.indexOf("33"));
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition handed to idleUntil is the last of the four topics. The assertion below
        // still requires all four and prints the whole set on failure.
        StandIn.idleUntil(() -> topics().contains("R33"));
        assertTrue(topics().toString(), topics().containsAll(Arrays.asList("O29", "R29", "O33", "R33")));

        // Clicking again builds a new dialog, and getLatestDialog returns that one, not the first.
        settings.findViewById(R.id.mButton).performClick();
        choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int i = 0; i < 8; i++) {
            tick(choice.getListView(), i);
        }
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the positive button's posted work finish before FcmHelper's
        // selection is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, FcmHelper.INSTANCE.getSelectedDptList().size());
    }

    /** Ticks cancelled in the department choice are not kept; the closed screen no longer listens to its settings. */
    @Test
    public void cancelledTicksAreDroppedAndTheClosedScreenStopsListening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity fromLauncher returns is not used. The settings screen is built with an
        // ActivityController so the test can drive its lifecycle through to destroy.
        AppStart.fromLauncher(app, 43.6047, 1.4442);
        ActivityController<NotificationsActivity_> screen = Robolectric.buildActivity(NotificationsActivity_.class,
                NotificationsActivity.Comp.makeIntent()).setup();
        NotificationsActivity settings = screen.get();
        int finistere = Arrays.asList(app.getResources().getStringArray(R.array.dptNumber)).indexOf("29");

        settings.findViewById(R.id.mButton).performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        tick(choice.getListView(), finistere);
        // The negative button drops the tick on 29. Reopening and confirming with no new tick must
        // then save a list without 29.
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settings.findViewById(R.id.mButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FcmHelper.INSTANCE.getSelectedDptList().toString(), FcmHelper.INSTANCE.getSelectedDptList().contains("29"));

        // The LiveData is taken from the activity's own ViewModel before destroy, so it can still
        // be checked after the screen is gone.
        LiveData<?> settingsEvents = new ViewModelProvider(settings).get(NotificationsViewModel.class).getEvent();
        // pause, stop and destroy run in the order the lifecycle needs. After them, no observer
        // may remain on the event.
        screen.pause().stop().destroy();
        assertFalse(settingsEvents.hasObservers());
    }

    /**
     * Pictures answered after their page was left (its fragment detached) are asked again when it
     * is back, and the "closer" choice sorts them nearest first.
     */
    @Test
    public void picturesComeBackWithTheirPageAndSortCloserPutsTheNearestFirst() throws Exception {
        FragmentActivity observation = (FragmentActivity) AppStart.fromDrawer(AppStart.fromLauncher(RuntimeEnvironment.getApplication(), 43.6047, 1.4442),
                NavigationMenuItem.CROWDSOURCING_GROUP);
        ViewPager pages = observation.findViewById(R.id.container);
        // Going to page 2 and then back to 0 takes the pictures page out of the ViewPager's
        // default offscreen limit of one page, so its fragment view is torn down while its answer
        // may still be on the way.
        pages.setCurrentItem(2);
        pages.setCurrentItem(0);
        // Three seconds of wall-clock time, not Robolectric's clock, are allowed for the answer to
        // arrive while the page is away.
        long answered = System.currentTimeMillis() + 3000;
        StandIn.idleUntil(() -> System.currentTimeMillis() > answered);
        pages.setCurrentItem(2);
        // The pictures fragment is found by type. get() throws NoSuchElementException if the
        // manager holds none.
        View page = observation.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ObservationPicturesFragment).findFirst().get().getView();
        RecyclerView pictures = page.findViewById(R.id.recyclerView);
        // At least two distances are needed before an order can mean anything.
        StandIn.idleUntil(() -> distances(pictures).size() > 1);

        ((BottomNavigationView) page.findViewById(R.id.bottomSortingButtons)).setSelectedItemId(R.id.action_closer);
        // Idling after choosing the closer item lets the list re-sort before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> km = distances(pictures);
        // The expected order is the read list sorted ascending. For example, rows reading [12, 3,
        // 40] fail, and [3, 12, 40] pass.
        List<Integer> nearestFirst = new ArrayList<>(km);
        Collections.sort(nearestFirst);
        assertTrue(km.size() > 1);
        assertEquals(nearestFirst, km);
    }

    @Test
    public void theRadarAnimationHasFifteenFrames() throws Exception {
        RadarActivity radar = (RadarActivity) AppStart.fromDrawer(AppStart.fromLauncher(RuntimeEnvironment.getApplication(), 43.6047, 1.4442),
                NavigationMenuItem.ANIMATION_RADAR);
        // The test name's fifteen frames are checked as a seek bar maximum of 150, ten units per
        // frame.
        assertEquals(150, ((SeekBar) radar.findViewById(R.id.progressBar)).getMax());
    }

    @Test
    public void aBannerAdThatLoadsIsShownUnderTheScreen() throws Exception {
        RadarActivity radar = (RadarActivity) AppStart.fromDrawer(AppStart.fromLauncher(RuntimeEnvironment.getApplication(), 43.6047, 1.4442),
                NavigationMenuItem.ANIMATION_RADAR);
        // The cast fails if the fragment in R.id.banner_container is not a BannerFragment.
        BannerFragment banner = (BannerFragment) radar.getSupportFragmentManager().findFragmentById(R.id.banner_container);
        // the ad server's answer (the stand-in has no ad to give)
        banner.onBannerAdLoaded(null, new SASAdElement());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getView().getVisibility());
    }

    /**
     * Builds the row's view from the adapter and clicks it at its position, the way a tap reaches
     * the dialog's list. The position is also passed as the row id.
     */
    private static void tick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The distances, in km, that the list's picture rows give, in order. */
    @SuppressWarnings("unchecked")
    private static List<Integer> distances(RecyclerView list) {
        // Rows are created and bound straight from the adapter, not read from the laid-out list,
        // so rows off screen count too.
        List<Integer> km = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; rows != null && i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            TextView position = row.itemView.findViewById(R.id.position_tv);
            // A row without position_tv, or whose text has no digits followed by " km", adds
            // nothing, so the list can be shorter than the item count. "12 km" adds 12.
            Matcher distance = Pattern.compile("(\\d+) km").matcher(position == null ? "" : position.getText());
            if (distance.find()) {
                km.add(Integer.parseInt(distance.group(1)));
            }
        }
        return km;
    }

    /**
     * Read afresh on each call, so every check sees the current subscriptions.
     */
    private static Set<String> topics() {
        return FirebaseMessaging.getInstance().getSubscribedTopics();
    }
}
