/*
 * Shared set-up for the tests. start() makes Retrofit choose its main-thread platform and starts
 * the local server once, publishing its base URL in the "stage.base.url" system property that the
 * app reads. await and idleUntil pump Robolectric's main looper, so answers posted there are run
 * while a test waits.
 */
package fr.ixsadex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.StandInServer;

/**
 * Test helper: the stand-in server on a free local port, with StageConfig's setting pointed at
 * it, and a wait for answers that the app delivers on the main thread.
 */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the server once per run; call it before the app reads StageConfig. */
    public static synchronized void start() {
        // On a device Retrofit answers on the main thread (its platform for Dalvik); this JVM is not
        // Dalvik, so Retrofit's platform is chosen under that name and the name is put back.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Loading the class runs its static initialisation now, while the name reads Dalvik. A
            // class already initialised is not initialised again, so this only matters if nothing
            // loaded it earlier. The finally puts the real name back even when loading fails.
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // The property also guards against a second start: a later call finds it set and starts no
        // server. A value passed in beforehand is kept and no server starts. Port 0 asks for any
        // free port.
        if (System.getProperty("stage.base.url") == null) {
            System.setProperty("stage.base.url", StandInServer.start(0).baseUrl());
        }
    }

    /** Runs the call and the main looper until the call has answered, for 20 s at most. */
    public static <T> T await(Consumer<Consumer<T>> call) throws InterruptedException {
        AtomicReference<T> answer = new AtomicReference<>();
        call.accept(answer::set);
        // A null answer counts as no answer. A call that answers null therefore waits the full 20
        // s, and await returns null.
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass. After 20 s the loop ends without an error, so
        // a failed wait shows up as the caller's next assertion failing. The 10 ms sleep gives
        // background threads time between passes.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
