/*
 * Flattens sections into one list in which each section is a header row followed by its items.
 * getSectionForPosition and getPositionInSectionForPosition map each flat position back by walking
 * the sections from the start every time, so each lookup costs time in proportion to the number of
 * sections. The BaseAdapter overrides go through them to reach the abstract per-section methods.
 */
package com.cylebex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组一个组头，后面是该组的子项，
 * 排列为 [组头0, 子项0..., 组头1, 子项1...]
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    /**
     * View type ids must be between 0 and getViewTypeCount() - 1; ListView then recycles headers
     * only into headers and items only into items.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 is the header row, so a section with no items still gets one. E.g. counts 2
            // and 3 give 3 + 4 = 7 rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // For a header row the in-section position is -1, so subclasses receive -1 here, and in
        // getItemId, for headers.
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 组头返回true
     */
    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    /**
     * 该位置所在的组
     */
    public int getSectionForPosition(int position) {
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int sectionEnd = sectionStart + getCountForSection(i) + 1;
            if (position < sectionEnd) {
                return i;
            }
            sectionStart = sectionEnd;
        }
        // Positions past the end map to section 0.
        return 0;
    }

    /**
     * 该位置在组内的序号，组头为-1
     */
    public int getPositionInSectionForPosition(int position) {
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int sectionEnd = sectionStart + getCountForSection(i) + 1;
            if (position < sectionEnd) {
                // The first row of a section yields -1, the header. With counts 2 and 3, position
                // 3 gives 3 - 3 - 1 = -1 and position 5 gives 5 - 3 - 1 = 1.
                return position - sectionStart - 1;
            }
            sectionStart = sectionEnd;
        }
        // Past the end the result is 0, so isSectionHeader reports false there.
        return 0;
    }
}
