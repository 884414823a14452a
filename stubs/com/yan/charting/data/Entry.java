// Stand-in for the charting fork's (com.yan.charting) data entry: a value at an x-index, written from the app's calls.
package com.yan.charting.data;

public class Entry {

    private float val;
    private int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
