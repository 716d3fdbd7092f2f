/*
 * Runs one user's path through the crowdsourcing services in order: sign up, check the stored
 * mail, log out, fail a login with a wrong password, send an observation from a fixed location,
 * then read the picture feed. The user steps all act on the ParseUserService singleton, so each
 * step depends on the session state the one before it left behind.
 */
package fr.ixsadex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;

import com.parse.Parse;

import fr.ixsadex.StageConfig;
import fr.ixsadex.StandIn;
import fr.ixsadex.bean.enums.ObservablePhenomena;
import fr.ixsadex.model.crowdsourcing.ObservationResponse;
import fr.ixsadex.model.crowdsourcing.User;
import fr.ixsadex.model.crowdsourcing.pictures.Picture;
import fr.ixsadex.service.observation.MFObservationService;
import fr.ixsadex.service.picture.ParsePictureService;
import fr.ixsadex.service.picture.PictureService;
import fr.ixsadex.service.user.ParseUserService;

import java.util.List;

import kotlin.Unit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The observation, picture feed and user services over the stand-in crowdsourcing and Parse servers. */
@RunWith(RobolectricTestRunner.class)
public class ObservationServicesTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void aSignedUpUserSendsAnObservationAndReadsThePictureFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // The callback hands over either true or the error, so signedUp is the Boolean true on
        // success and the exception otherwise; comparing it with true checks both at once.
        Object signedUp = StandIn.await(done -> ParseUserService.INSTANCE.signupBackground(new User("obs@example.org", "secret"), (ok, e) -> { done.accept(ok ? ok : e); return Unit.INSTANCE; }));
        assertEquals(true, signedUp);
        assertEquals("obs@example.org", ParseUserService.INSTANCE.getMail());
        // Logging out first makes the next login a fresh attempt instead of reusing the session
        // from the sign-up.
        ParseUserService.INSTANCE.logout();
        Object badLogin = StandIn.await(done -> ParseUserService.INSTANCE.loginBackground(new User("obs@example.org", "wrong"), (ok, e) -> { done.accept(ok ? ok : e); return Unit.INSTANCE; }));
        // On a failed login the callback passes the error rather than a Boolean, so any
        // non-Boolean value counts as the expected refusal.
        assertFalse(badLogin instanceof Boolean);

        Location loc = new Location("gps");
        loc.setLatitude(48.85);
        loc.setLongitude(2.35);
        // One sunny phenomenon is sent from the Paris location; the error argument is dropped, so
        // only a response carrying an obsId passes the next check.
        ObservationResponse sent = StandIn.await(done -> new MFObservationService().sendObs(List.of(ObservablePhenomena.SOLEIL), null, loc, null, false,
                (response, error) -> { done.accept(response); return Unit.INSTANCE; }));
        assertNotNull(sent.obsId);

        // error() does nothing, so only a successful feed completes the wait.
        List<Picture> pictures = StandIn.await(done -> new ParsePictureService(app).getAvailablesPictures(new PictureService.Callback<List<Picture>>() {
            @Override public void success(List<Picture> result) { done.accept(result); }
            @Override public void error() { }
        }));
        assertFalse(pictures.isEmpty());
    }
}
