/*
 * Holds a user-list reply: retStr for status, retData for the users, and params echoing the
 * requested department. Its ok string, LIST_USER_OK, is the same one MemberListResult uses, so
 * retStr alone cannot tell the two replies apart.
 */
package com.dalnonix.bean;

import java.io.Serializable;
import java.util.List;

public class AddresBookOrg02 implements Serializable {
    static final long serialVersionUID = 1L;
    public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_list_user_by_dpt";
    public static final String ok = "LIST_USER_OK";
    public String retStr;
    /**
     * 按部门查询的用户列表返回数据。
     */
    public List<Inner> retData;
    /**
     * 请求参数。
     */
    public ParamsBean params;

    /**
     * ParamsBean, like Inner below, is not static, so each instance keeps a hidden link to an
     * enclosing AddresBookOrg02. It must be built with outer.new ParamsBean(), and serializing it
     * also writes that outer object.
     */
    public class ParamsBean implements Serializable {
        public int departmentId;
        public String departmentName;
    }

    public class Inner implements Serializable
    {
        public String departmentFullname;
        public int departmentId;
        public String departmentName;
        public String email;
        public int gender;
        public boolean hasBiometric;
        public boolean hasSigned;
        public String imageUrl;
        public int isNotIncumbency;
        public String mobile;
        public String name;
        public int orgId;
        public String organization;
        public String position;
        public String remark;
        public int userId;
        public String wechat;
    }
}
