/*
 * Lists the user's own requests: initViewData binds an adapter to the data list, then posts a list
 * request whose response is added through the adapter. Each row shows the bill name, status and
 * icon, and shows a time only when an update time is present. Tapping a row opens
 * ApplyResultActivity for that bill, marked as the user's own.
 */
package com.cylebex.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lordador.commons.AdapterHandle;
import com.lordador.commons.CommonAdapter;
import com.dalnonix.bean.ApproveList;
import com.cylebex.ApplyResultActivity;
import com.cylebex.R;
import com.cylebex.tools.AFNetworking;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * This class is both the row binder for the adapter and the network callback for the list request.
 */
public class ApplyMyApprovedMsg extends BaseFragment implements CommonAdapter.AdapterViewContent<ApproveList.Inner>, AFNetworking.Response,AdapterView.OnItemClickListener {

    @Override
    public View createFragmentView() {
        mTitle = "我的申请";
        return setContentView(R.layout.fragment_my_approved_msg);

    }

    @ViewInject(R.id.lv_my_approved_msg)
    ListView lv_my_approved_msg;
    private CommonAdapter<ApproveList.Inner> adapter;
    List<ApproveList.Inner> data = new ArrayList<ApproveList.Inner>();

    @Override
    public void initFindViewById() {

    }

    @Override
    public void initViewData() {
        setTitleTheme(Theme.Yellow);
        // data is the list given to the adapter, and onItemClick later reads rows from this same
        // list by position.
        adapter = AdapterHandle.create(mContext, data, R.layout.item_lv_apply_wait_4_me, this);
        lv_my_approved_msg.setAdapter(adapter);
        lv_my_approved_msg.setOnItemClickListener(this);

        HashMap<String, String> map = new HashMap<String, String>();
        // status and derectFlag are both sent as "0"; these values select which approvals the
        // service returns.
        map.put("status", 0 + "");
        map.put("derectFlag", 0 + "");
        AFNetworking.getInstance().post("http://www.cloud-office.example/CloudAndroidService/android/json_GetApproveList", map, this);
    }

    @Override
    public void getAdapterViewContent(AdapterHandle handle, ApproveList.Inner approveList, int position) {
        // The grey colour is set on the status text before the text itself, every time a row is
        // bound.
        handle.setTextColor(R.id.tv_apply_wait_state, 0xffcccccc);
        handle.setText(R.id.tv_apply_wait_title, approveList.billName);
        handle.setText(R.id.tv_apply_wait_state, approveList.status);
        // When the image cannot be shown, the address book icon is used instead.
        handle.display(R.id.iv_apply_icon, approveList.img, R.drawable.iv_address_book_icon);


        // 有更新时间时才显示时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        if ("".equals(approveList.updateTime) || 0 == approveList.updateTime) {
            handle.getView(R.id.tv_apply_time).setVisibility(View.GONE);
        } else {
            // Only the hour and minute are shown, in the device's default zone, for example 09:30;
            // the date part is dropped.
            String time = dateFormat.format(new Date(approveList.updateTime));
            handle.getView(R.id.tv_apply_time).setVisibility(View.VISIBLE);
            handle.setText(R.id.tv_apply_time, time);
        }
    }

    @Override
    public void success(String json) {
        Gson gson = new Gson();
        ApproveList approveList = gson.fromJson(json, ApproveList.class);
        if ("APPROVELIST_OK".equals(approveList.retStr)) {
            // Matching results are added to the existing rows rather than replacing them, so a
            // second successful response adds more rows.
            adapter.addData(approveList.retData);
        }
    }

    @Override
    public void error(String json) {
        Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bill id is sent as a string under "approveId", the same key the leave form uses
        // after saving.
        int billId = data.get(position).billId;
        Intent intent = new Intent(mContext, ApplyResultActivity.class);
        intent.putExtra("approveId",billId+"");
        intent.putExtra("isMe",true);
        startActivity(intent);
    }
}
