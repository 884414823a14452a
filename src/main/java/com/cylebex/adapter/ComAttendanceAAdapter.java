/*
 * Binds the outer rows of a company attendance screen: each RetDataBean gives a title, an icon and
 * a nested list whose rows ComAttendanceBAdapter binds. Tapping a nested row opens
 * CompanyAtdListActivity. Tapping a row's go label when its title is "审批" posts the string
 * "goToApply" on the default EventBus and finishes the hosting CompanyAttendanceActivity. update()
 * swaps in the list that getCount, getItem and getView all index by position.
 */
package com.cylebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnonix.bean.CompanyAttendanceBean;
import com.cylebex.R;
import com.cylebex.activity.activity.CompanyAtdListActivity;
import com.cylebex.activity.activity.CompanyAttendanceActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.view.MyListViewInListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ComAttendanceAAdapter extends BaseAdapter {
    Context ctx;
    List<CompanyAttendanceBean.RetDataBean> list;
    CompanyAttendanceActivity activity;

    /**
     * act must be a CompanyAttendanceActivity, or the cast throws ClassCastException. The list
     * starts empty, so getCount returns 0 until update is called.
     */
    public static ComAttendanceAAdapter create(Context context, Activity act) {
        ComAttendanceAAdapter adapter = new ComAttendanceAAdapter();
        adapter.ctx = context;
        adapter.activity = (CompanyAttendanceActivity) act;
        adapter.list = new ArrayList<CompanyAttendanceBean.RetDataBean>();
        return adapter;
    }

    /**
     * The caller's list is kept by reference. A null list makes getCount throw
     * NullPointerException.
     */
    public void update(List<CompanyAttendanceBean.RetDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        Log.d("ComAttendanceAAdapter", "list.get(position):" + list.get(position));
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_com_attendance, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tv_CA_B_title.setText(list.get(position).titleName);//标题名字

        // titleName must be non-null here. Only the title "签到" hides the go label. Visibility is
        // set on both branches because the row may be recycled from one with a different title.
        if(list.get(position).titleName.equals("签到")){
            vh.tv_CA_title_go.setVisibility(View.GONE);
        }else{
            vh.tv_CA_title_go.setVisibility(View.VISIBLE);
        }
        // A new listener on each bind captures this row's position, so a recycled view never keeps
        // the old row's index.
        vh.tv_CA_title_go.setOnClickListener(new MyOnClickListener(position));
        //图标
        AFNetworking.getInstance().dispaly(vh.iv_CA_signed_in, list.get(position).titleIcon, -1);


        //B区域,装入bean对象
        vh.listViewInListViewl.setAdapter(new ComAttendanceBAdapter(ctx, list.get(position).retDataB));


        // The listener reads the tapped bean back from the nested list's own adapter, so it holds
        // no reference to this row's data.
        vh.listViewInListViewl.setOnItemClickListener(new MyOnItemClickListener());

        return convertView;
    }

    /**
     * 每一个item的监听
     */
    class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast holds because the nested adapter set in getView is a ComAttendanceBAdapter,
            // whose getItem returns the RetDataBBean itself. The bean is only logged, and the
            // launched intent carries no extras.
            CompanyAttendanceBean.RetDataBean.RetDataBBean bBean = (CompanyAttendanceBean.RetDataBean.RetDataBBean) parent.getAdapter().getItem(position);
            Log.d("MyOnItemClickListener", "position:" + position);
            Log.d("MyOnItemClickListener", bBean.titleNameB);
            //跳转名单页
            Intent intent = new Intent(ctx, CompanyAtdListActivity.class);
            ctx.startActivity(intent);
        }
    }

    class MyOnClickListener implements View.OnClickListener {
        int positon;

        public MyOnClickListener(int position) {
            positon = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            String title = list.get(positon).titleName;

            // Only "审批" has a case, so any other title does nothing. A null titleName makes the
            // switch throw NullPointerException.
            switch (title) {
                case "审批":
                    // Subscribers to String events on the default bus receive "goToApply", and
                    // then the host activity closes.
                    EventBus.getDefault().post("goToApply");
                    activity.finish();
                    break;
            }

        }
    }

    /**
     * Caches a row's child views, looked up once per inflated view.
     */
    private class ViewHolder {
        private View root;
        ImageView iv_CA_signed_in;
        TextView tv_CA_B_title;
        TextView tv_CA_title_go;
        MyListViewInListView listViewInListViewl;

        public ViewHolder(View v) {
            root = v;
            iv_CA_signed_in = (ImageView) root.findViewById(R.id.iv_CA_signed_in);
            tv_CA_B_title = (TextView) root.findViewById(R.id.tv_CA_B_title);
            tv_CA_title_go = (TextView) root.findViewById(R.id.tv_CA_title_go);

            listViewInListViewl = (MyListViewInListView) root.findViewById(R.id.lvl_CA_B_content);
        }
    }
}
