/*
 * Feeds a sectioned list of work-time days, where each section has a date title and each row shows
 * one day's hours, weekday and day number. update replaces all content at once: the section count,
 * the row counts per section, the titles and the nested row data, followed by a redraw. Until
 * update is called the section count is 0, so nothing is shown. Row text is read from map by
 * section, then by row position, then by a dayMsg ordinal used as the key.
 */
package com.cylebex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cylebex.R;
import com.cylebex.view.SectionedBaseAdapter;

import java.util.ArrayList;

public class WorkTimeAdapter extends SectionedBaseAdapter {
    Context mContext;
    int TitleSize = 0;
    /**
     * Row count per section. After update it must have an entry for every section below the title
     * count.
     */
    int[] ItemSize = new int[]{10, 2};
    /**
     * Header text indexed by section.
     */
    String[] dateMsg = new String[]{};
    /**
     * The outer key is the section index and the list index is the row position. The inner key is
     * a dayMsg ordinal (dayNum 0, dayInWeek 1, timeDetail 2, date 3) mapped to that value's text.
     */
    SparseArray<ArrayList<SparseArray<String>>> map = new SparseArray<>();


    public static WorkTimeAdapter create(Context context) {
        WorkTimeAdapter adapter = new WorkTimeAdapter();
        adapter.mContext = context;
        return adapter;
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return TitleSize;
    }

    @Override
    public int getCountForSection(int section) {
        return ItemSize[section];
    }

    /**
     * Takes no data and only redraws. The arrays and map given to update are held by reference, so
     * changes made to them show after this call.
     */
    public void addData() {
        notifyDataSetChanged();
    }

    /**
     * The arguments must agree: titleCount must be no larger than ItemSize.length or
     * dateMsg.length, and for each section s, map.get(s) must hold at least ItemSize[s] rows. For
     * example, titleCount 2 with ItemSize {10, 2} needs 10 rows under map.get(0) and 2 under
     * map.get(1).
     */
    public void update(SparseArray<ArrayList<SparseArray<String>>> data, int titleCount, int[] ItemSize, String[] dateMsg) {
        this.TitleSize = titleCount;
        this.map = data;
        this.ItemSize = ItemSize;
        this.dateMsg = dateMsg;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_plv_work_time, null);
            holder = ViewHolder.create(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A missing inner key yields null, which setText shows as empty text; the date entry is
        // not read here.
        String timeDetail = map.get(section).get(position).get(dayMsg.timeDetail.ordinal());
        String week = map.get(section).get(position).get(dayMsg.dayInWeek.ordinal());
        String dayNum = map.get(section).get(position).get(dayMsg.dayNum.ordinal());
        holder.tv_work_hour.setText(timeDetail);
        holder.tv_work_week.setText(week);
        holder.tv_work_date.setText(dayNum);
        return convertView;
    }


    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Header views get no holder, so the title TextView is looked up again on every call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_plv_work_time_head, null);
        }
        TextView tv_title_date = (TextView) convertView.findViewById(R.id.tv_title_date);
        tv_title_date.setText(dateMsg[section]);
        return convertView;
    }

    public enum dayMsg {
        dayNum, dayInWeek, timeDetail,date
    }

    static class ViewHolder {
        @ViewInject(value = R.id.tv_work_hour)
        TextView tv_work_hour;
        @ViewInject(value = R.id.tv_work_week)
        TextView tv_work_week;
        @ViewInject(value = R.id.tv_work_date)
        TextView tv_work_date;

        /**
         * Injects the views and sets the tag in one step; getItemView relies on this tag when a
         * row is recycled.
         */
        public static ViewHolder create(View view) {
            ViewHolder holder = new ViewHolder();
            ViewUtils.inject(holder, view);
            view.setTag(holder);
            return holder;
        }
    }
}
