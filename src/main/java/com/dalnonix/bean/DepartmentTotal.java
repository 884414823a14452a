/*
 * Holds per-department totals: an id, a name, and the actual and should numbers. Those numbers
 * arrive as strings, so they need parsing before any arithmetic.
 */
package com.dalnonix.bean;

import java.util.List;

public class DepartmentTotal
{
	public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_get_department_total_by_org";
	public static final String ok = "GET_DPT_TOTAL_OK";
	public String retStr;
	public List<Inner> retData;
	public class Inner
	{
		public String actualNum;
		public int departmentId;
		public String departmentName;
		public String shouldNum;
	}
}
