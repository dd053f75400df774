// Stand-in for the Tencent location SDK's TencentLocationManager (com.tencent.map.geolocation):
// no positioning. Each request is answered once with the location a test set through
// setLocation, or, when none is set, with error 404 and no location. setLocation also sends the
// new location to every listener still registered. Answers come on the main thread.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {

    private static final int ERROR_NO_LOCATION = 404;

    private static TencentLocationManager instance;
    private static volatile TencentLocation location;

    private final Context context;
    private final List<TencentLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    // One manager per application context.
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        main.post(() -> answer(listener, location));
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private void answer(TencentLocationListener listener, TencentLocation fix) {
        if (!listeners.contains(listener)) {
            return;
        }
        if (fix != null) {
            listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
        } else {
            listener.onLocationChanged(null, ERROR_NO_LOCATION, "no location");
        }
    }

    // Test hook: the device's location from now on (null: none).
    public static void setLocation(TencentLocation fix) {
        location = fix;
        TencentLocationManager manager;
        synchronized (TencentLocationManager.class) {
            manager = instance;
        }
        if (manager != null && fix != null) {
            for (TencentLocationListener listener : new ArrayList<>(manager.listeners)) {
                manager.main.post(() -> manager.answer(listener, fix));
            }
        }
    }
}
