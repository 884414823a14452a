package com.dalnonix.bean;

import java.util.List;

/**
 * Bookable rooms of the organisation; deviceId is sent back when booking, deviceName is shown.
 */
public class RoomListResult {

    /**
     * Null or empty when no rooms come back, so check before iterating.
     */
    public List<Inner> retData;

    public static class Inner {
        /**
         * Sent back when booking to name the room; deviceName is only shown.
         */
        public int deviceId;
        public String deviceName;
    }
}
