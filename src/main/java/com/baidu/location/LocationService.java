/*
 * Ties the library's lifetime to the Android service. onCreate publishes the instance as a static
 * context and starts LocationCore, and onDestroy stops it.
 */
package com.baidu.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the host starts. It keeps its context for the library's classes and runs
 * LocationCore while it lives.
 */
public class LocationService extends Service {
    private static Context serviceContext = null;

    public static Context getServiceContext() {
        return serviceContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before LocationCore starts, since the updates it schedules read this context to
        // reach the LocationManager.
        serviceContext = this;
        LocationCore.getInstance().start();
    }

    @Override
    public void onDestroy() {
        LocationCore.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered, so the host can use the service only by starting it.
        return null;
    }
}
