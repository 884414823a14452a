/*
 * Holds a list of per-day time records. Each Inner pairs an actual time (arriveTime, leaveTime)
 * with its expected counterpart (shouldArrive, shouldLeave), all stored as long.
 */
package com.dalnonix.bean;

import java.io.Serializable;
import java.util.List;

public class AttendanceDetails implements Serializable {
    static final long serialVersionUID = 1L;
    public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_get_daily_class_by_user";
    public static final String ok = "GET_DAILY_CLASS_OK";
    public String retStr;
    public List<Inner> retData;

    public class Inner implements Serializable {
        public long arriveTime;
        public long leaveTime;
        public long shouldArrive;
        public long shouldLeave;
    }
}
