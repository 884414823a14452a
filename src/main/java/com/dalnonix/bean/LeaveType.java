/*
 * Holds the list of leave types, each an int code with its name. ApproveDetails and MsgList carry
 * leaveType as a String instead, so matching against them needs a conversion.
 */
package com.dalnonix.bean;

import java.io.Serializable;
import java.util.List;

public class LeaveType implements Serializable {
    static final long serialVersionUID = 1L;
    public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_GetLeaveType";
    public static final String ok = "LEAVETYPE_OK";
    public String retStr;
    public List<Inner> retData;

    public class Inner implements Serializable {

        public int leaveType;
        public String leaveTypeName;
    }
}
