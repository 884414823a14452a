/*
 * Builds its whole view tree in the constructor: a dimmed FrameLayout root holds a ScrollView,
 * which holds a white vertical panel with the title, the message and then the buttons. show()
 * attaches the root to the Activity's content view and animates the panel in. dismiss() animates
 * the root and detaches it, and isShowing() only checks whether the root has a parent. A button
 * tap reports its position to the listener and then dismisses. The context must be an Activity,
 * because show() casts it.
 */
package com.jalrerex.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 提示框 / 底部选择框，盖在 Activity 的内容（android.R.id.content）之上显示。
 * 按钮序号：取消为 -1，destructive 和 others 依次从 0 开始。
 * 返回键由 Activity 自己处理（isShowing / dismiss）。
 */
public class AlertView {

    /**
     * Alert centres the panel with 40dp margins; ActionSheet puts it at the bottom with 10dp
     * margins.
     */
    public enum Style {
        ActionSheet, Alert
    }

    private Context context;
    private OnItemClickListener onItemClickListener;
    private int gravity;
    private boolean cancelable = true;
    private FrameLayout rootView;
    private ScrollView contentContainer;
    private LinearLayout loAlert;
    /**
     * Child index of loAlert where the next addExtView view is inserted. It starts just after the
     * title and message and grows with each insert, so extra views keep their order and stay above
     * the buttons.
     */
    private int extIndex;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        gravity = style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM;
        int margin = dp(style == Style.Alert ? 40 : 10);

        rootView = new FrameLayout(context);
        // Semi-transparent black, which dims the screen behind the panel.
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        contentContainer = new ScrollView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(margin, margin, margin, margin);
        rootView.addView(contentContainer, params);
        loAlert = new LinearLayout(context);
        loAlert.setOrientation(LinearLayout.VERTICAL);
        loAlert.setBackgroundColor(Color.WHITE);
        // Lets the panel take taps that miss a button, so those taps are not read as a tap on the
        // dim background, which would close the alert.
        loAlert.setClickable(true);
        contentContainer.addView(loAlert);

        if (title != null) {
            addText(title, Color.BLACK, 18).setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (msg != null) {
            addText(msg, Color.DKGRAY, 15);
        }
        // With both title and message present this is 2, so the first extra view goes at index 2
        // and the next at 3.
        extIndex = loAlert.getChildCount();
        // Positions run across both arrays. For example, destructive {"A"} and others {"B","C"}
        // get 0, 1 and 2, while cancel always reports -1.
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) {
                addButton(text, 0xFFFF3B30, position++);
            }
        }
        if (others != null) {
            for (String text : others) {
                addButton(text, 0xFF007AFF, position++);
            }
        }
        if (cancel != null) {
            // Cancel is added last, so it is the bottom row whatever the other arrays hold.
            addButton(cancel, 0xFF007AFF, -1).setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 1.75 gives 17.5 + 0.5 = 18.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView addText(String text, int color, int size) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(size);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(15), dp(12), dp(15), dp(12));
        loAlert.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return tv;
    }

    private TextView addButton(String text, int color, final int position) {
        TextView tv = addText(text, color, 17);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                // dismiss runs after the listener, so the listener still sees isShowing() return
                // true.
                dismiss();
            }
        });
        return tv;
    }

    /** 在消息下方、按钮上方加入自定义 View */
    public AlertView addExtView(View extView) {
        loAlert.addView(extView, extIndex++);
        return this;
    }

    /** false 时点击外部不关闭 */
    public AlertView setCancelable(boolean isCancelable) {
        cancelable = isCancelable;
        return this;
    }

    public void show() {
        // A non-Activity context fails this cast. Calling show() while already showing adds a root
        // view that already has a parent, and ViewGroup.addView throws on that.
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.addView(rootView);
        // Only the panel is animated in; the dim background appears at once. The animation
        // resource depends on gravity and on the entering flag.
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context, AlertAnimateUtil.getAnimationResource(gravity, true)));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /** 可重复调用；退出动画结束前已从界面移除 */
    public void dismiss() {
        if (isShowing()) {
            rootView.startAnimation(AnimationUtils.loadAnimation(context, AlertAnimateUtil.getAnimationResource(gravity, false)));
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
