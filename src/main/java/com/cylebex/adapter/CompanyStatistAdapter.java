/*
 * Supplies a grid of per-department attendance totals: each DepartmentTotal.Inner yields one cell
 * showing its department name, actual count and expected count. update() replaces the list and
 * refreshes. getView recycles cells through a ViewHolder that is stored as the view tag and filled
 * by xUtils injection.
 */
package com.cylebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalnonix.bean.DepartmentTotal;
import com.cylebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 企业考勤统计适配器
 *
 */

public class CompanyStatistAdapter extends BaseAdapter {

	Context mContext;
	List<DepartmentTotal.Inner> list;

	/**
	 * Starts with an empty list, so the grid shows no cells until update is called.
	 */
	public static CompanyStatistAdapter create(Context context) {
		CompanyStatistAdapter adapter = new CompanyStatistAdapter();
		adapter.list = new ArrayList<>();
		adapter.mContext = context;
		return adapter;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Keeps the caller's list by reference. A null list makes getCount throw on the next layout.
	 */
	public void update(List<DepartmentTotal.Inner> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_grid_company_bg, null);
			holder = ViewHolder.create(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String actualNum = list.get(position).actualNum;
		String shouldNum = list.get(position).shouldNum;
		String departmentName = list.get(position).departmentName;

		// Both counts are Strings, and formatting with "%s" copies them as they are. A null count
		// shows as the text "null" rather than blank.
		holder.tv_company_check_in.setText(String.format("%s", actualNum));
		holder.tv_company_people_num.setText(String.format("%s", shouldNum));
		holder.tv_company_department_name.setText(departmentName);
		return convertView;
	}

	// 布局中包含grid的itme的布局
	static class ViewHolder {

		@ViewInject(R.id.tv_company_department_name)
		TextView tv_company_department_name;

		@ViewInject(R.id.tv_company_people_num)
		TextView tv_company_people_num;

		@ViewInject(R.id.tv_company_check_in)
		TextView tv_company_check_in;

		public static ViewHolder create(View view) {
			ViewHolder holder = new ViewHolder();
			ViewUtils.inject(holder, view);
			view.setTag(holder);
			return holder;
		}
	}

}
