/*
 * Holds a reply in private fields reached through getters and setters. params echoes the requested
 * userId, and retData holds a clock date string and an integer healthScore. Both nested beans are
 * static, so they can be created without an enclosing instance.
 */
package com.dalnonix.bean;

import java.io.Serializable;

/**
 * Latest score response; the outer bean and both nested beans are Serializable.
 */
public class VialityNewestBean implements Serializable {

    /**
     * No constructor sets these fields, so each starts null, and each getter returns whatever its
     * setter last stored.
     */
    private ParamsBean params;
    private RetDataBean retData;
    private String      retStr;

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public RetDataBean getRetData() {
        return retData;
    }

    public void setRetData(RetDataBean retData) {
        this.retData = retData;
    }

    public String getRetStr() {
        return retStr;
    }

    public void setRetStr(String retStr) {
        this.retStr = retStr;
    }

    public static class ParamsBean implements Serializable {
        private int userId;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    public static class RetDataBean implements Serializable
    {
        private String clockDate;
        /**
         * Defaults to 0 when unset, which cannot be told apart from a real score of 0.
         */
        private int    healthScore;

        public String getClockDate() {
            return clockDate;
        }

        public void setClockDate(String clockDate) {
            this.clockDate = clockDate;
        }

        public int getHealthScore() {
            return healthScore;
        }

        public void setHealthScore(int healthScore) {
            this.healthScore = healthScore;
        }
    }
}
