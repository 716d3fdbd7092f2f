/*
 * Extends BootService with an intent builder for starting the service, and runs searchUserLocation
 * as a delayed task on BackgroundExecutor.
 */
package fr.ixsadex.service;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class BootService_ extends BootService {

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	@Override
	public void searchUserLocation() {
		// The task runs after 1000 ms. Any throwable goes to the default uncaught handler so that
		// it is not lost on the executor thread.
		BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 1000,
				"") {
			@Override
			public void execute() {
				try {
					BootService_.super.searchUserLocation();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		};
		BackgroundExecutor.execute(task_);
	}

	public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

		public IntentBuilder_(Context context) {
			super(context, BootService_.class);
		}

	}

}
