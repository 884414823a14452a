/*
 * Holds a reply with the user's integral in a static Inner. Its OK string equals
 * AttendanceCount.okSign, so retStr alone cannot tell which of those replies arrived.
 */
package com.dalnonix.bean;

import java.io.Serializable;

public class IntegralResult implements Serializable {
    static final long serialVersionUID = 1L;

    public static final String OK = "SIGN_OK";
    public static final String NEED_ID = "SIGN_NEED_USER_ID";
    public static final String NEED_INTEGER = "SIGN_NEED_INTEGER_AS_USER_ID";

    public String retStr;
    public Inner retData;

    public static class Inner implements Serializable {
        /**当前用户的积分**/
        public int integral;
    }
}
