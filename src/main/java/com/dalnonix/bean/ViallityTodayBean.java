package com.dalnonix.bean;

import java.util.List;

/**
 * Today's scores; each element has the shape of VialityNewestBean.RetDataBean, and clockDate is
 * a full yyyy-MM-dd HH:mm:ss time.
 */
public class ViallityTodayBean {

    /**
     * Status text of the reply, kept apart from the scores.
     */
    private String retStr;
    private List<RetDataBean> retData;

    public String getRetStr() {
        return retStr;
    }

    public List<RetDataBean> getRetData() {
        return retData;
    }

    /**
     * Adds no fields; only the content of clockDate differs.
     */
    public static class RetDataBean extends VialityNewestBean.RetDataBean {
    }
}
