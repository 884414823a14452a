package com.dalnonix.bean;

import java.io.Serializable;

public class EditUserResult implements Serializable
{
	/*
	NEED_USER_ID - 缺少 userId 参数
	NOT_FOUND - 系统中找不到 userId 对应的用户
	NEED_INTEGER_AS_USER_ID - userId 参数值不是一个整数
	OK - 用户信息已成功修改
	*/
	static final long serialVersionUID = 1L;
	/**
	 * The constant names do not track their values: EDIT_NEED_NOT_FOUND holds EDIT_USER_NOT_FOUND,
	 * so compare by the string value.
	 */
	public static final String EDIT_NEED_USER_ID = "EDIT_USER_NEED_USER_ID";
	public static final String EDIT_NEED_NOT_FOUND = "EDIT_USER_NOT_FOUND";
	public static final String EDIT_NEED_INTEGER = "EDIT_USER_NEED_INTEGER_AS_USER_ID";
	public static final String EDIT_USER_OK = "EDIT_USER_OK";

	/**
	 * Compare this with EDIT_USER_OK for success; the other three constants name the failure
	 * causes in the comment above.
	 */
	public String retStr;
	/** retData: 该返回值当前可能为 null , 和 retStr 返回值的情况同步；其他保留参数 **/
	public String retData;

	public String getRetStr() {
		return retStr;
	}

	public void setRetStr(String retStr) {
		this.retStr = retStr;
	}

	public String getRetData() {
		return retData;
	}

	public void setRetData(String retData) {
		this.retData = retData;
	}
}
