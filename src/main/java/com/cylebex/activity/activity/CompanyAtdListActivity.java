/*
 * Lists the staff of one department. initData posts a fixed departmentId, with the activity as the
 * response handler. It then binds an initially empty list to the ListView through a CommonAdapter,
 * whose rows are filled by getAdapterViewContent. When the reply's retStr is LIST_USER_OK, success
 * passes retData to the adapter. Each row shows name, avatar, department and a signed or unsigned
 * icon. Each row also gets click handlers that dial the person or open UserInfoActivity.
 */
package com.cylebex.activity.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lordador.commons.AdapterHandle;
import com.lordador.commons.CommonAdapter;
import com.dalnonix.bean.AddresBookOrg02;
import com.cylebex.R;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.AFNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:公司员工列表
 */
@ContentView(R.layout.activity_company_atd_list)
public class CompanyAtdListActivity extends BaseActivity implements CommonAdapter.AdapterViewContent<AddresBookOrg02.Inner>, AFNetworking.Response,AdapterView.OnItemClickListener{
    ListView lvCompanyAtd;

    /**
     * An empty backing list handed to the adapter at creation. Server data arrives later through
     * adapter.updataData.
     */
    List<AddresBookOrg02.Inner> list = new ArrayList<>();

    CommonAdapter<AddresBookOrg02.Inner> adapter;
    @Override
    public void initFindViewById() {

        lvCompanyAtd = (ListView) findViewById(R.id.lv_company_atd);
    }

    @Override
    public void initData() {

        mTitle = "人员列表";
        setTitleTheme(YanTheme.WhiteBG);
        HashMap<String, String> map = new HashMap<>();
        map.put("departmentId", "69");
        AFNetworking.getInstance().post("http://www.cloudapp.example/CloudAndroidService/android/json_list_user_by_dpt", map, this);
        // Row layout item_plv_address_book is bound item by item through getAdapterViewContent,
        // which the activity implements.
        adapter = AdapterHandle.create(mContext, list, R.layout.item_plv_address_book, this);
        lvCompanyAtd.setAdapter(adapter);
        lvCompanyAtd.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;

        }

    }

    @Override
    public void getAdapterViewContent(AdapterHandle handle, final AddresBookOrg02.Inner msg, int location) {
        // The avatar falls back to iv_address_book_icon when the image URL gives nothing to show.
        handle.setText(R.id.tv_staff_name, msg.name);
        handle.display(R.id.iv_staff_icon, msg.imageUrl, R.drawable.iv_address_book_icon);
        handle.setText(R.id.tv_staff_partname, msg.departmentName);
        // Both branches set the icon explicitly, so the row always shows the current item's
        // hasSigned state.
        if(!msg.hasSigned){
            handle.setImageResource(R.id.iv_address_book_online,R.drawable.iv_address_book_offline);
        }else {
            handle.setImageResource(R.id.iv_address_book_online,R.drawable.iv_address_book_online);
        }

        // Listeners are set on every bind and capture the final msg, so a click always refers to
        // this row's person. ACTION_CALL starts the call straight away rather than only opening
        // the dialer.
        handle.getView(R.id.iv_address_book_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+msg.mobile));
                startActivity(intent);
            }
        });
        handle.getView(R.id.rl_staff_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,UserInfoActivity.class);
                // The userId is joined with "" so it travels as a String extra.
                intent.putExtra("userId",""+msg.userId);
                startActivity(intent);
            }
        });

    }

    @Override
    public void success(String json) {
        Gson gson = new Gson();
        AddresBookOrg02 gc = gson.fromJson(json, AddresBookOrg02.class);
        // Any other retStr leaves the list as it was.
        if ("LIST_USER_OK".equals(gc.retStr)) {
            adapter.updataData(gc.retData);
        }
    }

    @Override
    public void error(String json) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonAdapter<AddresBookOrg02.Inner> adapter =(CommonAdapter<AddresBookOrg02.Inner>) parent.getAdapter();
        AddresBookOrg02.Inner item = adapter.getItem(position);
    }
}
