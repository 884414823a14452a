/*
 * Holds an update-info reply whose version, address, mssage and isMust fields are all strings, so
 * isMust must be parsed before it can be tested.
 */
package com.dalnonix.bean;

public class UpdateInfoBean {

    public String     retStr;
    public RetDataBean retData;

    public static class RetDataBean {
        public String version;
        public String address;
        public String mssage;
        public String isMust;
    }
}
