/*
 * Holds the reply to a mobile-number check in private fields reached through getters and setters.
 * The four CHECK_MOBILE constants give the status strings that retStr may carry.
 */
package com.dalnonix.bean;

/**
 * 手机号是否注册返回参数
 */
public class CheckPhoneNum
{
	/**
	 * retStr：该返回值当前可能为如下：<br>
	 * NEED_MOBILE ：缺少 "mobile"参数；<br>
	 * 已注册并激活：该手机号码已在系统注册并已激活；<br>
	 * 已注册未激活：该手机号码已在系统注册但未激活；<br>
	 * 未注册：该手机号码尚未在系统注册；<br>
	 */
	private String retStr;
	/**
	 * These constants are static but not final, so a comparison reads whatever value was last
	 * assigned to them.
	 */
	public static String CHECK_MOBILE_NEED_MOBILE = "CHECK_MOBILE_NEED_MOBILE";
	public static String CHECK_MOBILE_EXIST = "CHECK_MOBILE_EXIST";
	public static String CHECK_MOBILE_ACTIVATE = "CHECK_MOBILE_ACTIVATE";
	public static String CHECK_MOBILE_REG = "CHECK_MOBILE_REG";

	/**
	 * retData：该返回值当前可能为 null , 和 retStr 返回值的情况同步；其他保留参数
	 */
	private String retData;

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
