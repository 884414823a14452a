// Stand-in for the charting fork's (com.yan.charting, an MPAndroidChart 2.2.x fork) selection listener,
// written from the app's calls: the fork reports a tapped entry by its x-index.
package com.yan.charting.listener;

public interface OnChartValueSelectedListener {

    void onItemSelected(int index);
}
