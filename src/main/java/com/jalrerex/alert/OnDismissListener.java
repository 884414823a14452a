package com.jalrerex.alert;

/**
 * @Title: OnDismissListener.java
 * @Description: dismiss回调
 */
public interface OnDismissListener {
	
    /**
     * Receives the object that was dismissed.
     */
    void onDismiss(Object object);
}
