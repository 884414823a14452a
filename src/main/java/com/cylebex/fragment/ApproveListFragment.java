/*
 * Shows approval items fetched as JSON from a remote service, filtered by the status code given to
 * create(). initViewData binds the adapter to the shared data list and fetches at once only when
 * type is 1; other types wait for upDate(). success() parses the reply with Gson and either
 * appends the items or swaps in the no-data panel. Tapping a row opens ApplyResultActivity with
 * that row's bill id.
 */
package com.cylebex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
 * Acts as its own adapter binder, network callback and row click listener.
 */
public class ApproveListFragment extends BaseFragment implements CommonAdapter.AdapterViewContent<ApproveList.Inner>,AFNetworking.Response,AdapterView.OnItemClickListener{

	@ViewInject(R.id.lvApply)
	ListView lvApply;
	List<ApproveList.Inner> data=new ArrayList<ApproveList.Inner>();
	View mView;
	CommonAdapter<ApproveList.Inner> adapter;
	/**
	 * Sent as the request status and checked for the value 1, which alone loads on start, greys
	 * the status text and marks the detail screen as "isMe".
	 */
	int type;
	public static ApproveListFragment create(int type){
		ApproveListFragment af= new ApproveListFragment();
		af.type=type;
		return af;
	}
	@Override
	public View createFragmentView() {
		mView =View.inflate(mContext, R.layout.none_listview, null);
		return mView;
	}

	@Override
	public void initFindViewById() {

	}

	/**
	 * Clears the list and posts the same request as initViewData for any type, so callers can load
	 * the types that are not fetched on start.
	 */
	public void upDate() {
		data.clear();
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("status", ""+type);
		map.put("derectFlag", "1");
		AFNetworking.getInstance().post("http://api.cloud.example/CloudAndroidService/android/json_GetApproveList", map, this);
	}

	@Override
	public void initViewData() {
		adapter = AdapterHandle.create(mContext,data,R.layout.item_lv_apply_wait_4_me,
				this);
		lvApply.setAdapter(adapter);
		lvApply.setOnItemClickListener(this);
		
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("status", ""+type);
		map.put("derectFlag", "1");
		// Only type 1 loads as soon as the view is set up.
		if (type==1) {
			AFNetworking.getInstance().post("http://api.cloud.example/CloudAndroidService/android/json_GetApproveList", map, this);
		}
		
	}

	@Override
	public void getAdapterViewContent(AdapterHandle handle,
			com.dalnonix.bean.ApproveList.Inner approveList, int position) {
		// For type 1 the status text is light grey.
		if (type == 1) {
			handle.setTextColor(R.id.tv_apply_wait_state, Color.LTGRAY);
		}

		handle.setText(R.id.tv_apply_wait_title, approveList.billName);
		handle.setText(R.id.tv_apply_wait_state, approveList.status);
		handle.display(R.id.iv_apply_icon, approveList.img,
				R.drawable.iv_address_book_icon);
		// Date reads updateTime as epoch milliseconds, and the pattern keeps only hours and
		// minutes, so an update at 14:05 local time shows "14:05".
		String time=dateFormat.format(new Date(approveList.updateTime));
		handle.setText(R.id.tv_apply_time, time);
	}
	

	@Override
	public void success(String json) {
			Gson gson=new Gson();
			ApproveList approveList = gson.fromJson(json, ApproveList.class);
			// Only the retStr "APPROVELIST_OK" counts as success; any other value, like an empty
			// item list, shows the no-data panel.
			if("APPROVELIST_OK".equals(approveList.retStr)){
				if (approveList.retData.size() == 0) {
					showNoData();
				} else {
				// The list is shown and the panel hidden again here, in case an earlier reply had
				// switched them.
				lvApply.setVisibility(View.VISIBLE);
				rl_no_data.setVisibility(View.GONE);
				adapter.addData(approveList.retData);
				}
			} else{
				showNoData();
			}
		
	}

	@ViewInject(R.id.rl_no_data)
	RelativeLayout rl_no_data;
	private void showNoData() {
		lvApply.setVisibility(View.GONE);
		rl_no_data.setVisibility(View.VISIBLE);
	}

	@Override
	public void error(String json) {
		// A failed request is shown the same way as an empty result.
		showNoData();
	}
	SimpleDateFormat dateFormat=new SimpleDateFormat("HH:mm",Locale.getDefault());
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the row from data, the same list passed to the adapter in initViewData, and sends
		// the bill id as a string extra.
		int billId= data.get(position).billId;

		Intent intent=new Intent(mContext,ApplyResultActivity.class);
		intent.putExtra("approveId", ""+billId);
		if(type==1){
			intent.putExtra("isMe", true);
		}
		startActivity(intent);
	}

}
