/*
 * Holds a registration reply in private fields reached through getters and setters: retStr for
 * status, and a RetData with the user's id, mobile, biometric flag and isNotIncumbency code.
 */
package com.dalnonix.bean;

import java.io.Serializable;

public class RegisterResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Returns the private serialVersionUID through a static accessor; it only reads the constant
	 * and has no effect on serialization.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	private String retStr;
	private RetData retData;

	public void setRetData(RetData retData){
		this.retData = retData;
	}
	public RetData getRetData(){
		return retData;
	}
	public void setRetStr(String retStr){
		this.retStr = retStr;
	}
	public String getRetStr(){
		return retStr;
	}

	/**
	 * Not static, so a RetData needs an enclosing RegisterResult to be created and is serialized
	 * along with it.
	 */
	public class RetData implements Serializable
	{
		private boolean hasBiometric;
		private int isNotIncumbency;
		private String mobile;
		private int userId;
		public void setHasBiometric(boolean hasBiometric){
			this.hasBiometric = hasBiometric;
		}
		public boolean getHasBiometric(){
			return hasBiometric;
		}
		public void setIsNotIncumbency(int isNotIncumbency){
			this.isNotIncumbency = isNotIncumbency;
		}
		public int getIsNotIncumbency(){
			return isNotIncumbency;
		}
		public void setMobile(String mobile){
			this.mobile = mobile;
		}
		public String getMobile(){
			return mobile;
		}
		public void setUserId(int userId){
			this.userId = userId;
		}
		public int getUserId(){
			return userId;
		}

	}

}
