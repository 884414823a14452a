/*
 * Retroactive sign-in request screen: sets its title, inflates its layout and applies the yellow
 * title theme, without binding any views.
 */
package com.cylebex.fragment;

import android.view.View;

import com.cylebex.R;

public class Apply4RetroactiveFragment extends BaseFragment {

    @Override
    public View createFragmentView() {
        mTitle = "补签申请";
        return setContentView(R.layout.apply_forretroactive);
    }

    @Override
    public void initFindViewById() {
    }

    @Override
    public void initViewData() {
        setTitleTheme(Theme.Yellow);
    }
}
