/*
 * ListView whose click listener skips header rows and turns a raw row position into a section and
 * a position within that section through SectionedBaseAdapter.
 */
package com.cylebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 分组列表，配合SectionedBaseAdapter使用；点击子项时回调所在的组和组内序号
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            // The list has to hold the SectionedBaseAdapter directly. With header or footer views
            // added, getAdapter returns a wrapper and this cast throws.
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) parent.getAdapter();
            // 点击组头不回调
            if (adapter.isSectionHeader(rawPosition)) {
                return;
            }
            // E.g. with sections of 2 and 3 items, raw row 4 is section 1, position 0.
            onItemClick(parent, adapter.getSectionForPosition(rawPosition),
                    adapter.getPositionInSectionForPosition(rawPosition));
        }

        public abstract void onItemClick(AdapterView<?> parent, int section, int position);
    }
}
