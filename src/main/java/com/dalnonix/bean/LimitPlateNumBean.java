/*
 * Uses msg, result and status instead of retStr and retData. Its ResultBean holds the area, city,
 * date and rule fields as strings, and time as a list of strings.
 */
package com.dalnonix.bean;

import java.util.List;

public class LimitPlateNumBean {

    public String msg;
    public ResultBean result;
    public String status;

    public static class ResultBean {
        public String area;
        public String city;
        public String summary;
        public String date;
        public String number;
        public String numberrule;
        public String week;
        public String cityname;
        public List<String> time;
    }
}
