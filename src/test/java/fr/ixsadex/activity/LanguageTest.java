/*
 * Switches the language through the drawer's language dialog and checks the texts of screens
 * created afterwards. The home already on show is not checked as it was; it is built again from
 * its class and intent. Dialog position 1 gives English and position 0 French, as the titles
 * asserted here show.
 */
package fr.ixsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fr.ixsadex.AppStart;
import fr.ixsadex.StandIn;
import fr.ixsadex.fragment.base.NavigationMenuItem;

/** The drawer's language choice: the screens made after it show their texts in that language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void englishChosenInTheDrawerShowsTheNextScreensInEnglishAndFrenchBringsFrenchBack() throws Exception {
        Activity home = AppStart.fromLauncher(RuntimeEnvironment.getApplication(), 43.6047, 1.4442);

        choose(home, 1);
        // Each screen is opened after the choice, so its title is read from the new language.
        assertEquals("Picture of the day", AppStart.fromDrawer(home, NavigationMenuItem.DAY_PICTURE).getTitle().toString());
        List<String> settings = AppStart.texts(AppStart.fromDrawer(home, NavigationMenuItem.NOTIFICATIONS_GROUP).getWindow().getDecorView());
        assertTrue(settings.toString(), settings.containsAll(List.of("Warnings around me", "Departments")));
        // the home made again: its own texts and the tabs that it reads through the app's context
        Activity again = Robolectric.buildActivity((Class<? extends Activity>) home.getClass(), home.getIntent()).setup().get();
        // Two seconds of the main looper, for the tabs and texts that the home fills in after
        // setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> texts = AppStart.texts(again.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Hour by hour", "Tomorrow")));

        // French is chosen from the rebuilt home, and the next screen's title switches back.
        choose(again, 0);
        assertEquals("Image du jour", AppStart.fromDrawer(again, NavigationMenuItem.DAY_PICTURE).getTitle().toString());
    }

    /** In the drawer's "Langue" dialog, taps the language at that place. */
    private static void choose(Activity screen, int language) {
        // This menu item opens a dialog rather than a screen, so the returned value is not used.
        AppStart.fromDrawer(screen, NavigationMenuItem.LANGUAGE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No row view is passed; the choice is made by position and id alone.
        dialog.getListView().performItemClick(null, language, language);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
