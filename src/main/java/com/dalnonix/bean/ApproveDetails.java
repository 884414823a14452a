/*
 * Holds the detail of one approval: retStr for status and retData for a single record, not a list.
 * The record carries the applicant, the leave type and purpose, the agree and status codes, and
 * the time span.
 */
package com.dalnonix.bean;

import java.io.Serializable;

public class ApproveDetails implements Serializable {
    static final long serialVersionUID = 1L;
    public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_GetApproveDetails";
    public static final String ok = "GETAPPROVEDETAILS_OK";
    public String retStr;
    public Inner retData;

    public class Inner implements Serializable {
        public int userId;
        public String userName;
        public String img;
        public String approveName;
        public String departmentName;
        public String leaveType;
        public String leavePurpose;
        public int billsID;
        public int leaveAgree;
        public int leaveStatus;
        public long beginTime;
        public long endTime;
        /**
         * A float, so fractional day counts such as 0.5 fit.
         */
        public float leaveDays;
    }
}
