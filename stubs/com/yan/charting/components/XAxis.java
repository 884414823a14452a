// Stand-in for the charting fork's (com.yan.charting) x axis settings, written from the app's calls.
package com.yan.charting.components;

public class XAxis extends AxisBase {

    private boolean avoidFirstLastClipping;
    private int spaceBetweenLabels = 4;

    public void setAvoidFirstLastClipping(boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }

    public void setSpaceBetweenLabels(int spaceBetweenLabels) {
        this.spaceBetweenLabels = spaceBetweenLabels;
    }
}
