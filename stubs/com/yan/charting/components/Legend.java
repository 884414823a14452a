// Stand-in for the charting fork's (com.yan.charting) chart legend settings, written from the app's calls.
package com.yan.charting.components;

public class Legend {

    public enum LegendPosition {
        RIGHT_OF_CHART
    }

    public enum LegendForm {
        LINE
    }

    /**
     * Never read here: PieChart always draws squares on the right, whereas the library places and
     * shapes the legend by these settings.
     */
    private LegendPosition position = LegendPosition.RIGHT_OF_CHART;
    private LegendForm form;
    private float xEntrySpace = 6f;
    private float yEntrySpace;
    private float yOffset;
    private int textColor = 0xFF000000;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setYEntrySpace(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
