// Stand-in for the charting fork's (com.yan.charting) colour palettes, written from the app's calls.
package com.yan.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            0xFFC5E1A5, 0xFFFFF59D, 0xFFFFCC80, 0xFF90CAF9, 0xFFF48FB1 };
    public static final int[] JOYFUL_COLORS = {
            0xFFE57373, 0xFFFFB74D, 0xFFFFF176, 0xFF81C784, 0xFF4FC3F7 };
    public static final int[] COLORFUL_COLORS = {
            0xFFD32F2F, 0xFFF57C00, 0xFFFBC02D, 0xFF388E3C, 0xFF1976D2 };
    public static final int[] LIBERTY_COLORS = {
            0xFFB2DFDB, 0xFF80CBC4, 0xFF4DB6AC, 0xFF26A69A, 0xFF00897B };
    public static final int[] PASTEL_COLORS = {
            0xFFB39DDB, 0xFF9FA8DA, 0xFFBCAAA4, 0xFFCE93D8, 0xFFA5D6A7 };

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
