/*
 * Tracks power state through one shared instance whose inner receiver listens for battery-changed
 * broadcasts on the location service's context. Each broadcast recomputes a string code and a
 * charging flag, then tells the location core whether charging started or stopped. Nothing is
 * recorded until register() is called.
 */
package com.baidu.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class NetworkInfo {
    private boolean charging = false;

    /**
     * "3" discharging or not charging, "4" charging, "5" on USB, "6" on AC; null before the first
     * broadcast, for other statuses, or after an exception.
     */
    private String chargeType = null;

    private static NetworkInfo instance = null;

    private BatteryReceiver receiver = null;

    /**
     * The receiver is created here but only starts receiving once register() is called.
     */
    private NetworkInfo() {
        receiver = new BatteryReceiver();
    }

    public static NetworkInfo getInstance() {
        if (instance == null)
            instance = new NetworkInfo();
        return instance;
    }

    public String getChargeType() {
        return chargeType;
    }

    /**
     * Rebuilds the receiver if unregister() cleared it. Battery-changed is a sticky broadcast, so
     * the current state arrives soon after registering.
     */
    public void register() {
        if (receiver == null)
            receiver = new BatteryReceiver();
        LocationService.getServiceContext().registerReceiver(receiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unregister() {
        if (receiver != null)
            LocationService.getServiceContext().unregisterReceiver(receiver);
        receiver = null;
    }

    public class BatteryReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    charging = false;
                    // A missing extra reads as 0, which matches no status case and leaves
                    // chargeType null.
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                            chargeType = "3";
                            break;
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                            chargeType = "4";
                            break;
                        default:
                            chargeType = null;
                    }
                    // a connected power source overrides the status code
                    switch (plugged) {
                        // Example: status charging with USB plugged sets "4", then "5" and
                        // charging true. Any other plugged value, including 0 for unplugged, keeps
                        // the status code with charging false.
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            chargeType = "6";
                            charging = true;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_USB:
                            chargeType = "5";
                            charging = true;
                    }
                    // Runs on every broadcast, even when the state has not changed.
                    if (charging)
                        LocationCore.getInstance().onChargingStarted();
                    else
                        LocationCore.getInstance().onChargingStopped();
                }
            } catch (Exception e) {
                // A null action or a failure in the core callback lands here. The charging flag
                // keeps whatever value was set before the failure.
                chargeType = null;
            }
        }
    }

    public boolean isCharging() {
        return charging;
    }
}
