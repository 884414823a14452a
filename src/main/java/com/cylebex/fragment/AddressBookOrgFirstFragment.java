/*
 * Lists the departments of an organisation with their headcount and hands a tapped department's id
 * and name to the hosting activity. initViewData binds an adapter over the list field and posts
 * the department totals request. success drops the entry whose departmentId is -1 and gives the
 * rest to the adapter. Navigation happens only when the activity implements
 * AddressBookPageControll, which is checked once in onAttach.
 */
package com.cylebex.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lordador.commons.AdapterHandle;
import com.lordador.commons.CommonAdapter;
import com.dalnonix.bean.DepartmentTotal;
import com.cylebex.R;
import com.cylebex.tools.AFNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @classname: AddressBookOrgFirstFragment
 * @Description 通讯录、组织架构的一级界面
 */
public class AddressBookOrgFirstFragment extends BaseFragment implements CommonAdapter.AdapterViewContent<DepartmentTotal.Inner>, AdapterView.OnItemClickListener, AFNetworking.Response {
    @ViewInject(R.id.lv_address_book_org)
    ListView lv_address_book_org;

    private CommonAdapter<DepartmentTotal.Inner> adapter;

    List<DepartmentTotal.Inner> list = new ArrayList<>();

    /**
     * Null when the host activity does not implement the interface; onItemClick then does nothing.
     */
    AddressBookPageControll pageControll;

    public interface AddressBookPageControll {
        void turnAct(int departmentId, String departmentName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AddressBookPageControll) {
            pageControll = (AddressBookPageControll) activity;
        }
    }

    @Override
    public View createFragmentView() {
        return setContentView(R.layout.item_vp_address_book_org_first);
    }

    @Override
    public void initFindViewById() {

    }

    @Override
    public void initViewData() {
        lv_address_book_org.setOnItemClickListener(this);
        // The adapter is built over list, which onItemClick indexes by position.
        adapter = AdapterHandle.create(mContext, list, R.layout.item_lv_address_book_organization, this);
        lv_address_book_org.setAdapter(adapter);
        HashMap<String, String> map = new HashMap<>();
        // Posted with an empty parameter map.
        AFNetworking.getInstance().post("http://cloud.company.example/CloudAndroidService/android/json_get_department_total_by_org", map, this);
    }

    @Override
    public void getAdapterViewContent(final AdapterHandle handle, DepartmentTotal.Inner msg, final int position) {
        handle.setText(R.id.tv_staff_name, msg.departmentName);     // 部门
        // Shows shouldNum followed by the 人 suffix, so 12 shows as 12人.
        handle.setText(R.id.tv_staff_partname, msg.shouldNum + "人");   // 员工数
        handle.setImageResource(R.id.iv_staff_icon, R.drawable.iv_address_book_org_icon);   // 小图标
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DepartmentTotal.Inner departMsg = list.get(position);
        if (pageControll != null && departMsg != null) {
            pageControll.turnAct(departMsg.departmentId, departMsg.departmentName);
        }
    }


    public void success(String json) {
        Gson gson = new Gson();
        DepartmentTotal departmentTotal = gson.fromJson(json, DepartmentTotal.class);
        if ("GET_DPT_TOTAL_OK".equals(departmentTotal.retStr)) {
            // Only the first entry with departmentId -1 is removed. If none matches, tmp stays
            // null and remove(null) leaves the list unchanged unless it holds a null element.
            DepartmentTotal.Inner tmp = null;
            for (DepartmentTotal.Inner inner : departmentTotal.retData) {
                if (inner.departmentId == -1) {
                    tmp = inner;
                    break;
                }
            }
            departmentTotal.retData.remove(tmp);
            adapter.addData(departmentTotal.retData);

        }
    }

    public void error(String json) {

    }
}
