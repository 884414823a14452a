// Stand-in for the charting fork's (com.yan.charting) line chart view, written from the app's calls.
// Draws each data set as a polyline with circles over the visible x-range (moveViewToX /
// setVisibleXRangeMaximum), the left axis' bounds and grid lines, and the x axis line; a tap selects
// the entry nearest in x. Dragging, scaling, pinch zoom and a grid background are not offered.
package com.yan.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yan.charting.components.XAxis;
import com.yan.charting.components.YAxis;
import com.yan.charting.data.Entry;
import com.yan.charting.data.LineData;
import com.yan.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {

    private XAxis xAxis = new XAxis();
    private YAxis axisLeft = new YAxis();
    /**
     * Kept but never drawn by this stub, whereas the library draws a right axis while it is
     * enabled, which it is by default.
     */
    private YAxis axisRight = new YAxis();
    private String noDataTextDescription;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewX;
    // the mapping of the last drawing, for taps
    private RectF plot = new RectF();
    private float firstX, lastX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * The library only caps how far a user may zoom out; here the value is the fixed width of the
     * x-range that is shown.
     */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Shows the x-range starting at xIndex (at least 0). */
    public void moveViewToX(float xIndex) {
        viewX = Math.max(0, xIndex);
        invalidate();
    }

    private float px(float x) {
        return lastX == firstX ? plot.left : plot.left + (x - firstX) / (lastX - firstX) * plot.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The library draws its own no-data text with this description beneath it; this stub draws
        // only the description, and nothing when it is null.
        if (mData == null && noDataTextDescription != null) {
            mPaint.setTextSize(dp(12));
            mPaint.setColor(0xFF000000);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, mPaint);
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        firstX = viewX;
        lastX = Math.max(firstX, Math.min(mData.getXValCount() - 1, firstX + visibleXRangeMaximum));
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getVal());
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        if (!Float.isNaN(axisLeft.getAxisMinValue())) {
            min = axisLeft.getAxisMinValue();
        }
        if (!Float.isNaN(axisLeft.getAxisMaxValue())) {
            max = axisLeft.getAxisMaxValue();
        }
        if (min > max) {
            return;
        }
        if (min == max) {
            max = min + 1;
        }

        float textSize = dp(10);
        mPaint.setTextSize(textSize);
        float labelWidth = axisLeft.isEnabled()
                ? Math.max(mPaint.measureText(String.valueOf(min)), mPaint.measureText(String.valueOf(max))) + dp(4) : 0;
        plot.set(content.left + labelWidth, content.top + textSize, content.right, content.bottom - textSize);

        mPaint.setStrokeWidth(1);
        if (axisLeft.isEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(axisLeft.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            // Only the two bounds are labelled here, whereas the library spreads several labels,
            // six by default, along the axis.
            canvas.drawText(String.valueOf(max), plot.left - dp(2), plot.top + textSize / 2, mPaint);
            canvas.drawText(String.valueOf(min), plot.left - dp(2), plot.bottom, mPaint);
            if (axisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(0xFFDDDDDD);
                for (int g = 0; g <= 4; g++) {
                    float gy = plot.top + plot.height() * g / 4;
                    canvas.drawLine(plot.left, gy, plot.right, gy, mPaint);
                }
            }
        }
        // No labels are drawn from the x values here, unlike the library, so the x axis label
        // settings have no effect.
        if (xAxis.isEnabled()) {
            mPaint.setColor(xAxis.getTextColor());
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mPaint);
        }

        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            float prevX = 0, prevY = 0;
            boolean hasPrev = false;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getXIndex() < firstX || e.getXIndex() > lastX) {
                    continue;
                }
                float x = px(e.getXIndex());
                float y = plot.bottom - (e.getVal() - min) / (max - min) * plot.height();
                if (hasPrev) {
                    mPaint.setColor(set.getColor());
                    mPaint.setStrokeWidth(dp(set.getLineWidth()));
                    canvas.drawLine(prevX, prevY, x, y, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(e.getVal()), x, y - dp(set.getCircleRadius() + 2), mPaint);
                }
                prevX = x;
                prevY = y;
                hasPrev = true;
            }
        }
        mPaint.setStrokeWidth(1);
    }

    @Override
    protected Entry entryAt(float x, float y) {
        Entry nearest = null;
        float best = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(px(e.getXIndex()) - x);
                if (e.getXIndex() >= firstX && e.getXIndex() <= lastX && d < best) {
                    best = d;
                    nearest = e;
                }
            }
        }
        return nearest;
    }
}
