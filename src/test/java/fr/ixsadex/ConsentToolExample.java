/*
 * Runs the consent tool under Robolectric against the server that StandIn starts once for the
 * class. Each screen is an activity the tool starts itself. next() pops the pending start intent
 * from the application's or an activity's shadow and builds it with setup(), and the test then
 * clicks views of those built screens directly. print reuses AppStart.texts to list a screen's
 * visible texts and prints the Consent that getConsent() returns.
 */
package fr.ixsadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrovo.cmp.consent.ConsentManager;
import com.lanrovo.cmp.consent.ConsentToolConfiguration;
import com.lanrovo.cmp.consent.consentUtils.Consent;
import com.lanrovo.cmp.consent.consentUtils.Language;
import com.lanrovo.cmp.models.Purpose;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The consent tool (com.lanrovo.cmp) used as a library, as its caller would:
 * `mvn -q test -Dtest=ConsentToolExample` configures it against the stand-in server (which serves
 * its vendor list), the tool shows itself, "Accepter" is chosen, then the settings screen refuses
 * one purpose, opens the vendors screen and saves. It prints each screen's texts and what
 * getConsent() reads back after each choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentToolExample {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void run() throws Exception {
        Activity tool = showTool();
        print("Consent tool", tool);
        tool.findViewById(com.lanrovo.cmp.R.id.dialog_consent_accept).performClick();
        print(ConsentManager.getSharedInstance().getConsent());

        // This screen is started from the application, so next() reads the application's shadow.
        // The vendors screen below is started by the settings activity instead.
        ConsentManager.getSharedInstance().showConsentTool(true);
        Activity settings = next(RuntimeEnvironment.getApplication());
        refuse(settings, 2);
        print("Settings, purpose 2 refused", settings);
        settings.findViewById(com.lanrovo.cmp.R.id.settings_show_vendor_list).performClick();
        print("Vendors", next(settings));
        // The settings activity built earlier is still alive after the vendors screen starts, so
        // its save button can be clicked directly.
        settings.findViewById(com.lanrovo.cmp.R.id.settings_save_and_exit).performClick();
        print(ConsentManager.getSharedInstance().getConsent());
    }

    /**
     * Configures the tool as its javadoc says, at the app's start, and starts an activity: the tool
     * shows itself once its vendor list came.
     */
    static Activity showTool() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ConsentManager.getSharedInstance().configure(app, new Language("fr"),
                new ConsentToolConfiguration(com.lanrovo.cmp.R.raw.madvertise_config_default));
        Robolectric.buildActivity(Activity.class).setup();
        // peek leaves the intent queued for next(app) to pop.
        StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(app);
    }

    /** Starts the activity that the app (or the given activity) started last. */
    static Activity next(Object starter) {
        // Any starter that is not an Activity is cast to Application. With no started intent,
        // getComponent() throws NullPointerException.
        Intent intent = starter instanceof Activity ? shadowOf((Activity) starter).getNextStartedActivity()
                : shadowOf((Application) starter).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling after setup() lets the new screen's posted work run before the caller reads
            // or clicks it.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the purpose's switch off on the settings screen, as a user taps it. */
    static void refuse(Activity settings, int purposeId) {
        // The purpose is looked for in both purpose lists and clicked in each list where it
        // appears.
        for (int list : new int[]{com.lanrovo.cmp.R.id.settings_purpose_list, com.lanrovo.cmp.R.id.settings_purpose_list_mf}) {
            RecyclerView rows = settings.findViewById(list);
            // Only rows attached to the RecyclerView are searched, since getChildCount does not
            // count adapter rows that are not laid out.
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                // Each row's tag must be a Purpose, or the cast throws.
                if (((Purpose) row.getTag()).getId() == purposeId) {
                    row.findViewById(com.lanrovo.cmp.R.id.purpose_switch).performClick();
                }
            }
        }
    }

    private static void print(String title, Activity screen) {
        System.out.println(title + ":");
        // Texts come from the window's decor view, so the whole screen is listed, one text per
        // line, each indented by two spaces.
        AppStart.texts(screen.getWindow().getDecorView()).forEach(text -> System.out.println("  " + text));
    }

    private static void print(Consent consent) {
        System.out.println("getConsent(): allowed purposes " + consent.getAllowedPurposes() + ", allowed vendors "
                + consent.getAllowedVendors() + " (vendor list version " + consent.getVendorListVersion() + ")");
    }
}
