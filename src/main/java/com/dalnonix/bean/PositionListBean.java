/*
 * Holds a status string and a list of position id and name pairs, kept in a static nested class.
 */
package com.dalnonix.bean;

import java.util.List;

public class PositionListBean {

    public String retStr;
    public List<PositionRetDataBean> retData;

    public static class PositionRetDataBean {
        public int    positionId;
        public String positionName;
    }
}
