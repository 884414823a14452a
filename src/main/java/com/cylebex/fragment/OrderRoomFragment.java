/*
 * A fragment for booking a meeting room. initViewData loads the bookable rooms of one organization
 * from a web service into a grid. The user picks start and end times through a date-time dialog
 * and taps a room, then the yes button posts the booking. The parsed room list is kept in fromJson
 * so a grid tap can turn a position into a deviceId, which departmentsubmit sends with the fixed
 * userId and both times. The server's result code decides the outcome: success opens a
 * confirmation activity, and each known error code shows its own toast.
 */
package com.cylebex.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalnonix.bean.OrderRoomResult;
import com.dalnonix.bean.RoomListResult;
import com.cylebex.R;
import com.cylebex.activity.activity.OrderRoomOkActivity;
import com.cylebex.adapter.OrderroomAdapter;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DateTimePickDialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class OrderRoomFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private Button yes,no;
	private TextView startDateTime,endDateTime;
	private String initStartDateTime = null;
	private String initEndDateTime = null;
	private GridView gv;
	private OrderroomAdapter ynAdapter;
	/**
	 * Room id chosen by the last grid tap; it keeps the int default 0 until a tap, and that value
	 * is what departmentsubmit sends.
	 */
	private int deviceId;
	private int orgId;
	/**
	 * Fixed user id, sent unchanged as the booking's userId.
	 */
	private int userId=168;
	TextView tv_page_name;
	/**
	 * Last parsed room list, written by departmentload's success callback and read by onItemClick;
	 * it is null until that response arrives.
	 */
	RoomListResult fromJson;
	@OnClick(R.id.back)
	public void iv_2_menu(View v){
		// The back button opens the side menu only when controllMenu is set; otherwise the click
		// does nothing.
		if(controllMenu!=null)
		controllMenu.openMenu();
	}
	@Override
	public View createFragmentView() {
		mTitle="会议室预约";
		return setContentView(R.layout.activity_orderroom);
	}

	@Override
	public void initFindViewById() {
		yes = (Button) findViewById(R.id.bt_activity_orderroom_yes);
		no = (Button) findViewById(R.id.bt_activity_orderroom_no);
		startDateTime = (TextView) findViewById(R.id.et_activity_order_starttime);
		endDateTime = (TextView) findViewById(R.id.et_activity_order_endtime);
		gv = (GridView) findViewById(R.id.gv_orderroom_department);
		// One listener per kind: grid taps go to onItemClick, and all four views go to onClick,
		// which dispatches by view id.
		gv.setOnItemClickListener(this);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		startDateTime.setOnClickListener(this);
		endDateTime.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		//设置会议室列表Adapter
		ynAdapter = OrderroomAdapter.create(mContext);
		// The adapter is created and attached before departmentload, because the load's success
		// callback calls ynAdapter.update.
		gv.setAdapter(ynAdapter);
		//加载会议室列表
		departmentload();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_activity_order_starttime:
			// Both pickers are built with initEndDateTime, which stays null here. The TextView
			// passed in is the one departmentsubmit later reads its time text from.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					getActivity(), initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(startDateTime);
			break;
		case R.id.et_activity_order_endtime:
			DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(getActivity(), initEndDateTime);
			dateTimePickDialogUtil.dateTimePicKDialog(endDateTime);
			break;
		case R.id.bt_activity_orderroom_yes:
			// Posts the booking with whatever room and times are currently selected.
			departmentsubmit();
			break;
		default:
			break;
		}
	}
	// 判断时间
	private boolean checkEdit() {
		boolean tag = true;
		try {
			// Parses both fields with minute precision. A field not in this pattern throws
			// ParseException, which is logged, and tag then keeps its initial true.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date startDate = sdf.parse(startDateTime.getText().toString());
			Date endDate = sdf.parse(endDateTime.getText().toString());
			if (0 <= Math.abs((endDate.getTime() - startDate.getTime()) / (24 * 60 * 60))) {
				tag = false;
				Toast.makeText(mContext, "预约时间不合理", Toast.LENGTH_SHORT).show();
			} else {
				tag = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return tag;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the tapped position to the adapter, then notifyDataSetChanged makes the grid
		// rebind so the new selection shows.
		ynAdapter.setSeclection(position);
		// Assumes the room list has loaded: fromJson must be set, and position indexes the same
		// retData list the adapter was given.
		deviceId = fromJson.retData.get(position).deviceId;
		ynAdapter.notifyDataSetChanged();
	}
	
	// 加载会议室列表
	public void departmentload(){
		// The organization sent is this local constant 2, not the orgId field.
		int orgId=2;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orgId", ""+orgId);
		
		AFNetworking.getInstance().post("http://www.service-host.example/CloudAndroidService/android/json_get_bookable_eqp_by_org", map, new AFNetworking.Response() {
			@Override
			public void success(String json) {
				Gson gson = new Gson();
				// The parsed list is stored in the field as well as given to the adapter, so later
				// taps can look up deviceId by position.
				fromJson = gson.fromJson(json, RoomListResult.class);
				ynAdapter.update(fromJson.retData);
			}
			@Override
			public void error(String json) {
				Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
	// 提交预约会议室信息
	public void departmentsubmit(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", ""+userId);
		map.put("deviceId", ""+deviceId);
		// The pickers give minute precision, so ":00" adds seconds; for example, "09:30" is sent
		// as "09:30:00".
		map.put("startTime", startDateTime.getText().toString()+":00");
		map.put("endTime", endDateTime.getText().toString()+":00");
		Log.i("deviceId", "======" + deviceId);
		
		AFNetworking.getInstance().post("http://www.service-host.example/CloudAndroidService/android/json_book_eqp", map, new AFNetworking.Response() {
			@Override
			public void success(String json) {
				Gson gson = new Gson();
				// This local shadows the fromJson field; only its retStr result code is read.
				OrderRoomResult fromJson = gson.fromJson(json, OrderRoomResult.class);
				Log.i("fromJson", "=========" + fromJson.retStr );
				
				// Each comparison calls equals on the constant, so a null retStr falls through
				// every branch without an exception. An unrecognised code shows nothing.
				if ("BOOK_DEV_OK".equals(fromJson.retStr)) {
					Orderroomok();
				}else if ("BOOK_DEV_NEED_USER_ID".equals(fromJson.retStr)) {
					Toast.makeText(mContext, "缺少userId", Toast.LENGTH_SHORT).show();
				}else if ("BOOK_DEV_NEED_INTEGER_AS_USER_ID".equals(fromJson.retStr)) {
					Toast.makeText(mContext, "userId应为整数", Toast.LENGTH_SHORT).show();
				}else if ("BOOK_DEV_NOT_FOUND_USER".equals(fromJson.retStr)) {
					Toast.makeText(mContext, "未找到对应用户", Toast.LENGTH_SHORT).show();
				}else if ("BOOK_DEV_NEED_USER_IN_ORGNIZATION".equals(fromJson.retStr)) {
					Toast.makeText(mContext, "用户与设备不在同一组织下", Toast.LENGTH_SHORT).show();
				}else if ("BOOK_DEV_NEED_STARTTIME".equals(fromJson.retStr)) {
					Toast.makeText(mContext, "缺少开始时间", Toast.LENGTH_SHORT).show();
				}else if ("BOOK_DEV_STARTTIME_FORMAT_ERROR".equals(fromJson.retStr)) {
					Toast.makeText(mContext, "开始时间格式不对", Toast.LENGTH_SHORT).show();
				}else if ("BOOK_DEV_NEED_ENDTIME".equals(fromJson.retStr)) {
					Toast.makeText(mContext, "缺少结束时间", Toast.LENGTH_SHORT).show();
				}else if ("BOOK_DEV_ENDTIME_FORMAT_ERROR".equals(fromJson.retStr)) {
					Toast.makeText(mContext, "结束时间格式不对", Toast.LENGTH_SHORT).show();
				}else if ("BOOK_DEV_STARTTIME_AFTER_ENDTIME".equals(fromJson.retStr)) {
					Toast.makeText(mContext, "开始时间在预约时间之后", Toast.LENGTH_SHORT).show();
				}else if ("BOOK_DEV_TIME_CONFLICT".equals(fromJson.retStr)) {
					Toast.makeText(mContext, "预约时间冲突，房间已被占用", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void error(String json) {
				Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
	// 预约成功
	public void Orderroomok (){
		// Opens the booking confirmation activity after the server reports success.
		Intent intent =new Intent();
		intent.setClass(mContext, OrderRoomOkActivity.class);
		startActivity(intent);
	}
}
