/*
 * Holds four strings: the on-duty and off-duty values and an agree value for each.
 */
package com.dalnonix.bean;

public class ToDoItem {
    public String onDuty;
    public String offDuty;
    public String onDutyAgree;
    public String offDutyAgree;
}
