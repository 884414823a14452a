/*
 * Shows the "my outings" screen with its title and a yellow title theme; it adds no other
 * behavior.
 */
package com.cylebex.fragment;

import android.view.View;

import com.cylebex.R;

public class ApplyGo4WorkFragment extends BaseFragment {

    @Override
    public View createFragmentView() {
        mTitle = "我的外出";
        return setContentView(R.layout.apply_go_4_work);

    }

    @Override
    public void initFindViewById() {
    }

    @Override
    public void initViewData() {
        setTitleTheme(Theme.Yellow);
    }
}
