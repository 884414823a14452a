/*
 * ListView that measures to the full height of all its rows, so it can sit inside another
 * scrolling list.
 */
package com.cylebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ListView里的ListView，显示全部子项
 */
public class MyListViewInListView extends ListView {

    public MyListViewInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the list take all the height its rows need; the shift
        // keeps the size within the 30 bits a MeasureSpec leaves below its mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
