/*
 * Holds a message list reply. Each static Inner carries a message title, a type code and its name,
 * a leave type, three times kept as strings, and an approval type with its name.
 */
package com.dalnonix.bean;

import java.util.List;

public class MsgList {
    public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_getApprovePushContentList";
    public static final String ok = "GET_MSG_LIST_OK";
    public String retStr;
    public List<Inner> retData;

    public static class Inner {
        public String            leaveType;
        public String            msgTitle;
        public int               msgType;
        public String            msgTypeName;
        public String            timeMsg;
        public String            startTime;
        public String            endTime;
        public int               approveType;
        /**
         * approveId and pushContentId are strings, unlike the int ids in the other beans here.
         */
        public String            approveId;
        public String            pushContentId;
        public String            approveTypeName;
    }
}
