// Stand-in for the AMap location SDK's client (com.amap.api.location), written from the app's calls.
// startLocation() delivers one fix to the listener on the main thread. The fix is read from the system
// property "amap.location" = "latitude,longitude,province,city,district,street,streetNum"; a single number
// there is a failed fix with that error code (e.g. 12: no location permission) and no address.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    static final String DEFAULT_LOCATION = "39.9087,116.3975,北京市,北京市,东城区,东长安街,1号";

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Options are ignored here; the SDK applies them, e.g. locating repeatedly unless once-only is
     * set.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        String[] f = System.getProperty("amap.location", DEFAULT_LOCATION).split(",");
        final AMapLocation location = f.length == 1 ? new AMapLocation(Integer.parseInt(f[0]))
                : new AMapLocation(Double.parseDouble(f[0]), Double.parseDouble(f[1]), f[2], f[3], f[4], f[5], f[6]);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void onDestroy() {
        listener = null;
    }
}
