/*
 * Holds one user's profile: a status string and a RetDataBean with names, contact fields,
 * department and organization, and a birthday string. It also carries the same flags as the
 * address-book entries.
 */
package com.dalnonix.bean;

public class UserInfoBean {
    public String  retStr;
    public RetDataBean retData;

    /**
     * Not static and not Serializable, so a RetDataBean cannot exist without an enclosing
     * UserInfoBean.
     */
    public class RetDataBean {

        public String departmentFullname;
        public String imageUrl;
        public String mobile;
        public String name;
        public String organization;
        public String position;
        public String remark;
        public String wechat;
        public String email;
        public String departmentName;
        public String birthday;
        public int    departmentId;
        public int    gender;
        public int    isNotIncumbency;
        public int    orgId;
        public int    userId;

        public boolean hasBiometric;
        public boolean hasSigned;

    }
}
