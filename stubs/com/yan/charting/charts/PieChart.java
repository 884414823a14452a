// Stand-in for the charting fork's (com.yan.charting) pie chart view, written from the app's calls.
// Draws one arc per entry (value share of the total), the values (as percentages when asked), the hole
// when enabled, and the legend (colour square + label) on the right; a tap selects the slice under it.
package com.yan.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yan.charting.animation.Easing;
import com.yan.charting.data.Entry;
import com.yan.charting.data.PieData;
import com.yan.charting.data.PieDataSet;

import java.util.Arrays;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawSliceText = true;
    private int holeColor = 0xFFFFFFFF;
    private int transparentCircleColor = 0xFFFFFFFF;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private Entry[] highlighted;
    private RectF pieBounds = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    // The pie is not turned by touch.
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** The chart is drawn at once, without animation. */
    public void animateY(int durationMillis, Easing.EasingOption option) {
    }

    /** Marks these entries (their slices are drawn shifted out); null clears the marks. */
    public void highlightValues(Entry[] entries) {
        highlighted = entries;
        invalidate();
    }

    @Override
    protected void onEntryTapped(Entry e) {
        // A second tap on the same slice keeps it marked here, whereas the library clears the
        // highlight.
        highlightValues(new Entry[] { e });
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getVal();
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        List<String> labels = mData.getXVals();
        float textSize = dp(mData.getValueTextSize());

        // legend on the right: a colour square and the label of each slice
        float legendWidth = 0;
        mPaint.setTextSize(textSize);
        for (int i = 0; i < set.getEntryCount() && i < labels.size(); i++) {
            legendWidth = Math.max(legendWidth, textSize * 1.5f + mPaint.measureText(labels.get(i)));
        }
        float y = content.centerY() - set.getEntryCount() * textSize * 1.5f / 2 + dp(mLegend.getYOffset());
        for (int i = 0; i < set.getEntryCount() && i < labels.size(); i++) {
            float x = content.right - legendWidth;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(x, y, x + textSize, y + textSize, mPaint);
            mPaint.setColor(mLegend.getTextColor());
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(labels.get(i), x + textSize * 1.5f, y + textSize, mPaint);
            y += textSize * 1.5f + dp(mLegend.getYEntrySpace());
        }

        float shift = dp(set.getSelectionShift());
        float width = content.width() - legendWidth - dp(mLegend.getXEntrySpace());
        float radius = Math.min(width, content.height()) / 2 - shift;
        if (radius <= 0) {
            return;
        }
        float cx = content.left + width / 2;
        float cy = content.centerY();
        pieBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float total = total(set);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : e.getVal() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float off = highlighted != null && Arrays.asList(highlighted).contains(e) ? shift : 0;
            RectF oval = new RectF(pieBounds);
            oval.offset((float) Math.cos(mid) * off, (float) Math.sin(mid) * off);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            // Slices touch with no gap because setSliceSpace is ignored, whereas the library
            // leaves that space between slices.
            canvas.drawArc(oval, angle, sweep, true, mPaint);

            float value = usePercentValues && total != 0 ? e.getVal() / total * 100f : e.getVal();
            String text = mData.getValueFormatter() != null
                    ? mData.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
            float tx = oval.centerX() + (float) Math.cos(mid) * radius * 0.65f;
            float ty = oval.centerY() + (float) Math.sin(mid) * radius * 0.65f;
            mPaint.setColor(mData.getValueTextColor());
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, tx, ty, mPaint);
            if (drawSliceText && i < labels.size()) {
                canvas.drawText(labels.get(i), tx, ty + textSize * 1.2f, mPaint);
            }
            angle += sweep;
        }

        if (drawHole) {
            mPaint.setColor(transparentCircleColor);
            mPaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, mPaint);
            mPaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, mPaint);
        }
    }

    @Override
    protected Entry entryAt(float x, float y) {
        PieDataSet set = mData.getDataSet();
        float dx = x - pieBounds.centerX();
        float dy = y - pieBounds.centerY();
        if (pieBounds.isEmpty() || dx * dx + dy * dy > pieBounds.width() * pieBounds.width() / 4) {
            return null;
        }
        float touch = (float) Math.toDegrees(Math.atan2(dy, dx));
        float rel = ((touch - rotationAngle) % 360f + 360f) % 360f;
        float total = total(set);
        float angle = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            angle += total == 0 ? 0 : e.getVal() / total * 360f;
            if (rel < angle) {
                return e;
            }
        }
        return null;
    }
}
