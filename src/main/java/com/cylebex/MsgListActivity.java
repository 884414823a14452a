/*
 * Shows the message list. initData attaches an empty adapter and then posts a request with no
 * parameters to MsgList.url, with this activity as the callback. success parses the reply with
 * Gson and fills the adapter only when retStr equals MsgList.ok. error, and any other reply, leave
 * the list as it was.
 */
package com.cylebex;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalnonix.bean.MsgList;
import com.cylebex.activity.BaseActivity;
import com.cylebex.adapter.MsgListAdapter;
import com.cylebex.tools.AFNetworking;

import java.util.ArrayList;
import java.util.HashMap;

/**消息列表
 *
 */
@ContentView(R.layout.activity_msg_list)
public class MsgListActivity extends BaseActivity implements AFNetworking.Response {

    @ViewInject(R.id.rv_msg_list)
    RecyclerView rv_msg_list;

    MsgListAdapter adapter;

    @Override
    public void initFindViewById() {
    }

    @Override
    public void initData() {
        mTitle = "消息";
        setTitleTheme(YanTheme.WhiteBG);
        // Attached empty so the RecyclerView has an adapter before the reply arrives; success
        // later passes the data in through upDate.
        adapter = MsgListAdapter.create(mContext, new ArrayList<MsgList.Inner>());
        rv_msg_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_msg_list.setAdapter(adapter);
        AFNetworking.getInstance().post(MsgList.url, new HashMap<String, String>(), this);
    }

    @Override
    public void success(String resultStr) {
        MsgList msgList = new Gson().fromJson(resultStr, MsgList.class);
        // The constant comes first, so a reply without retStr gives false instead of a
        // NullPointerException.
        if (MsgList.ok.equals(msgList.retStr)) {
            adapter.upDate(msgList.retData);
        }
    }

    @Override
    public void error(String msg) {
    }

    @Override
    public void onClick(View v) {
    }
}
