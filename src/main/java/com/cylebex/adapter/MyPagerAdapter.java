/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at that position to the
 * container and returns the view itself as the page key, which is why isViewFromObject compares by
 * identity.
 */
package com.cylebex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的View适配器
 */
public class MyPagerAdapter extends PagerAdapter {
    List<View> list;

    public static MyPagerAdapter create(List<View> list) {
        MyPagerAdapter adapter = new MyPagerAdapter();
        adapter.list = list;
        return adapter;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the list and can be added again when its page returns; it has to be
        // removed first, since a view can have only one parent.
        container.removeView((View) object);
    }
}
