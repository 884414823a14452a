package com.dalnonix.bean;

import java.io.Serializable;

public class OrderRoomResult implements Serializable
{
	/*
	type: BOOK_DEV

	NEED_USER_ID - 缺少 userId 参数
	NEED_STARTTIME - 缺少 startTime 参数
	NEED_ENDTIME - 缺少 endTime 参数
	STARTTIME_FORMAT_ERROR - startTime 参数格式错误
	ENDTIME_FORMAT_ERROR - endTime 参数格式错误
	NOT_FOUND_USER - 找不到 userId 对应的用户
	NEED_INTEGER_AS_USER_ID - userId 参数不为合法的用户ID(一个整数)
	NEED_USER_IN_ORGNIZATION - 该用户不属于预定机构
	STARTTIME_AFTER_ENDTIME - startTime 晚于 endTime
	TIME_CONFLICT - 该时段会议室已被预定
	OK - 系统成功为该用户预定了该时段的会议室
	*/
	static final long serialVersionUID = 1L;
	/**
	 * Room booking codes; each is the listed code with the BOOK_DEV_ prefix added.
	 */
	public static final String NEED_USER_ID = "BOOK_DEV_NEED_USER_ID";
	public static final String NEED_STARTTIME = "BOOK_DEV_NEED_STARTTIME";
	public static final String NEED_ENDTIME = "BOOK_DEV_NEED_ENDTIME";
	public static final String STARTTIME_FORMAT_ERROR = "BOOK_DEV_STARTTIME_FORMAT_ERROR";
	public static final String ENDTIME_FORMAT_ERROR = "BOOK_DEV_ENDTIME_FORMAT_ERROR";
	public static final String NOT_FOUND_USER = "BOOK_DEV_NOT_FOUND_USER";
	public static final String NEED_INTEGER_AS_USER_ID = "BOOK_DEV_NEED_INTEGER_AS_USER_ID";
	public static final String NEED_USER_IN_ORGNIZATION = "BOOK_DEV_NEED_USER_IN_ORGNIZATION";
	/**
	 * STARTTIME_AFTER_ENDTIME and TIME_CONFLICT come from the server checking the order of the
	 * times and overlaps.
	 */
	public static final String STARTTIME_AFTER_ENDTIME = "BOOK_DEV_STARTTIME_AFTER_ENDTIME";
	public static final String TIME_CONFLICT = "BOOK_DEV_TIME_CONFLICT";
	/**
	 * Success is DEV_OK; the remaining constants are failures.
	 */
	public static final String DEV_OK = "BOOK_DEV_OK";

	/**
	 * This is the only response field; no booking data comes back.
	 */
	public String retStr;
}
