/*
 * Company attendance summary. Its views are filled by xUtils @ViewInject, it shows the logged-in
 * user's organization name, and it posts the orgId to a department-totals service with itself as
 * the callback. On success, the entry whose departmentId is -1 holds the company totals. Its
 * actual and expected counts go to two text views, and that entry is removed before the remaining
 * departments feed the grid adapter. Errors, icon clicks and grid taps do nothing.
 */
package com.cylebex.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalnonix.bean.DepartmentTotal;
import com.dalnonix.bean.LoginResult;
import com.cylebex.MyApplication;
import com.cylebex.R;
import com.cylebex.adapter.CompanyStatistAdapter;
import com.cylebex.tools.AFNetworking;

import java.util.HashMap;

public class StatisticsCompanyFragment extends BaseFragment implements AFNetworking.Response,
android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.gv_company_attendance_statist)
	GridView gv_company_attendance_statist;
	@ViewInject(R.id.iv_company_attendance_statist)
	ImageView iv_company_attendance_statist;
	@ViewInject(R.id.tv_company_name)
	TextView tv_company_name;
	@ViewInject(R.id.tv_company_attendance_statist_check_in)
	TextView tv_company_attendance_statist_check_in;
	@ViewInject(R.id.tv_company_attendance_statist_num)
	TextView tv_company_attendance_statist_num;
	
	CompanyStatistAdapter adapter;

	@Override
	public View createFragmentView() {
		return setContentView(R.layout.fragment_company_attendance);
	}

	@Override
	public void initFindViewById() {
		// The views come from the annotations, so this method only attaches listeners.
		gv_company_attendance_statist.setOnItemClickListener(this);
		iv_company_attendance_statist.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		LoginResult.Inner user = MyApplication.getInstance().user;
		if (user != null) {
			// With no logged-in user, the name is left untouched.
			tv_company_name.setText("  "+user.organization);
		}
		adapter = CompanyStatistAdapter.create(mContext);
		gv_company_attendance_statist.setAdapter(adapter);
		HashMap<String, String> map = new HashMap<String, String>();
		// Without a user, the map stays empty and the request is posted with no "org" key.
		if (user != null) {
			map.put("org", "" + user.orgId);
		}
		// Passing this as the Response routes the reply to success and error below.
		AFNetworking.getInstance().post("http://www.service-host.example/CloudAndroidService/android/json_get_department_total_by_org", map, this);
	}

	@Override
	public void success(String json) {
		Gson gson = new Gson();
		DepartmentTotal departmentTotal = gson.fromJson(json, DepartmentTotal.class);
		// Any other result code leaves the grid and totals as they were.
		if ("GET_DPT_TOTAL_OK".equals(departmentTotal.retStr)) {
			//将所有总人数获得并且移除
			DepartmentTotal.Inner tmp = null;
			for (DepartmentTotal.Inner department : departmentTotal.retData) {
				// Only the first -1 entry is used, because of the break.
				if (department.departmentId == -1) {
					tv_company_attendance_statist_check_in.setText(department.actualNum+"");
					tv_company_attendance_statist_num.setText(department.shouldNum+"");
					tmp = department;
					break;
				}
			}
			// If no entry has id -1, tmp stays null, and remove(null) leaves a list with no null
			// elements unchanged.
			departmentTotal.retData.remove(tmp);
			adapter.update(departmentTotal.retData);
		}
	}

	@Override
	public void error(String json) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_company_attendance_statist:
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
