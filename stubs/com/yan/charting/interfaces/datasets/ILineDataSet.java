// Stand-in for the charting fork's (com.yan.charting) line data set type, written from the app's calls
// (getEntryCount) plus what LineData and LineChart need to fill and draw a set.
package com.yan.charting.interfaces.datasets;

import com.yan.charting.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    void addEntry(Entry e);

    int getColor();

    int getCircleColor();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawValuesEnabled();

    int getValueTextColor();

    float getValueTextSize();
}
