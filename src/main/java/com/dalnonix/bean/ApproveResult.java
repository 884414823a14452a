/*
 * Holds a status string and a free-form string-to-string map as retData. Unlike most beans here,
 * it is not Serializable.
 */
package com.dalnonix.bean;

import java.util.HashMap;

public class ApproveResult {
    public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_SaveAproveInfo";
    public static final String ok = "LEAVE_OK";
    public String retStr;
    public HashMap<String, String> retData;
}
