/*
 * Holds a two-level reply. Each RetDataBean is a group with a title icon and a title name. Its
 * retDataB list holds RetDataBBean rows, each with an int num, a sub-title and six numbered name
 * and image-url slots that must be addressed field by field.
 */
package com.dalnonix.bean;

import java.util.List;

public class CompanyAttendanceBean {
	public String retStr;
	public List<RetDataBean> retData;

	public static class RetDataBean {
		public String titleIcon;
		public String titleName;
		public List<RetDataBBean> retDataB;

		public static class RetDataBBean {
			public String name1;
			public int    num;
			public String titleNameB;
			public String name2;
			public String name3;
			public String name4;
			public String name5;
			public String name6;
			public String imageUrl1;
			public String imageUrl2;
			public String imageUrl3;
			public String imageUrl4;
			public String imageUrl5;
			public String imageUrl6;
		}
	}
}
