// Stand-in for the charting fork's (com.yan.charting) y axis settings, written from the app's calls.
// A bound left unset (NaN) is taken from the data.
package com.yan.charting.components;

public class YAxis extends AxisBase {

    private float axisMaxValue = Float.NaN;
    private float axisMinValue = Float.NaN;

    public void setAxisMaxValue(float axisMaxValue) {
        this.axisMaxValue = axisMaxValue;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setAxisMinValue(float axisMinValue) {
        this.axisMinValue = axisMinValue;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }
}
