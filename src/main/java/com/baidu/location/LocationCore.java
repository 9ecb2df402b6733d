/*
 * Keeps one process-wide instance. Its start() and stop() bracket the battery receiver's
 * registration, and its charging callbacks post or cancel ChargingUpdateTask on a main-looper
 * handler. The updateScheduled flag is shared with the task and keeps at most one pass pending, so
 * repeated charging broadcasts don't stack loops.
 */
package com.baidu.location;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the battery receiver while started, and ChargingUpdateTask's update loop while charging.
 */
class LocationCore {
    private static LocationCore instance = null;

    boolean running = false;

    boolean updateScheduled = false;

    final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable updateTask = new ChargingUpdateTask(this);

    private LocationCore() {
    }

    public static LocationCore getInstance() {
        if (instance == null)
            instance = new LocationCore();
        return instance;
    }

    public void start() {
        running = true;
        NetworkInfo.getInstance().register();
    }

    public void stop() {
        running = false;
        NetworkInfo.getInstance().unregister();
        // Cancels any pending pass, so no update fires after the service is gone.
        onChargingStopped();
    }

    /**
     * Runs an update at once unless one is already scheduled.
     */
    public void onChargingStarted() {
        if (!updateScheduled) {
            updateScheduled = true;
            handler.post(updateTask);
        }
    }

    public void onChargingStopped() {
        handler.removeCallbacks(updateTask);
        updateScheduled = false;
    }
}
