package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于注入子view
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInSon {

	/**
	 * 子view的id
	 */
	int value();
	/**
	 * 子view依附的父控件
	 */
	int parentId() default 0;
	
}
