/*
 * Runs one charging-time location update on LocationCore's main-looper handler and re-posts itself
 * each interval. It shares LocationCore's running and updateScheduled flags, so that stop() and
 * onChargingStarted() can tell whether a pass is pending.
 */
package com.baidu.location;

// Repeats the update while the core is running and the device is charging.
class ChargingUpdateTask implements Runnable {
    final LocationCore locationCore;

    ChargingUpdateTask(LocationCore locationCore) {
        this.locationCore = locationCore;
    }

    @Override
    public void run() {
        // Cleared first so the flag stays false whenever this run leaves nothing posted.
        this.locationCore.updateScheduled = false;
        // Once the core is stopped, no update runs and nothing is re-posted, so the loop ends
        // here.
        if (!this.locationCore.running) {
            return;
        }
        if (NetworkInfo.getInstance().isCharging()) {
            LocationUpdater.getInstance().update();
            // Re-posts itself, so updates repeat until stopped or unplugged.
            this.locationCore.handler.postDelayed(this, Config.updateInterval);
            this.locationCore.updateScheduled = true;
        }
    }
}
