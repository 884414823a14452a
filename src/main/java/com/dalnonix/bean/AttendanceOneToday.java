/*
 * Holds one user's attendance snapshot: a status string and one Inner with clock times, expected
 * times, rankings and ids. No request address or status constant is declared.
 */
package com.dalnonix.bean;

import java.io.Serializable;

public class AttendanceOneToday implements Serializable
{
	static final long serialVersionUID = 1L;
	public String retStr;
	public Inner retData;
	
	public class Inner implements Serializable
	{
		public long afterClockTime;
		public int downRanking;
		public int organizationId;
		public int upRanking;
		public int userId;
		public long workClockTime;
		public long shouldLeave;
		public long shouldArrive;
		@Override
		public String toString() 
		{
			// Lists all eight fields; a field added later stays out of this text unless it is
			// added here too.
			return "Inner [afterClockTime=" + afterClockTime
					+ ", downRanking=" + downRanking + ", organizationId="
					+ organizationId + ", upRanking=" + upRanking + ", userId="
					+ userId + ", workClockTime=" + workClockTime
					+ ", shouldLeave=" + shouldLeave + ", shouldArrive="
					+ shouldArrive + "]";
		}
	}
}
