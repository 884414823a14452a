// Stand-in for the charting fork's (com.yan.charting) pie data set, written from the app's calls.
package com.yan.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private List<Entry> entries;
    private String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private float selectionShift;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setSliceSpace(float sliceSpace) {
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Colour of the index-th slice; the list is repeated when there are more slices than colours. */
    public int getColor(int index) {
        return colors.isEmpty() ? 0xFF888888 : colors.get(index % colors.size());
    }
}
