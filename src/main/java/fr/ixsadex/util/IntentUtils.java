/*
 * Builds a support email intent and checks whether any installed activity can handle a given
 * intent.
 */
package fr.ixsadex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {
    public static Intent getSupportEmailIntent(String emailSubject) {
        // ACTION_SENDTO with a mailto URI restricts resolution to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "customer-support@weather-app.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        return intent;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // resolveActivity returns null when no activity matches, so false means no app can handle
        // the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
