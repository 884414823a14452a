// Stand-in for the charting fork's (com.yan.charting) common axis settings, written from the app's calls
// on XAxis and YAxis.
package com.yan.charting.components;

public class AxisBase {

    private int textColor = 0xFF000000;
    private boolean drawGridLines = true;
    private boolean enabled = true;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
