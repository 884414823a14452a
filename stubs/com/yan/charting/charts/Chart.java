// Stand-in for the charting fork's (com.yan.charting) chart base view, written from the app's calls:
// keeps the data, description, legend and listener; subclasses draw the data plainly and find the
// entry under a tap, which is reported to the listener by its x-index.
package com.yan.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yan.charting.components.Legend;
import com.yan.charting.data.Entry;
import com.yan.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T> extends View {

    protected T mData;
    protected Legend mLegend = new Legend();
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String description = "Description";
    private float descriptionTextSize = 8f;
    private float[] extraOffsets = new float[4];
    private boolean touchEnabled = true;
    private OnChartValueSelectedListener listener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTextSize(float size) {
        descriptionTextSize = size;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[] { left, top, right, bottom };
    }

    // No dragging in this stand-in.
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public Legend getLegend() {
        return mLegend;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Draws the data inside the content area (the view less the extra offsets). */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** The entry drawn at (x, y), or null. */
    protected abstract Entry entryAt(float x, float y);

    @Override
    protected void onDraw(Canvas canvas) {
        RectF content = new RectF(dp(extraOffsets[0]), dp(extraOffsets[1]),
                getWidth() - dp(extraOffsets[2]), getHeight() - dp(extraOffsets[3]));
        if (mData != null) {
            drawData(canvas, content);
        }
        if (description != null && description.length() > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF000000);
            mPaint.setTextSize(dp(descriptionTextSize));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, content.right, content.bottom - dp(2), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry e = entryAt(event.getX(), event.getY());
            if (e != null) {
                onEntryTapped(e);
                if (listener != null) {
                    listener.onItemSelected(e.getXIndex());
                }
            }
        }
        return true;
    }

    /** Hook for a chart that marks the tapped entry. */
    protected void onEntryTapped(Entry e) {
    }
}
