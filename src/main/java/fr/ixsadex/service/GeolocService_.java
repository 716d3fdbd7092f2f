/*
 * Subclass of GeolocService that gives searchUserLocation its one-second delay and offers an
 * intent builder aimed at itself.
 */
package fr.ixsadex.service;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class GeolocService_
    extends GeolocService
{


    @Override
    public void searchUserLocation() {
        // Runs the parent body on BackgroundExecutor after 1000 ms, so checkGeoloc returns at
        // once; any throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000, "") {
            @Override
            public void execute() {
                try {
                    GeolocService_.super.searchUserLocation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Intents from this builder start GeolocService_, so the delayed override is the one in
     * effect.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, GeolocService_.class);
        }

    }

}
