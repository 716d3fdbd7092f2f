/*
 * Drives the consent tool through ConsentToolExample and ConsentManager's shared instance, then
 * reads back the consent that the manager stores. The second test builds a PurposesAdapter
 * directly on a bare Activity, with no tool on show. The first test depends on its order of steps:
 * accept, show the tool again, refuse a purpose on the settings screen, then hand the settings'
 * result to the tool by hand. Robolectric records that result but does not deliver it.
 */
package fr.ixsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrovo.cmp.adapters.PurposesAdapter;
import com.lanrovo.cmp.consent.ConsentManager;
import com.lanrovo.cmp.consent.consentUtils.Consent;
import com.lanrovo.cmp.models.Purpose;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The consent tool (com.lanrovo.cmp) through its public calls, against the stand-in server's
 * vendor list (purposes 1 to 5; authorized vendors 1 and 2 need purposes 1, 3 and 5, vendor 3
 * needs purposes 2 and 4).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentToolTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /**
     * "Accepter" stores the consent; the first screen shown again in the same process settles when
     * laid out again (its scroll area sized once), and a purpose refused on its settings screen is
     * read back refused, with the vendor that needs it. (The tool is configured once per process.)
     */
    @Test
    public void acceptThenAChoiceOnTheSettingsScreenOfTheToolShownAgainAreReadBack() throws Exception {
        ConsentToolExample.showTool().findViewById(com.lanrovo.cmp.R.id.dialog_consent_accept).performClick();
        // Accepting allows every vendor of the list, including vendor 3, which needs purposes 2
        // and 4.
        assertEquals(Arrays.asList(1, 2, 3), ConsentManager.getSharedInstance().getConsent().getAllowedVendors());

        ConsentManager.getSharedInstance().showConsentTool(false);
        // The tool's screen is taken from the application, while the settings screen further down
        // is taken from the tool that starts it.
        Activity tool = ConsentToolExample.next(RuntimeEnvironment.getApplication());
        View scroll = tool.findViewById(com.lanrovo.cmp.R.id.dialog_consent_content_scroll);
        // A fresh layout request, then 200 ms of the main looper. A scroll area that kept asking
        // to be sized again during its own layout would still have a request pending, and the
        // assertion would fail.
        scroll.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(scroll.isLayoutRequested());

        tool.findViewById(com.lanrovo.cmp.R.id.dialog_consent_more).performClick();
        Activity settings = ConsentToolExample.next(tool);
        ConsentToolExample.refuse(settings, 2);
        settings.findViewById(com.lanrovo.cmp.R.id.settings_save_and_exit).performClick();
        // Robolectric only records the start for a result, so the result that the settings screen
        // set is passed to the tool here, as Android would pass it on finish. Without this step
        // the tool never sees the refusal.
        ShadowActivity.IntentForResult asked = shadowOf(tool).getNextStartedActivityForResult();
        shadowOf(tool).receiveResult(asked.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        Consent consent = ConsentManager.getSharedInstance().getConsent();
        // The same list as before the refusal, with only purpose 2 missing.
        assertEquals(Arrays.asList(1, 3, 4, 5, 10, 11, 12, 13, 14), consent.getAllowedPurposes());
        // Vendor 3 needs purpose 2, so it is dropped; vendors 1 and 2 need purposes 1, 3 and 5,
        // which are all still allowed.
        assertEquals(Arrays.asList(1, 2), consent.getAllowedVendors());
    }

    /** A settings row that shows an accepted purpose and is bound again to a refused one changes no choice. */
    @Test
    public void aPurposeRowBoundAgainToAnotherPurposeKeepsBothChoices() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Purpose accepted = new Purpose(new JSONObject("{\"id\": 1, \"name\": \"Stockage\", \"description\": \"\"}"), null);
        Purpose refused = new Purpose(new JSONObject("{\"id\": 2, \"name\": \"Publicité\", \"description\": \"\"}"), null);
        // The refused ids are passed in a resizable list, because Arrays.asList alone is
        // fixed-size.
        PurposesAdapter adapter = new PurposesAdapter(activity, Arrays.asList(accepted, refused), new ArrayList<>(Arrays.asList(2)));
        PurposesAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // The same row is bound to position 0 and then to position 1. If the second binding fired
        // the row's checkbox handler, purpose 1 would be refused or purpose 2 accepted, and the
        // list read back would differ from [2].
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(Arrays.asList(2), adapter.getUncheckedPurposes());
    }
}
