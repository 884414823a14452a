/*
 * Serves a caller-supplied list of fragment instances to a ViewPager. The constructor is private,
 * so create is the only way to build one.
 */
package com.cylebex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */
public class MyVpFragAdapter extends FragmentPagerAdapter {
    List<Fragment> list;

    private MyVpFragAdapter(FragmentManager fm) {
        super(fm);
    }

    public static MyVpFragAdapter create(FragmentManager fm, List<Fragment> list) {
        MyVpFragAdapter adapter = new MyVpFragAdapter(fm);
        adapter.list = list;
        return adapter;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; FragmentPagerAdapter asks for it only when its
        // FragmentManager does not already hold that page.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
