/*
 * List adapter that shows each room entry's deviceName and highlights the row at the selected
 * index. update replaces the backing list and refreshes it. setSeclection only records the index,
 * so the new highlight appears the next time the list redraws its rows.
 */
package com.cylebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnonix.bean.RoomListResult;
import com.cylebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议室列表，选中的一项高亮
 */
public class OrderroomAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Starts empty so getCount works before the first update.
     */
    List<RoomListResult.Inner> list = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is highlighted until a position is chosen.
     */
    int selection = -1;

    public static OrderroomAdapter create(Context context) {
        OrderroomAdapter adapter = new OrderroomAdapter();
        adapter.mContext = context;
        return adapter;
    }

    public void update(List<RoomListResult.Inner> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSeclection(int position) {
        selection = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_orderroom, null);
        }
        TextView tv_orderroom_name = (TextView) convertView.findViewById(R.id.tv_orderroom_name);
        tv_orderroom_name.setText(list.get(position).deviceName);
        // Both branches set both colors because a recycled row may still carry the other state.
        // E.g. with selection 2, row 2 gets the highlight background and white text, and every
        // other row gets white with dark grey text.
        if (position == selection) {
            tv_orderroom_name.setBackgroundColor(0xff04bfad);
            tv_orderroom_name.setTextColor(Color.WHITE);
        } else {
            tv_orderroom_name.setBackgroundColor(Color.WHITE);
            tv_orderroom_name.setTextColor(0xff333333);
        }
        return convertView;
    }
}
