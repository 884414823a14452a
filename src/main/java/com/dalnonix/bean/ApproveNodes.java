/*
 * Holds an approval-node list reply: a status string and a list of nodes. Each node has an id,
 * image, name, status text and opinion, plus two long timestamps, approveTime and updateTime.
 */
package com.dalnonix.bean;

import java.io.Serializable;
import java.util.List;

public class ApproveNodes implements Serializable {
    static final long serialVersionUID = 1L;
    public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_GetApprovedNodes";
    public static final String ok = "GETAPPROVEDNODES_OK";
    public String retStr;
    public List<Inner> retData;

    public class Inner implements Serializable {
        public int nodeID;
        public String img;
        public String nodeName;
        public String status;
        public String opinion;
        public long approveTime;
        public long updateTime;
    }
}
