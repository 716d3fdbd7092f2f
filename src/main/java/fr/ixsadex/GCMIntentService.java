/*
 * Turns an incoming push intent into a vigilance notification on a background worker. enqueueWork
 * hands the intent to JobIntentService, which calls onHandleWork and then generateNotification.
 * That method reads the message, indicatif and code extras. With a non-empty indicatif and code,
 * it posts a notification at once, and tapping it opens the splash screen with the indicatif. With
 * only a message, it first fetches the current phenomena and, on success, posts a notification
 * that opens the department view. Both paths use the Vigilance channel and the same notification
 * id.
 */
package fr.ixsadex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import fr.ixsadex.activity.SplashscreenActivity_;
import fr.ixsadex.bean.enums.CityType;
import fr.ixsadex.manager.CurrentPhenomenonManager;

import timber.log.Timber;

public class GCMIntentService extends JobIntentService {

    private static final String TAG = GCMIntentService.class.getSimpleName();

    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 1;


    public static void enqueueWork(Context context, Intent work) {
        // JobIntentService expects one job ID per service class, so all work for this service is
        // queued under the same constant.
        JobIntentService.enqueueWork(context, GCMIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        this.generateNotification(this.getBaseContext(), intent);
    }

    private void generateNotification(Context context, Intent intent) {

        final NotificationManager mNM = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        // Without a NotificationManager the intent is dropped and nothing is shown.
        if (mNM == null) {
            return;
        }

        if (intent != null) {
            String messageExt = intent.getStringExtra("message");
            String indicatif = intent.getStringExtra("indicatif");
            String code = intent.getStringExtra("code");

            // Serves as both the notification id and the PendingIntent request code, and is 0 when
            // the extra is absent. Two pushes with the same id replace each other's notification.
            // With FLAG_UPDATE_CURRENT they also share one pending intent, whose extras the newer
            // push overwrites.
            int id = intent.getIntExtra("android.support.content.wakelockid", 0);

            // The message may be empty but not null; indicatif and code must both be non-empty, or
            // the fallback path below runs.
            if (indicatif != null && !indicatif.isEmpty()
                    && code != null && !code.isEmpty()
                    && messageExt != null) {

                long when = System.currentTimeMillis();

                String title = context.getString(R.string.app_name);
                String message = messageExt;

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "Vigilance")
                        .setContentTitle(title)
                        .setSmallIcon(R.drawable.ic_stat_logo)
                        .setContentText(message)
                        .setWhen(when)
                        .setGroup("MeteoFrance")
                        .setAutoCancel(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                Intent intentWarning = new Intent(context, SplashscreenActivity_.class);
                intentWarning.putExtra("extra_launch_vigi_predict", true);
                intentWarning.putExtra("extra_city_type", CityType.FRANCE.getName());
                intentWarning.putExtra("extra_city_type_indicatif", indicatif);
                // The launch comes from a notification rather than from an activity, hence
                // NEW_TASK.
                intentWarning.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                // Channels exist only from Android O; later calls with the same channel id do not
                // create a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(
                            "Vigilance", context.getString(R.string.vigilance), NotificationManager.IMPORTANCE_DEFAULT
                    );
                    mNM.createNotificationChannel(channel);
                }

                // FLAG_IMMUTABLE is only available from API 23, so it is added only there; older
                // releases get the plain update flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mBuilder.setContentIntent(PendingIntent.getActivity(
                            context, id, intentWarning, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    ));
                } else {
                    mBuilder.setContentIntent(PendingIntent.getActivity(
                            context, id, intentWarning, PendingIntent.FLAG_UPDATE_CURRENT
                    ));
                }

                mNM.notify(id, mBuilder.build());

            } else {
                // Fallback for pushes that lack indicatif or code; a null message ends here with
                // no notification.
                if (messageExt != null) {
                    // Captured before the asynchronous fetch, so the notification shows when the
                    // push was handled, not when the fetch completed.
                    long when = System.currentTimeMillis();

                    // The notification is posted only if the phenomena fetch succeeds; on failure
                    // only a debug line is logged.
                    new CurrentPhenomenonManager().getCurrentPhenomenons(
                            result -> {
                                result.success(list -> {
                                    String title = context.getString(R.string.app_name);
                                    String message = messageExt;

                                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "Vigilance")
                                            .setContentTitle(title)
                                            .setContentText(message)
                                            .setSmallIcon(R.drawable.ic_stat_logo)
                                            .setWhen(when)
                                            .setGroup("MeteoFrance")
                                            .setAutoCancel(true)
                                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);


                                    Intent intentDept = new Intent(context, SplashscreenActivity_.class);
                                    // Request code 0 is shared by every department notification,
                                    // so with FLAG_UPDATE_CURRENT they all point at one pending
                                    // intent.
                                    intentDept.putExtra("extra_launch_vigi_dept", true);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        mBuilder.setContentIntent(PendingIntent.getActivity(
                                                context, 0, intentDept, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                        ));
                                    } else {
                                        mBuilder.setContentIntent(PendingIntent.getActivity(
                                                context, 0, intentDept, PendingIntent.FLAG_UPDATE_CURRENT
                                        ));
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        NotificationChannel channel = new NotificationChannel(
                                                "Vigilance", context.getString(R.string.vigilance), NotificationManager.IMPORTANCE_DEFAULT
                                        );
                                        mNM.createNotificationChannel(channel);
                                    }
                                    // Reuses the same id as the first path, so this notification
                                    // replaces any earlier one posted under that id.
                                    mNM.notify(id, mBuilder.build());
                                    return null;
                                });
                                result.error(error -> {
                                    Timber.d("get All vigilance failure");
                                    return null;
                                });
                                // The callback types expect a return value, so each lambda ends
                                // with return null.
                                return null;
                            }
                    );
                }
            }
        }
    }
}
