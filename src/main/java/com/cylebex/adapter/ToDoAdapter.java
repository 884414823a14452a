package com.cylebex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalnonix.bean.ToDoItem;
import com.cylebex.R;
import com.cylebex.view.SectionedBaseAdapter;

@SuppressLint("NewApi")
public class ToDoAdapter extends SectionedBaseAdapter {
    Context mContext;
    ToDoItem toDoItem;
    /**
     * Row counts by section index; getCountForSection(1) returns 3. Its three entries line up with
     * getSectionCount, and a higher section index would run past the array.
     */
    int[] num = new int[]{2, 3, 11};

    /**
     * The data argument fills the section headers, as update does.
     */
    public static ToDoAdapter create(Context context, ToDoItem data) {
        ToDoAdapter adapter = new ToDoAdapter();
        adapter.mContext = context;
        adapter.toDoItem = data;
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
        return 3;
    }

    @Override
    public int getCountForSection(int section) {
        return num[section];
    }

    public void update(ToDoItem data) {
        this.toDoItem = data;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolderToDoItem toDoItem;
        if (convertView == null) {
            toDoItem = new ViewHolderToDoItem();
            convertView = View.inflate(mContext, R.layout.item_plv_todo_item, null);
            ViewUtils.inject(toDoItem, convertView);
            convertView.setTag(toDoItem);
        } else {
            toDoItem = (ViewHolderToDoItem) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Section 0 always gets a fresh blank View with no tag, even when a convertView is passed
        // in.
        if (section == 0) {
            convertView = new View(mContext);
        } else {
            ViewHolderToDoTitle toDoTitle;
            if (convertView == null) {
                toDoTitle = new ViewHolderToDoTitle();
                convertView = View.inflate(mContext, R.layout.item_plv_todo_item_head, null);
                ViewUtils.inject(toDoTitle, convertView);
                convertView.setTag(toDoTitle);
            } else {
                // A convertView without a tag, such as the blank View made for section 0, is not
                // reused as a head row; a new head row is inflated in its place.
                if (convertView.getTag() != null) {
                    toDoTitle = (ViewHolderToDoTitle) convertView.getTag();
                } else {
                    toDoTitle = new ViewHolderToDoTitle();
                    convertView = View.inflate(mContext, R.layout.item_plv_todo_item_head, null);
                    ViewUtils.inject(toDoTitle, convertView);
                    convertView.setTag(toDoTitle);
                }
            }
            // With no data set yet, the header keeps its inflated text.
            if (toDoItem != null) {
                setTime(toDoTitle, section);
            }
        }
        return convertView;

    }

    /**
     * Section 1 shows onDuty and onDutyAgree, and section 2 shows offDuty and offDutyAgree. Any
     * other section leaves the text untouched, and section 0 never reaches this method.
     */
    private void setTime(ViewHolderToDoTitle toDoTitle, int section) {
        switch (section) {
            case 1:
                toDoTitle.tv_todo_time_head.setText(toDoItem.onDuty);
                toDoTitle.tv_todo_time_msg.setText(toDoItem.onDutyAgree);
                break;
            case 2:
                toDoTitle.tv_todo_time_head.setText(toDoItem.offDuty);
                toDoTitle.tv_todo_time_msg.setText(toDoItem.offDutyAgree);
                break;
            default:
                break;
        }


    }

    class ViewHolderToDoItem {
        @ViewInject(R.id.iv_todo_item_icon)
        ImageView iv_todo_item_icon;
        @ViewInject(R.id.tv_todo_time)
        TextView tv_todo_time;
    }


    class ViewHolderToDoTitle {
        @ViewInject(R.id.iv_todo_big_icon)
        ImageView iv_todo_big_icon;
        @ViewInject(R.id.tv_todo_time_head)
        TextView tv_todo_time_head;
        @ViewInject(R.id.tv_todo_time_msg)
        TextView tv_todo_time_msg;
    }
}
