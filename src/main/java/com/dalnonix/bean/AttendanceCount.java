/*
 * Two request addresses, each with its own status string, share one reply shape: retStr and a map
 * from string keys to Integer values.
 */
package com.dalnonix.bean;

import java.io.Serializable;
import java.util.HashMap;

public class AttendanceCount implements Serializable {
    public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_get_sign_count";
    public static final String ok = "SIGN_COUNT_OK";

    public static final String urlSign = "http://www.cloudservice.example/CloudAndroidService/android/json_sign";
    public static final String okSign = "SIGN_OK";

    public String retStr;
    /**
     * A missing key makes get return null, and unboxing that null into an int throws
     * NullPointerException.
     */
    public HashMap<String, Integer> retData;
}
