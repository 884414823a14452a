/*
 * Holds a status string and a list of department id and name pairs; the nested class is static.
 */
package com.dalnonix.bean;

import java.util.List;

public class DepartmentListBean
{
	public String retStr;
	public List<DepartmentRetDataBean> retData;

	public static class DepartmentRetDataBean
	{
		public int departmentId;
		public String departmentName;
	}
}
