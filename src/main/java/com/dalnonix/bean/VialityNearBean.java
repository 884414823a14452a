package com.dalnonix.bean;

import java.util.List;

/**
 * The last resCount scores, oldest first; each element has the shape of
 * VialityNewestBean.RetDataBean.
 */
public class VialityNearBean {
    public static final String url = "http://www.cloud-service.example/CloudAndroidService/android/json_get_health_score_list";

    private List<RetDataBean> retData;

    public List<RetDataBean> getRetData() {
        return retData;
    }

    public static class RetDataBean extends VialityNewestBean.RetDataBean {
    }
}
