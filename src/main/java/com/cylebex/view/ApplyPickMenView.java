/*
 * Shows one list view that first lists the organisation's departments and then, on request, the
 * users of one department. The factory methods inflate the layout and call init, which binds the
 * adapter and sends the department request. Both the department reply and the user reply arrive in
 * success, which tells them apart by their retStr code. Each reply fills the shared data list and
 * a name-keyed map. A row tap looks the tapped name up in that map and hands the selected entry to
 * the listener.
 */
package com.cylebex.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lordador.commons.AdapterHandle;
import com.lordador.commons.CommonAdapter;
import com.dalnonix.bean.AddresBookOrg02;
import com.dalnonix.bean.DepartmentTotal;
import com.cylebex.R;
import com.cylebex.tools.AFNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择信息的布局
 */
public class ApplyPickMenView implements CommonAdapter.AdapterViewContent<String>, AdapterView.OnItemClickListener , AFNetworking.Response{

    /**
     * Keys of the SparseArray passed to onSelectedListener.onSelected, one each for the ID, the
     * name and the image URL.
     */
    public final static int id = 1, name = 2, imgUrl = 3;
    ListView listView;
    View mView;
    Context mContext;
    List<String> data = new ArrayList<>();
    CommonAdapter<String> adapter;
    onSelectedListener listener;
    int page;
    /**
     * Maps a displayed name to its department or user ID as a string, and name + "-img" to a
     * user's image URL; a repeated name overwrites the earlier entry.
     */
    HashMap<String, String>/*<部分名字-ID,部分用户ID><部分名字-imgUrl,URL>*/ mapPartNameIdUrl = new HashMap<>();

    /**
     * Returns only the inflated view, so the caller cannot reach update or upDate later;
     * create4page returns the wrapper for that.
     */
    public static View create(Context context, List<String> data, onSelectedListener listener, int page) {
        ApplyPickMenView view = new ApplyPickMenView();
        view.mContext = context;
        view.page = page;
        view.listener = listener;
        view.mView = View.inflate(context, R.layout.none_listview, null);
        view.listView = (ListView) view.mView.findViewById(R.id.lvApply);
        view.init();
        return view.mView;
    }

    public static ApplyPickMenView create4page(Context context, List<String> data, onSelectedListener listener, int page){
        ApplyPickMenView view = new ApplyPickMenView();
        view.mContext = context;
        view.page = page;
        view.listener = listener;
        view.mView = View.inflate(context, R.layout.none_listview, null);
        view.listView = (ListView) view.mView.findViewById(R.id.lvApply);
        view.init();
        return  view;
    }

    public View getView(){
        return mView;
    }

    /**
     * Clears the list before the request and redraws it empty until the reply arrives.
     */
    public void update(String id4upDate){
        data.clear();
        adapter.notifyDataSetChanged();
        HashMap<String, String> map = new HashMap<>();
        map.put("departmentId", "" + id4upDate);
        AFNetworking.getInstance().post("http://www.cloudservice.example/CloudAndroidService/android/json_list_user_by_dpt", map, this);
    }

    /**
     * The adapter and listener are set before the request is sent, so rows appended in success
     * have an adapter to notify.
     */
    public void init() {
        adapter = AdapterHandle.create(mContext, data, R.layout.item_tv, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        /*************获取部分列表******************/
        HashMap<String, String> map = new HashMap<String, String>();
        // The department request carries no parameters; its reply is handled in success like every
        // other reply.
        AFNetworking.getInstance().post("http://www.cloudservice.example/CloudAndroidService/android/json_get_department_total_by_org", map, this);

    }

    @Override
    public void getAdapterViewContent(AdapterHandle handle, String msg, int position) {
        handle.setText(R.id.tv_name, msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes data directly, so the list must not change between drawing and the
        // tap.
        String name  = data.get(position);
        // Department rows store no "-img" entry, so url is null for them unless a user of the same
        // name was listed earlier.
        String url = mapPartNameIdUrl.get(name + "-img");
        String idStr = mapPartNameIdUrl.get(name);
        SparseArray<String> mapIdNameUrl = new SparseArray<>();

        mapIdNameUrl.put(ApplyPickMenView.name,name);
        mapIdNameUrl.put(ApplyPickMenView.id,idStr);
        mapIdNameUrl.put(imgUrl, url);

        if (listener != null) {
            listener.onSelected(page, mapIdNameUrl);
        }
    }

    @Override
    public void success(String json) {
        // One callback serves both requests, so the JSON is parsed as both reply types and only
        // the one whose retStr matches is applied.
        Gson gson = new Gson();

        /******************获取部分列表返回*************************/
        DepartmentTotal departmentTotal = gson.fromJson(json, DepartmentTotal.class);
        if ("GET_DPT_TOTAL_OK".equals(departmentTotal.retStr)) {
            for (DepartmentTotal.Inner depart : departmentTotal.retData) {
                // Entries with departmentId -1 are left out of the list.
                if (depart.departmentId != -1) {
                    // Departments are appended without clearing, so a second department reply adds
                    // the same names again.
                    data.add(depart.departmentName);
                    mapPartNameIdUrl.put(depart.departmentName, "" + depart.departmentId);
                }
            }
            adapter.notifyDataSetChanged();
        }

        /**********************部分用户返回***************************/
        AddresBookOrg02 addresBookOrg = gson.fromJson(json, AddresBookOrg02.class);
        if ("LIST_USER_OK".equals(addresBookOrg.retStr)) {
            // The list is cleared before the users are added, so a user reply always replaces what
            // is shown, including the department names.
            data.clear();
            for (AddresBookOrg02.Inner staff : addresBookOrg.retData) {
                data.add(staff.name);
                mapPartNameIdUrl.put(staff.name, "" + staff.userId);
                mapPartNameIdUrl.put(staff.name + "-img", "" + staff.imageUrl);
            }

            adapter.notifyDataSetChanged();
        }
    }

    public interface onSelectedListener {
        void onSelected(int page, SparseArray<String> data);
    }


    @Override
    public void error(String json) {
    }

    /**
     * Unlike update, this leaves the current rows on screen until the user reply clears and
     * replaces them.
     */
    public void upDate(String departmentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("departmentId", departmentId);
        AFNetworking.getInstance().post("http://www.cloudservice.example/CloudAndroidService/android/json_list_user_by_dpt", map, this);

    }
}
