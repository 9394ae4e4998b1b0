/**
 * Stand-in for AMap location's AMapLocationClient (with the non-throwing constructor of 5.x). A
 * started client delivers no fix while none is set; a test's own call or a run sets one with setFix,
 * and every started client then receives it on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private static final List<AMapLocationClient> STARTED = new CopyOnWriteArrayList<>();
    private static volatile AMapLocation fix;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();

    public AMapLocationClient(Context context) {
    }

    /** A test's own call, or a run's: the device's position from now on. */
    public static void setFix(double latitude, double longitude, String address, String city) {
        fix = new AMapLocation(latitude, longitude, address, city);
        for (AMapLocationClient client : STARTED) {
            client.deliver();
        }
    }

    /** A test's own call: no position any more (the default). */
    public static void clearFix() {
        fix = null;
    }

    public void setLocationListener(AMapLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        if (!STARTED.contains(this)) {
            STARTED.add(this);
        }
        deliver();
    }

    public void stopLocation() {
        STARTED.remove(this);
    }

    private void deliver() {
        handler.post(() -> {
            AMapLocation current = fix;
            if (current == null || !STARTED.contains(this)) {
                return;
            }
            for (AMapLocationListener listener : listeners) {
                listener.onLocationChanged(current);
            }
        });
    }
}
