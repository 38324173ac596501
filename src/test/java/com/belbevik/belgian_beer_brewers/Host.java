package com.belbevik.belgian_beer_brewers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part under Robolectric: runs the app's AsyncTasks one after the other, as Android
 * does, on a worker that counts them, and lets that work and the UI-thread messages it posts run
 * to their end.
 */
final class Host {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final AtomicInteger pending = new AtomicInteger();

    private Host() {
    }

    /** Hands AsyncTasks to the counting worker; Robolectric resets this before each test. */
    static void install() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            worker.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    /** Runs the main looper until no AsyncTask is left and the looper is idle. */
    static void settle() {
        waitFor(() -> pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app's background work did not end in 30 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
