/*
 * Holds a user-list reply whose Inner entries are also mapped by xUtils annotations onto a local
 * staff table, so one object shape serves both the reply and the stored row. Each field maps to
 * the column of the same name.
 */
package com.dalnonix.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

public class MemberListResult implements Serializable
{
	static final long serialVersionUID = 1L;
	public static final String ok = "LIST_USER_OK";
	public String retStr;
	public List<Inner> retData;

	@Table(name="staff")
	public static class Inner implements Serializable
	{
		@Column(column="imageUrl")
		public String imageUrl;
		@Column(column="name")
		public String name;
		/**
		 * The primary key, held as a String here; two entries with the same userId map to the same
		 * row.
		 */
		@Id(column = "userId")
		public String userId;
		@Column(column="isNotIncumbency")
		public int isNotIncumbency;
		@Column(column="mobile")
		public String mobile;
		@Column(column="departmentName")
		public String departmentName;
		@Column(column="department")
		public String department;		  	/*部门名称*/
		@Column(column="alphaBeta")
		public String alphaBeta;
		@Column(column="indexAlphaBeta")
		public String indexAlphaBeta;
		@Column(column="organization")
		public String organization;
		@Column(column="gender")
		public int gender;
		@Column(column="remark")
		public String remark;
		@Column(column="wechat")
		public String wechat;
		@Column(column="position")
		public String position;
		@Column(column="hasSigned")
		public boolean hasSigned;
		@Column(column="hasBiometric")
		public boolean hasBiometric;
		@Column(column="email")
		public String email;
		@Column(column="orgId")
		public int orgId;

		@Override
		public String toString() 
		{
			// The department= label prints departmentName, not the department field.
			return "Inner [imageUrl=" + imageUrl + ", name=" + name
					+ ", userId=" + userId + ", isNotIncumbency="
					+ isNotIncumbency + ", mobile=" + mobile
					+ ", department=" + departmentName
					+ "]";
		}
	}
}
