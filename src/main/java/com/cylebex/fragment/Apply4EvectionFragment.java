/*
 * Builds the business-trip request screen in code rather than from a layout: a gray vertical
 * column holding the minor header and a SelectorView. The header height is converted from 50dp to
 * pixels, while the selector's 100 is passed as raw pixels.
 */
package com.cylebex.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.cylebex.R;
import com.cylebex.tools.DensityUtil;
import com.cylebex.view.SelectorView;

/**
 * @classname: Apply4EvectionFragment
 * @Description 出差申请
 */
public class Apply4EvectionFragment extends BaseFragment {

    @Override
    public View createFragmentView() {
        mTitle = "出差申请";
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setBackgroundColor(Color.GRAY);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        View head = View.inflate(mContext, R.layout.header_minor, null);
        linearLayout.addView(head, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 50.0F)));

        SelectorView selectorView = new SelectorView(mContext);
        selectorView.setAlertType(2);
        linearLayout.addView(selectorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        return linearLayout;
    }

    @Override
    public void initFindViewById() {

    }

    @Override
    public void initViewData() {
        // Switches the title bar to the yellow theme once the view exists.
        setTitleTheme(Theme.Yellow);
    }
}
