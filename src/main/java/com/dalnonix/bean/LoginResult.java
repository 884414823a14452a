package com.dalnonix.bean;

import java.io.Serializable;

/**
 * Login reply; retData is the session user, kept in MyApplication.user and saved with the
 * activity state.
 */
public class LoginResult {
    public String retStr;
    public Inner retData;

    public static class Inner implements Serializable {
        /**
         * Changing this value makes previously serialized Inner objects fail to deserialize.
         */
        static final long serialVersionUID = 1L;
        /**
         * If missing from the reply, userId and orgId stay 0.
         */
        public int userId;
        public int orgId;
        public String mobile;
        public String name;
        public String imageUrl;
        public String organization;
        public String departmentName;
        public String remark;

        public int getOrgId() {
            return orgId;
        }

        public String getName() {
            return name;
        }
    }
}
