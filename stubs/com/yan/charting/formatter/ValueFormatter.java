// Stand-in for the charting fork's (com.yan.charting) value formatter type, written from the app's calls.
package com.yan.charting.formatter;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
