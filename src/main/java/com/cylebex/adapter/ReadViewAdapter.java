/*
 * Lists notice messages in a ListView, each row showing a notice's content and tag text. create
 * keeps the caller's list, and if that list is empty it fills it with ten sample notices. setDate
 * appends more notices to the same list. getView reuses the holder stored in a recycled row's tag,
 * or inflates the row and injects its views the first time.
 */
package com.cylebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalnonix.bean.NoticeMsg;
import com.cylebex.R;

import java.util.List;

public class ReadViewAdapter extends BaseAdapter {
    Context context;
    List<NoticeMsg> list;

    public static ReadViewAdapter create(Context context, List<NoticeMsg> data) {
        ReadViewAdapter adapter = new ReadViewAdapter();
        adapter.context = context;
        adapter.list = data;
        // An empty list is filled in place with entries numbered 0 to 9, so the caller's list
        // changes too and must accept add.
        if (adapter.list.isEmpty()) {
            for (int i = 0; i < 10; i++) {
                NoticeMsg msg = new NoticeMsg();
                msg.content = "\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475\u5475" + i;
                msg.tag = "2016-3-18 09:17:45--" + i;
                adapter.list.add(msg);
            }
        }
        return adapter;
    }

    /**
     * Appends rather than replaces, so passing the same data twice shows each notice twice.
     */
    public void setDate(List<NoticeMsg> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed; getView reads rows straight from list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_lv_notice, null);
            // inject fills the @ViewInject fields from convertView. Storing the holder as the tag
            // lets later recycled calls skip both inflation and view lookup.
            ViewUtils.inject(holder,convertView);
            convertView.setTag(holder);
        }
        holder.tv_notice_content.setText(list.get(position).content);
        holder.tv_tag.setText(list.get(position).tag);
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.iv_notice_pic)
        ImageView iv_notice_pic;
        @ViewInject(R.id.tv_notice_content)
        TextView tv_notice_content;
        @ViewInject(R.id.tv_tag)
        TextView tv_tag;
    }
}
