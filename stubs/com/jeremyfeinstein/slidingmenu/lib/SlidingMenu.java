// Stand-in for the SlidingMenu library: a FrameLayout that takes over the activity's content and
// lays the menu (inflated from setMenu's layout, hidden until toggled) over it, leaving the
// behind offset of the content uncovered; toggle() shows or hides the menu and tells the listeners.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    int behindOffset;
    View menu;
    OnOpenListener onOpenListener;
    OnCloseListener onCloseListener;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public SlidingMenu(Context context) {
        super(context);
    }

    // The menu is always on the left in this stand-in.
    public void setMode(int mode) {
    }

    // Dragging is not offered by this stand-in; the menu only opens through toggle().
    public void setTouchModeAbove(int touchMode) {
    }

    // No shadow drawable is drawn by this stand-in.
    public void setShadowWidthRes(int resId) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    // No fading is drawn by this stand-in.
    public void setFadeDegree(float degree) {
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The behind offset is read only here, so setBehindOffsetRes must be called before setMenu;
     * the library applies the offset whenever it is set.
     */
    public void setMenu(int res) {
        menu = LayoutInflater.from(getContext()).inflate(res, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        menu.setVisibility(View.GONE);
        addView(menu, params);
    }

    /**
     * Shows or hides the menu at once, where the library slides it in and out.
     */
    public void toggle() {
        if (menu.getVisibility() == View.VISIBLE) {
            menu.setVisibility(View.GONE);
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
        } else {
            menu.setVisibility(View.VISIBLE);
            if (onOpenListener != null) {
                onOpenListener.onOpen();
            }
        }
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }
}
