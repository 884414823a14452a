/*
 * Shows a list of approval entries of one status and opens the detail screen for a tapped entry.
 * create inflates a layout whose root must be a ListView, stores the status and calls initData.
 * initData binds the adapter and posts the list request, and success adds the returned entries.
 * Row drawing uses type to grey the state text, and a tap reads the bill ID of the tapped row from
 * data.
 */
package com.cylebex.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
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

/**
 * 审批与结果 流程 列表
 */
public class ApplyWait4MeView implements CommonAdapter.AdapterViewContent<ApproveList.Inner>,AFNetworking.Response ,AdapterView.OnItemClickListener{

    Context mContext;
    ListView mView;
    /**
     * Status code sent with the list request; 1 also selects the grey state colour in the rows.
     */
    int type;
    List<ApproveList.Inner> data = new ArrayList<>();
    CommonAdapter<ApproveList.Inner> adapter;

    /**
     * Shows only hour and minute, so entries from different days read alike.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
    public static View create(Context context, List<ApproveList.Inner> data, int type) {
        ApplyWait4MeView view = new ApplyWait4MeView();
        view.mContext = context;
        view.type = type;
        // The cast succeeds only if the root of none_listview is itself a ListView.
        view.mView = (ListView)View.inflate(context, R.layout.none_listview, null);

        view.initData();
        return view.mView;
    }

    public void initData() {
        adapter = AdapterHandle.create(mContext, data, R.layout.item_lv_apply_wait_4_me, this);
        mView.setAdapter(adapter);
        mView.setOnItemClickListener(this);

        HashMap<String,String> map = new HashMap<>();
        map.put("status",""+type);
        // Fixed flag sent with every list request.
        map.put("derectFlag","1");
        /*************获取审批列表******************/
        AFNetworking.getInstance().post("http://www.cloudservice.example/CloudAndroidService/android/json_GetApproveList", map, this);
    }

    @Override
    public void getAdapterViewContent(AdapterHandle handle, ApproveList.Inner approveList, int position) {
        // type is fixed for each instance, so every row of a type 1 list gets the grey colour.
        if (type == 1) {
            handle.setTextColor(R.id.tv_apply_wait_state, 0xffcccccc);
        }
        handle.setText(R.id.tv_apply_wait_title,approveList.billName);
        handle.setText(R.id.tv_apply_wait_state,approveList.status);
        handle.display(R.id.iv_apply_icon,approveList.img,R.drawable.iv_address_book_icon);
        // updateTime is treated as epoch milliseconds.
        String time = dateFormat.format(new Date(approveList.updateTime));
        handle.setText(R.id.tv_apply_time,time);
    }

    @Override
    public void success(String json) {
        Gson gson = new Gson();
        ApproveList approveList = gson.fromJson(json,ApproveList.class);
        if ("APPROVELIST_OK".equals(approveList.retStr)) {
            adapter.addData(approveList.retData);
        }
    }


    @Override
    public void error(String json) {
        Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bill ID goes to the next screen as a string extra under the key "approveId".
        int billId = data.get(position).billId;
        Intent intent = new Intent(mContext, ApplyResultActivity.class);
        intent.putExtra("approveId", "" + billId);
        mContext.startActivity(intent);
    }
}
