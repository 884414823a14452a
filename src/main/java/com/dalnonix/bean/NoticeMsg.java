/*
 * Holds a notice as two strings, content and tag, with a fixed serialVersionUID.
 */
package com.dalnonix.bean;

import java.io.Serializable;

public class NoticeMsg implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String content;
	public String tag;
}
