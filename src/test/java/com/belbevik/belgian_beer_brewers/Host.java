package com.belbevik.belgian_beer_brewers;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: lets the app's background work (its AsyncTasks and the
 * UI-thread messages they post) run to its end.
 */
final class Host {

    private Host() {
    }

    /** Runs the main looper until no AsyncTask is left and the looper is idle, 30 s at most. */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getTaskCount() == pool.getCompletedTaskCount() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app's background work did not end in 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
