package com.dalnonix.bean;

import java.util.List;

/**
 * Bookable rooms of the organisation; deviceId is sent back when booking, deviceName is shown.
 */
public class RoomListResult {
    public static final String url = "http://www.service-host.example/CloudAndroidService/android/json_get_bookable_eqp_by_org";

    public List<Inner> retData;

    public static class Inner {
        public int deviceId;
        public String deviceName;
    }
}
