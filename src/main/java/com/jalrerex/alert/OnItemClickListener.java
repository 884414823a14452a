package com.jalrerex.alert;

/**
 * @Title: OnItemClickListener.java
 * @Description: 列表点击回调
 */
public interface OnItemClickListener {


    /**
     * @param position 按钮序号
     */
    void onItemClick(Object object, int position);
}
