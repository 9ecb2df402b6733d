/*
 * Keeps one process-wide best location. Each update() reaches the system LocationManager through
 * the service's context, reads the last fix of every enabled provider, and keeps the one with the
 * newest time.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Keeps the newest last known location of the enabled providers, read on each update().
 */
class LocationUpdater {
    private Location location = null;

    private static LocationUpdater instance = null;

    private LocationUpdater() {
    }

    public static LocationUpdater getInstance() {
        if (instance == null)
            instance = new LocationUpdater();
        return instance;
    }

    /**
     * Returns null until an update has found a location.
     */
    public Location getLocation() {
        return location;
    }

    public void update() {
        // Needs LocationService to have been created first; before that the context is null.
        LocationManager manager = (LocationManager) LocationService.getServiceContext()
                .getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // Only a strictly newer time replaces the kept fix. For example, with 2000 kept, a
            // provider reporting 1500 or 2000 leaves 2000 in place.
            if (last != null && (location == null || last.getTime() > location.getTime()))
                location = last;
        }
    }
}
