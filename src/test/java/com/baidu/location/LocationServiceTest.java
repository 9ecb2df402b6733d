/*
 * Drives LocationService under Robolectric by sending sticky battery broadcasts and stepping the
 * main looper. It then checks the charge state parsed by NetworkInfo and the fix kept by
 * LocationUpdater. Each test creates its own service and destroys it, and the update loop's timing
 * is checked by idling the looper for fractions and multiples of Config.updateInterval.
 */
package com.baidu.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private final LocationManager locationManager =
            (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    private void broadcast(Intent intent) {
        context.sendStickyBroadcast(intent);
        // Runs the queued receiver callbacks now, so the assertions that follow see the new state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void battery(int status, int plugged) {
        // The keys are BatteryManager's status and plugged extras, the two fields these tests
        // vary.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("status", status).putExtra("plugged", plugged));
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void locate(long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setTime(time);
        // Sets the GPS fix that the next update() will read.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static void assertUpdatedTo(long time) {
        assertEquals(time, LocationUpdater.getInstance().getLocation().getTime());
    }

    @Test
    public void hostStartsServiceWhichRunsBatteryReceiverUntilDestroyed() {
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        assertSame(service.get(), LocationService.getServiceContext());
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(NetworkInfo.getInstance().isCharging());

        service.destroy();
        // After destroy the receiver no longer hears broadcasts, so the charging flag keeps its
        // earlier value.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertTrue(NetworkInfo.getInstance().isCharging());
    }

    @Test
    public void batteryBroadcastSetsChargeType() {
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        NetworkInfo info = NetworkInfo.getInstance();
        int[][] cases = {
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 0},
                {BatteryManager.BATTERY_STATUS_NOT_CHARGING, 0},
                {BatteryManager.BATTERY_STATUS_CHARGING, 0},
                {BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB},
                {BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC},
                {BatteryManager.BATTERY_STATUS_FULL, 0},
        };
        // Expected charge types, matched to the cases by index; a full battery with nothing
        // plugged gives no type at all.
        String[] types = {"3", "3", "4", "5", "6", null};
        for (int i = 0; i < cases.length; i++) {
            battery(cases[i][0], cases[i][1]);
            assertEquals(types[i], info.getChargeType());
            // Charging follows the plugged extra alone, whatever the status is.
            assertEquals(cases[i][1] != 0, info.isCharging());
        }
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // A broadcast without extras clears both the type and the charging flag.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        assertNull(info.getChargeType());
        assertFalse(info.isCharging());
        service.destroy();
    }

    @Test
    public void chargingRunsUpdatesUntilUnpluggedOrDestroyed() {
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        long interval = Config.updateInterval;
        locate(1000);
        // Charging posts a pass at once, so the fix at 1000 is read without waiting an interval.
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertUpdatedTo(1000);

        locate(2000);
        idleFor(interval / 2);
        // A second charging broadcast mid-interval adds no pass. The fix stays 1000 until the
        // first interval ends and the re-posted pass reads 2000.
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        assertUpdatedTo(1000);
        idleFor(interval / 2);
        assertUpdatedTo(2000);

        locate(3000);
        // Unplugging cancels the loop, so two intervals pass with no update. Replugging then reads
        // 3000 at once.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        idleFor(interval * 2);
        assertUpdatedTo(2000);
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertUpdatedTo(3000);

        // After destroy no pass runs, even two intervals later.
        service.destroy();
        locate(4000);
        idleFor(interval * 2);
        assertUpdatedTo(3000);
    }
}
