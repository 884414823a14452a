/*
 * Holds a list of daily attendance entries, each giving a date as a string, a description and an
 * integer status code.
 */
package com.dalnonix.bean;

import java.io.Serializable;
import java.util.List;

public class AttendanceData4Calendar implements Serializable {
    static final long serialVersionUID = 1L;
    public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_get_daily_attendance_by_date_range";
    public static final String ok = "GET_DAILY_ATTENDANCE_OK";
    public String retStr;
    public List<Inner> retData;

    public class Inner implements Serializable
    {
        public String date;
        public String description;
        public int status;
    }
}
