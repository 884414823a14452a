/*
 * Hosts the "waiting for my approval" screen: a radio group switches a non-swiping pager between
 * two ApproveListFragment pages. The first page is created with 0 and the second with 1. Each
 * switch refreshes the chosen page before showing it, and every onStart refreshes the first page.
 * Both pages are held in fields so that the radio handler and onStart can reach them.
 */
package com.cylebex.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.cylebex.R;
import com.cylebex.adapter.MyVpFragAdapter;
import com.cylebex.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ApplyWaite4MeFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    @Override
    public View createFragmentView() {
        mTitle = "待我审批";
        return setContentView(R.layout.fragment_apply_waite_4_me);

    }

    @ViewInject(R.id.rg_apply_wait_4_me_title)
    RadioGroup rg_apply_wait_4_me_title;
    @ViewInject(R.id.nvp_apply_approve_page)
    NoScrollViewPager nvp_apply_approve_page;

    @Override
    public void initFindViewById() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The first page is refreshed each time the fragment becomes visible again, while the
        // second page refreshes only when its radio button is checked.
        fragment01.upDate();
    }

    private ApproveListFragment fragment01;
    private ApproveListFragment fragment02;

    @Override
    public void initViewData() {
        setTitleTheme(Theme.Yellow);

        rg_apply_wait_4_me_title.setOnCheckedChangeListener(this);

        List<Fragment> mViews = new ArrayList<>();
        fragment01 = ApproveListFragment.create(0);
        fragment02 = ApproveListFragment.create(1);
        mViews.add(fragment01);
        mViews.add(fragment02);

        // A child fragment manager is used because the pages are nested inside this fragment.
        nvp_apply_approve_page.setAdapter(MyVpFragAdapter.create(getChildFragmentManager(), mViews));


    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each page is refreshed before the pager moves to it; unknown ids do nothing.
        switch (checkedId) {
            case R.id.rb_apply_need_i_approve:
                fragment01.upDate();
                nvp_apply_approve_page.setCurrentItem(0);
                break;
            case R.id.rb_apply_i_has_approve:
                fragment02.upDate();
                nvp_apply_approve_page.setCurrentItem(1);
                break;
        }
    }
}
