/*
 * Scrolls by relaying out rather than by scrollTo. A drag updates mScrollX and requests a layout,
 * and onLayout places every child shifted left by mScrollX. onLayout also records the total
 * content width that bounds the next drag. Every touch event goes to the children first and then
 * to the GestureDetector. The adapter's data observer only sets mDataChanged, which decides
 * whether the next layout rebuilds the children from the adapter or reuses them by index.
 */
package com.lordador.commons;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：adapter 的每一项从左到右排列，可左右拖动；点击某项时回调 OnItemClickListener。
 * 数据变化后的布局重新取 adapter 的全部 View，适合项数不多的列表。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Content offset in pixels, kept between 0 and mContentWidth minus the view width.
     */
    private int mScrollX;
    /**
     * Sum of the children's measured widths from the last layout.
     */
    private int mContentWidth;
    private GestureDetector mGesture;
    // 只在数据变化后才重新从 adapter 取子 View
    private boolean mDataChanged = true;
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector go on to report scrolls and taps for
                // the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which moves the content left.
                // For example, with 900px of content, a 400px view, mScrollX 450 and distanceX 80,
                // min(530, 500) gives 500. If the content is narrower than the view, the upper
                // bound is negative and max gives 0.
                mScrollX = Math.max(0, Math.min(mScrollX + (int) distanceX, mContentWidth - getWidth()));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Hit-tests on x only. Children are added in adapter order, so child index i is
                // also adapter position i.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        // The adapter must be non-null, since the observer is registered on it directly.
        mAdapter.registerDataSetObserver(mDataObserver);
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Selection is not supported: there is no selected view, and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mDataChanged) {
            // A rebuild starts from no children. Otherwise the existing children are reused by
            // index.
            removeAllViewsInLayout();
        }
        if (mAdapter == null) {
            return;
        }
        int x = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Reusing getChildAt(i) assumes the child count still equals the adapter count, which
            // holds because any data change sets mDataChanged and forces a rebuild.
            View child = mDataChanged ? mAdapter.getView(i, null, this) : getChildAt(i);
            if (mDataChanged) {
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Children without their own params wrap their width and fill the height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            // Width is unconstrained so each item takes its natural width; height is capped at
            // this view's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
            // With item widths 100 and 150 and mScrollX 120, the first child lies at -120..-20 and
            // the second at -20..130.
            child.layout(x - mScrollX, 0, x - mScrollX + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mContentWidth = x;
        mDataChanged = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event even when a child handled it, so a drag that starts on an
        // item still scrolls. The result is true if either side handled the event.
        return mGesture.onTouchEvent(ev) || handled;
    }
}
