package com.dalnonix.bean;

import java.io.Serializable;
import java.util.List;

public class StatistWorkTime implements Serializable
{
	static final long serialVersionUID = 1L;
	public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_get_stat_by_date_range";
	public static final String ok = "GET_STAT_OK";
	/*日期范围：开始日期   startDate	必须	java.sql.Date; yyyy-MM-dd; String;*/
	//日期范围：结束日期   endDate	必须	java.sql.Date; yyyy-MM-dd; String;

	public static final String[] TimeTypes = {"应到时长","实到时长","加班时长","正常天数","异常天数","请假天数"};

	public String retStr;
	public List<Inner> retData;

	public static class Inner implements Serializable
	{
		/**日期范围内的统计情况描述；<br>
		 * code=0 应到时长：总体应到时长；<br>
		 * code=1 实到时长：总体实到时长；<br>
		 * code=2 加班时长：总体加班时长；<br>
		 * code=3 正常天数：正常考勤的天数；<br>
		 * code=4 异常天数：异常考勤的天数；<br>
		 * code=5 请假天数：请假的天数；<br>
		 * */
		public int code;
		/**统计的值, 注意小时数为小数*/
		public float value;
		public String description;
	}
}
