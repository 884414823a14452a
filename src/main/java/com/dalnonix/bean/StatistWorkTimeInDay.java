/*
 * Holds a list of per-day entries, each a description and a date string. Inner is non-static, so
 * it keeps a hidden link to its enclosing object.
 */
package com.dalnonix.bean;

import java.io.Serializable;
import java.util.List;

public class StatistWorkTimeInDay implements Serializable
{
	static final long serialVersionUID = 1L;
	public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_get_daily_detail_by_code";
	public static final String ok = "GET_DAILY_DETAIL_OK";

	public String retStr;
	public List<Inner> retData;

	public class Inner implements Serializable
	{
		/**描述当天情况的一段文字 */
		public String description;
		/**日期范围内的统计情况描述；<br>
		 * date=java.sql.Date yyyy-MM-dd format*/
		public String date;
	}
}
