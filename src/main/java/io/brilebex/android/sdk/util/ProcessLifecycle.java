/*
 * Turns per-activity lifecycle events into app-wide onForeground and onBackground calls on the
 * listener given at construction. It counts started and resumed activities, and the first start
 * while in the background fires onForeground. When the last resumed activity pauses, a check is
 * posted 700 ms ahead, and a resume inside that window cancels it, so switching or rotating
 * activities is not reported as leaving. The check and each stop fire onBackground once nothing is
 * started and firstResume is true again.
 */
package io.brilebex.android.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

public class ProcessLifecycle {
    /**
     * Created in registerCallbacks with no Looper argument, so it posts to the thread that built
     * this object, and that thread must have a Looper.
     */
    private Handler handler;
    private int startedCount = 0;
    private int resumedCount = 0;
    /**
     * True until the first resume, and true again after a delayed check finds nothing resumed;
     * while it is false, onResumed assumes a delayed check may still be pending.
     */
    private boolean firstResume = true;
    private boolean inBackground = true;

    private Runnable backgroundTask = new Runnable() {
        @Override
        public void run() {
            resetFirstResume();
            dispatchBackgroundIfIdle();
        }
    };

    @NonNull
    private OnApplicationStateChanged listener;

    public interface OnApplicationStateChanged {
        void onForeground();

        void onBackground();
    }

    public ProcessLifecycle(Application application,
                            @NonNull OnApplicationStateChanged listener) {
        this.listener = listener;
        registerCallbacks(application);
    }

    final void onStarted() {
        ++startedCount;
        if (startedCount == 1 && inBackground) {
            listener.onForeground();
            inBackground = false;
        }
    }

    private void registerCallbacks(Application application) {
        handler = new Handler();
        application.registerActivityLifecycleCallbacks(new ActivityCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                ProcessLifecycle.this.onPaused();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ProcessLifecycle.this.onResumed();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ProcessLifecycle.this.onStarted();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ProcessLifecycle.this.onStopped();
            }
        });
    }

    final void onResumed() {
        ++resumedCount;
        if (resumedCount == 1) {
            if (firstResume) {
                firstResume = false;
            } else {
                // Cancels the background check posted by onPaused if it has not run yet.
                handler.removeCallbacks(backgroundTask);
            }
        }
    }

    final void onPaused() {
        --resumedCount;
        if (resumedCount == 0) {
            handler.postDelayed(backgroundTask, 700);
        }
    }

    final void onStopped() {
        startedCount--;
        dispatchBackgroundIfIdle();
    }

    final void resetFirstResume() {
        if (resumedCount == 0) {
            firstResume = true;
        }
    }

    /**
     * Each stop also runs this, but while firstResume is false, background waits for the delayed
     * check, which sets the flag first.
     */
    final void dispatchBackgroundIfIdle() {
        if (startedCount == 0 && firstResume) {
            listener.onBackground();
            inBackground = true;
        }
    }

    /**
     * Blank callbacks, so registerCallbacks overrides only the four it uses.
     */
    class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
