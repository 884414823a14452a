/*
 * Holds an approval list reply: a status string and a list of bill summaries, each with an id,
 * name, image, status text and update time. No serialVersionUID is declared, so Java serialization
 * computes one from the class shape.
 */
package com.dalnonix.bean;

import java.io.Serializable;
import java.util.List;

public class ApproveList implements Serializable {
    public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_GetApproveList";
    public static final String ok = "APPROVELIST_OK";
    public String retStr;
    public List<Inner> retData;

    public class Inner implements Serializable {
        public int billId;
        public String billName;
        public String img;
        public String status;
        public long updateTime;
    }
}
