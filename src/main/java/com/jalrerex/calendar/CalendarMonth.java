package com.jalrerex.calendar;

/**
 * @project 日历
 * @desc 日历数据实体类
 */
public class CalendarMonth {
	
	/**
	 * Column of day 1 in the grid, 0 for Sunday.
	 */
	int firstPosition = 2;//第一天位置
	int days = 31;//天数
	int weekNum = 5;//星期数

}
