// Stand-in for the charting fork's (com.yan.charting) line chart data: x labels plus line data sets,
// written from the app's calls.
package com.yan.charting.data;

import com.yan.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private List<String> xVals = new ArrayList<String>();
    private List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
    private int valueTextColor = 0xFF000000;

    public LineData() {
    }

    /**
     * Only stored here, whereas the library passes this colour on to every data set it holds.
     */
    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(ILineDataSet set) {
        dataSets.add(set);
    }

    public void addXValue(String xVal) {
        xVals.add(xVal);
    }

    /**
     * A data set index that is out of range throws here, whereas the library logs an error and
     * adds nothing.
     */
    public void addEntry(Entry e, int dataSetIndex) {
        dataSets.get(dataSetIndex).addEntry(e);
    }

    public int getXValCount() {
        return xVals.size();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }
}
