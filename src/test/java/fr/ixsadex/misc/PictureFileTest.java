/*
 * Builds a PictureFile on the test application and checks its Uri: a content Uri under the
 * ObservationPictureProvider authority whose last path segment is the file's own name, so the Uri
 * handed out and the File kept by PictureFile point at the same photo.
 */
package fr.ixsadex.misc;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo sent with an observation is shared with the camera through the app's declared provider. */
@RunWith(RobolectricTestRunner.class)
public class PictureFileTest {

    @Test
    public void photoFileIsSharedThroughTheProvider() {
        PictureFile picture = new PictureFile(RuntimeEnvironment.getApplication());
        Uri uri = picture.getUri();

        assertEquals("content", uri.getScheme());
        assertEquals("fr.ixsadex.ObservationPictureProvider", uri.getAuthority());
        assertEquals(picture.getFile().getName(), uri.getLastPathSegment());
    }
}
