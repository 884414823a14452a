/*
 * Shows the rest-day request screen with its title and a yellow title theme; it adds no other
 * behavior.
 */
package com.cylebex.fragment;

import android.view.View;

import com.cylebex.R;

public class Apply4RestFragment extends BaseFragment {

    @Override
    public View createFragmentView() {
        mTitle = "调休申请";
        return setContentView(R.layout.apply_formidweek);

    }

    @Override
    public void initFindViewById() {

    }

    @Override
    public void initViewData() {
        setTitleTheme(Theme.Yellow);
    }
}
