/*
 * Keeps at most one pending task per instance on the main thread: posting a new task first removes
 * the previous one, and all instances share one main-looper Handler.
 */
package com.milenor.custombox.util;

import android.os.Handler;
import android.os.Looper;

public class DelayedTask {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingTask;

    public void cancelPending() {
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
    }

    public void postDelayedTask(Runnable task, long delay) {
        cancelPending();
        pendingTask = task;
        mainHandler.postDelayed(task, delay);
    }

}
