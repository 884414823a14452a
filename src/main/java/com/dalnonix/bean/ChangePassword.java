package com.dalnonix.bean;

import java.io.Serializable;

//type: CHPWD
//NO_USER - 账户不存在(未注册)
//NEED_MOBILE - 缺少 mobile 参数
//NEED_PASSWORD - 缺少 password 参数
//OK - 密码成功修改为 password

public class ChangePassword implements Serializable
{
	/**
	 * Outcome codes for a password change; each constant is the matching listed code with the
	 * CHPWD_ prefix added.
	 */
	static final long serialVersionUID = 1L;
	public static final String NO_USER = "CHPWD_NO_USER";
	public static final String NEED_MOBILE = "CHPWD_NEED_MOBILE";
	public static final String NEED_PASSWORD = "CHPWD_NEED_PASSWORD";
	public static final String OK = "CHPWD_OK";
	public String retStr;
}
