/*
 * Holds a weather reply with a top-level status, date and int error code, plus a results list.
 * Each ResultsBean carries currentCity, a pm25 string, a list of WeatherDataBean day entries, and
 * a list of IndexBean entries with title, zs, tipt and des.
 */
package com.dalnonix.bean;

import java.util.List;

public class WeatherBean {

    public String status;
    public String date;
    public int    error;
    public List<ResultsBean> results;

    public static class ResultsBean {
        public String currentCity;
        public String                  pm25;
        public List<WeatherDataBean>   weather_data;
        public List<IndexBean> index;

        public static class WeatherDataBean {
            public String date;
            public String dayPictureUrl;
            public String nightPictureUrl;
            public String weather;
            public String wind;
            public String temperature;
        }

        public static class IndexBean {
            public String title;
            public String zs;
            public String tipt;
            public String des;
        }
    }
}
