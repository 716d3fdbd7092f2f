/*
 * Subclass that puts the two @Background methods on BackgroundExecutor tasks, so callers return at
 * once while the superclass bodies run on executor threads. Any Throwable from a task goes to the
 * default uncaught-exception handler. intent() builds intents aimed at this subclass, so the
 * service that runs has the background behavior.
 */
package fr.ixsadex.service;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class ImageService_ extends ImageService {

    @Override
    public void clearOldCache(final Context context) {
        // Empty id, no delay and an empty serial key, so clean-ups are not ordered against each
        // other.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ImageService_.super.clearOldCache(context);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };// end of Task declaration
        BackgroundExecutor.execute(task_);

    }

    @Override
    public void downloadFile(final String webUrl, final String locUrl) {
        // The "dls" serial key matches the annotation, so downloads run one at a time in
        // submission order.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "dls") {
            @Override
            public void execute() {
                try {
                    ImageService_.super.downloadFile(webUrl, locUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task_);
    }

    /**
     * The builder targets ImageService_, not ImageService, so started services use the
     * executor-backed overrides.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ImageService_.class);
        }
    }

}
