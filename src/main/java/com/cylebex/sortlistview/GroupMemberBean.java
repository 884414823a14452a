/*
 * Plain holder for one contact-list member: five String fields with no logic or validation, so any
 * field may be null until it is set.
 */
package com.cylebex.sortlistview;

/**
 * 通讯录成员，sortLetters 是姓名拼音的首字母（A-Z 或 #）
 */
public class GroupMemberBean {
    private String name;
    private String sortLetters;
    private String phonenumber;
    private String position;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
