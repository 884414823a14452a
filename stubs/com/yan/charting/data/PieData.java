// Stand-in for the charting fork's (com.yan.charting) pie chart data: slice labels plus one pie data set,
// written from the app's calls.
package com.yan.charting.data;

import com.yan.charting.formatter.ValueFormatter;

import java.util.Arrays;
import java.util.List;

public class PieData {

    private List<String> xVals;
    private PieDataSet dataSet;
    /**
     * With no formatter set, PieChart prints the plain float, whereas the library falls back to a
     * default formatter.
     */
    private ValueFormatter valueFormatter;
    private float valueTextSize = 13f;
    private int valueTextColor = 0xFF000000;

    public PieData(String[] xVals, PieDataSet dataSet) {
        this(Arrays.asList(xVals), dataSet);
    }

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
