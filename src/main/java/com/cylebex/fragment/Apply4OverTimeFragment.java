/*
 * Shows the overtime request screen with its title and a yellow title theme; it adds no fields or
 * behavior of its own.
 */
package com.cylebex.fragment;

import android.view.View;

import com.cylebex.R;

public class Apply4OverTimeFragment extends BaseFragment {

    @Override
    public View createFragmentView() {
        mTitle = "加班申请";
        return setContentView(R.layout.apply_forovertime);

    }

    @Override
    public void initFindViewById() {
    }

    @Override
    public void initViewData() {
        setTitleTheme(Theme.Yellow);
    }
}
