/*
 * Holds a status string and a RetDataBean whose isRead flag is an int, not a boolean.
 */
package com.dalnonix.bean;

public class IsNewMsg {
    public static class RetDataBean {
        public int isRead;
    }
    public String retStr;

    public RetDataBean retData;
}
