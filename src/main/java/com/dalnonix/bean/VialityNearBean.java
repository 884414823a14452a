package com.dalnonix.bean;

import java.util.List;

/**
 * The last resCount scores, oldest first; each element has the shape of
 * VialityNewestBean.RetDataBean.
 */
public class VialityNearBean {

    private List<RetDataBean> retData;

    public List<RetDataBean> getRetData() {
        return retData;
    }

    /**
     * Adds no fields; it only gives this reply's list an element type of its own.
     */
    public static class RetDataBean extends VialityNewestBean.RetDataBean {
    }
}
