/*
 * A LinearLayout with the two usual constructors and no behaviour of its own.
 */
package com.cylebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InputViewGroup extends LinearLayout {

    public InputViewGroup(Context context) {
        super(context);
    }

    public InputViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
