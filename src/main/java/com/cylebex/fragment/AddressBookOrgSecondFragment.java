/*
 * Shows the members of one department, each with an avatar, department name, signed-in icon, a
 * call button and a tap-through to the user's details. The list stays empty until update is called
 * with a department id. update clears the list and posts the request, and success passes a
 * LIST_USER_OK reply to the adapter. initViewData must have run before that reply arrives, since
 * success uses the adapter it creates.
 */
package com.cylebex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lordador.commons.AdapterHandle;
import com.lordador.commons.CommonAdapter;
import com.dalnonix.bean.AddresBookOrg02;
import com.cylebex.R;
import com.cylebex.activity.activity.UserInfoActivity;
import com.cylebex.tools.AFNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @classname: AddressBookOrgSecondFragment
 * @Description 二级列表界面
 */
public class AddressBookOrgSecondFragment extends BaseFragment implements CommonAdapter.AdapterViewContent<AddresBookOrg02.Inner>, AFNetworking.Response, AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_address_book_org)
    ListView lv_address_book_org;

    CommonAdapter<AddresBookOrg02.Inner> adapter;
    List<AddresBookOrg02.Inner> list = new ArrayList<>();

    /**
     * Factory with no arguments; the department is chosen later through update.
     */
    public static AddressBookOrgSecondFragment create() {
        AddressBookOrgSecondFragment fragment = new AddressBookOrgSecondFragment();

        return fragment;
    }

    @Override
    public View createFragmentView() {
        return setContentView(R.layout.item_vp_address_book_org_first);
    }

    /**
     * 更新二级列表页面
     *
     * @param departmentId 部门id
     */
    public void update(int departmentId) {
        // Cleared before the request so the previous department's rows leave the backing list
        // before the new reply arrives.
        list.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("departmentId", "" + departmentId);
        AFNetworking.getInstance().post("http://cloud.company.example/CloudAndroidService/android/json_list_user_by_dpt", map, this);
    }

    @Override
    public void initFindViewById() {

    }

    @Override
    public void initViewData() {
        // The adapter is built over list, the same list that update clears.
        adapter = AdapterHandle.create(mContext, list, R.layout.item_plv_address_book, this);
        lv_address_book_org.setAdapter(adapter);
        lv_address_book_org.setOnItemClickListener(this);
    }

    @Override
    public void getAdapterViewContent(final AdapterHandle handle, final AddresBookOrg02.Inner msg, int position) {
        handle.setText(R.id.tv_staff_name, msg.name);     // 姓名
        handle.display(R.id.iv_staff_icon, msg.imageUrl, R.drawable.iv_address_book_icon);    //头像
        handle.setText(R.id.tv_staff_partname, msg.departmentName);     // 部门信息
        // hasSigned picks the online or offline icon.
        if (!msg.hasSigned) {
            handle.setImageResource(R.id.iv_address_book_online, R.drawable.iv_address_book_offline);// 是否在线
        } else {
            handle.setImageResource(R.id.iv_address_book_online, R.drawable.iv_address_book_online);// 是否在线
        }

        handle.getView(R.id.iv_address_book_phone).setOnClickListener(new View.OnClickListener() { // 电话
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly, unlike ACTION_DIAL, so the app needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + msg.mobile));
                startActivity(intent);
            }
        });

        // A click on the whole row opens UserInfoActivity with userId passed as a String extra.
        handle.getView(R.id.rl_staff_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("userId", "" + msg.userId);
                startActivity(intent);
            }
        });
    }

    public void success(String json) {
        Gson gson = new Gson();
        AddresBookOrg02 addresBookOrg = gson.fromJson(json, AddresBookOrg02.class);
        // Any other retStr leaves the rows unchanged.
        if ("LIST_USER_OK".equals(addresBookOrg.retStr)) {
            adapter.updataData(addresBookOrg.retData);
        }
    }

    public void error(String json) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonAdapter<AddresBookOrg02.Inner> itemAdapter = (CommonAdapter) parent.getAdapter();
        AddresBookOrg02.Inner item = itemAdapter.getItem(position);
    }
}
