/*
 * On creation, takes one location fix with address data and writes its city into
 * MyApplication.cityName, then stops itself. onCreate configures the AMap client and starts it
 * with this service as listener, and onLocationChanged receives the single result.
 */
package com.cylebex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 启动时定位一次，记下所在城市
 */
public class MyLocationService extends Service implements AMapLocationListener {

    AMapLocationClient locationClient = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // getCity carries a value only when address data is requested; once-location makes the
        // listener fire a single time.
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        MyApplication.getInstance().cityName = aMapLocation.getCity();
        stopSelf();
    }
}
