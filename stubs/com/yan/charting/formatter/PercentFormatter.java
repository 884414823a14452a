// Stand-in for the charting fork's (com.yan.charting) percent formatter, written from the app's calls.
package com.yan.charting.formatter;

import java.util.Locale;

public class PercentFormatter implements ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
