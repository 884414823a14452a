/*
 * Shows a two-page pager: page 0 is AddressBookOrgFirstFragment and page 1 is
 * AddressBookOrgSecondFragment. The first fragment reaches this activity through the
 * AddressBookPageControll callback turnAct, which passes an id to the second fragment, shows the
 * organisation name label and moves to page 1. The home button hides the label again and returns
 * to page 0. turnAct uses the secondFragment field, which is only set in initData, so turnAct
 * depends on initData having run.
 */
package com.cylebex;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cylebex.activity.BaseActivity;
import com.cylebex.adapter.MyVpFragAdapter;
import com.cylebex.fragment.AddressBookOrgFirstFragment;
import com.cylebex.fragment.AddressBookOrgSecondFragment;
import com.cylebex.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_address_book_organization)
public class AddressBookOrganizationActivity extends BaseActivity implements AddressBookOrgFirstFragment.AddressBookPageControll{

    @ViewInject(R.id.tv_org_name)
    TextView tv_org_name;
    @ViewInject(R.id.nvp_address_book_org)
    NoScrollViewPager nvp_address_book_org;

    /**
     * Kept as a field so turnAct can push the chosen id into the same instance the pager shows;
     * null until initData runs.
     */
    AddressBookOrgSecondFragment secondFragment;

    @Override
    public void initFindViewById() {
    }

    @Override
    public void initData() {
        mTitle = "按组织架构查看";
        setTitleTheme(YanTheme.WhiteBG);
        List<Fragment> list = new ArrayList<>();
        secondFragment = AddressBookOrgSecondFragment.create();
        list.add(new AddressBookOrgFirstFragment());
        list.add(secondFragment);
        // The order of the list fixes the page indexes that setCurrentItem uses: 0 for the first
        // fragment, 1 for the second.
        nvp_address_book_org.setAdapter(MyVpFragAdapter.create(mContext.getSupportFragmentManager(),list));
    }

    @Override
    @OnClick(R.id.btn_address_book_home_org)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_address_book_home_org:
                // Going back to page 0 hides the name label that turnAct made visible, so the
                // label only shows while page 1 is current.
                tv_org_name.setVisibility(View.GONE);
                nvp_address_book_org.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void turnAct(int who, String orgName) {
        // The second fragment gets the new id before the page switch, so page 1 is already updated
        // when it comes into view.
        secondFragment.update(who);
        tv_org_name.setVisibility(View.VISIBLE);
        nvp_address_book_org.setCurrentItem(1);
        tv_org_name.setText(orgName);
    }
}
