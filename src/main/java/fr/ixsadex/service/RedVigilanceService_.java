/*
 * Subclass of RedVigilanceService that is actually enqueued; it adds an intent builder and makes
 * the watchdog stop asynchronous. exitServiceOnWatchDog schedules the parent's stop on
 * BackgroundExecutor after 5000 ms under the id "watchDog". exitService cancels that task if the
 * subscription answers first.
 */
package fr.ixsadex.service;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class RedVigilanceService_
    extends RedVigilanceService
{


    public static class IntentBuilder_
        extends ServiceIntentBuilder<RedVigilanceService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, RedVigilanceService_.class);
        }

    }

    public static RedVigilanceService_.IntentBuilder_ intent(Context context) {
        return new RedVigilanceService_.IntentBuilder_(context);
    }

    public void exitServiceOnWatchDog() {
    	// The task id "watchDog" must match the id that exitService cancels, or the delayed stop
    	// could no longer be cancelled.
    	BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("watchDog", 5000L, "") {
    		public void execute() {
    			try {
    				RedVigilanceService_.super.exitServiceOnWatchDog();
    			} catch (Throwable e) {
					// Errors in the delayed task are passed to the default uncaught exception
					// handler, so they surface there instead of being swallowed by the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
    		}
    	}
    	);
    }

}
