/*
 * Runs a field sign-in screen. On setup it shows the weekday and time, starts a single AMap
 * location request and asks the server for the sign-in count. A successful location fix stores the
 * coordinates and a combined address, then enables the commit button and shows a static map and
 * the address. submit posts that stored location, and success handles both server replies: it
 * shows the count, or it shows a confirmation alert. The alert's button fetches the count again.
 */
package com.cylebex;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.jalrerex.alert.AlertView;
import com.jalrerex.alert.OnItemClickListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalnonix.bean.AttendanceCount;
import com.dalnonix.bean.LoginResult;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataSupTool;
import com.cylebex.tools.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

@ContentView(R.layout.activity_sign_in)
public class SignInActivity extends BaseActivity implements AMapLocationListener, AFNetworking.Response, OnItemClickListener{

	/**
	 * Created in initData and released in onDestroy, so onDestroy depends on initData having run
	 * first.
	 */
	AMapLocationClient locationClient = null;
	AMapLocationClientOption locationOption = null;
	/**
	 * The handler is built with the activity on the main thread, so runnables posted to it can
	 * safely touch views.
	 */
	Handler handler = new Handler();
	
	@ViewInject(R.id.iv_sign_in_icon)
	ImageView iv_sign_in_icon;
	@ViewInject(R.id.tv_sign_in_user_name)
	TextView tv_sign_in_user_name;
	
	@ViewInject(R.id.tv_sign_in_count)
	TextView tv_sign_in_count;
	
	@ViewInject(R.id.iv_sign_in_map)
	ImageView iv_sign_in_map;
	@ViewInject(R.id.tv_sign_in_site)
	TextView tv_sign_in_site;
	@ViewInject(R.id.tv_sign_in_site_exact)
	TextView tv_sign_in_site_exact;
	
	@ViewInject(R.id.tv_sign_in_date)
	TextView tv_sign_in_date;
	@ViewInject(R.id.tv_sign_in_time)
	TextView tv_sign_in_time;
	
	@ViewInject(R.id.btn_sign_insite_commit)
	Button btn_sign_insite_commit;
	
	/**
	 * -1 means no fix has arrived yet, and submit tests longitude against it. sendStreet holds the
	 * address assembled in onLocationChanged and is later sent with the sign-in.
	 */
	double longitude = -1, latitude = -1;
	String sendStreet = "";
	
	@Override
	public void initFindViewById() {
	}

	@Override
	public void initData() {
		//初始化标题
		mTitle = "外勤签到";
		setTitleTheme(YanTheme.WhiteBG);
		
		//初始化星期和时间
		String weekDay[] = {"星期日", "星期一", "星期二","星期三", "星期四", "星期五", "星期六"};  
		Calendar calendar = Calendar.getInstance();  
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index from 0
		// to 6 into weekDay. For example, Wednesday is 4, which gives index 3.
		int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;  
		SimpleDateFormat dateFromart = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		SimpleDateFormat timeFromart = new SimpleDateFormat("HH:mm", Locale.getDefault());
		String date = dateFromart.format(calendar.getTime());
		String time = timeFromart.format(calendar.getTime());
		tv_sign_in_date.setText(weekDay[w] + ":" + date);
		tv_sign_in_time.setText("当前时间:" + time);
		
		//初始化地图定位
		locationClient = new AMapLocationClient(getApplicationContext());
		//初始化定位参数
		locationOption = new AMapLocationClientOption();
		//设置定位模式为省电模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		//设置定位监听
		locationClient.setLocationListener(this);
		//设置为true定位需要返回地址，为false定位不需返回地址
		locationOption.setNeedAddress(true);
		// 设置是否只定位一次
		locationOption.setOnceLocation(true);
		
		//给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
		//启动定位
		locationClient.startLocation();
		
		//初始化用户信息
		LoginResult.Inner user = MyApplication.getInstance().user;
		if(user != null) {
			AFNetworking.getInstance().dispaly(mContext, iv_sign_in_icon, user.imageUrl, R.drawable.iv_address_book_icon);
			tv_sign_in_user_name.setText(user.name);
		}
		
		// Kept disabled until onLocationChanged gets a fix without error and enables it, so no
		// sign-in goes out without an address.
		btn_sign_insite_commit.setEnabled(false);
		
		//初始化签到信息
		HashMap<String, String> map = new HashMap<>();
		map.put("curDate", DataUtils.getCurrentDate());
		// The reply comes back in success, which recognises it by its SIGN_COUNT_OK retStr.
		AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_get_sign_count", map, this);
	}

	void setCount(TextView tv_sign_in_count, int count){
		// Reads a stored template by key, puts count into it with String.format, and renders the
		// result as HTML so any markup in the template shows styled.
		String value = DataSupTool.getStatistTime("signInCount", mContext, "my_statist_time.xml");
		value = String.format(value, count);
	    tv_sign_in_count.setText(Html.fromHtml(value));
	}
	
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// 定位失败（如无权限、无信号）时没有地址，签到按钮保持不可用
		if (aMapLocation.getErrorCode() != 0) return;
		StringBuilder sb = new StringBuilder();
		String province = aMapLocation.getProvince();
		String city = aMapLocation.getCity();
		String district = aMapLocation.getDistrict();
		String street = aMapLocation.getStreet();
		String streetNum = aMapLocation.getStreetNum();
		longitude = aMapLocation.getLongitude();
		latitude = aMapLocation.getLatitude();
		
		sb.append(province);
		// When the province and city names are equal, the city is skipped so the same name is not
		// written twice.
		if(!province.equals(city))
			sb.append(city);
		sb.append(district);
		sb.append(street);
		sb.append(streetNum);
		
		sendStreet = sb.toString();
		
		// View changes are posted through handler so they run on the main thread whatever thread
		// delivered the location.
		handler.post(new Runnable() {
			
			@SuppressLint("DefaultLocale")
			@Override
			public void run() {
				btn_sign_insite_commit.setEnabled(true);
				// The map is requested at the view's current pixel size at zoom 10, with longitude
				// before latitude in both the centre and the marker.
				int width = iv_sign_in_map.getWidth();
				int height = iv_sign_in_map.getHeight();
				String url = "http://restapi.amap.com/v3/staticmap?location=%f,%f&zoom=%d&size=%d*%d&markers=mid,,A:%f,%f&key=YOUR_AMAP_KEY";
				AFNetworking.getInstance().dispaly(mContext, iv_sign_in_map, String.format(url, longitude, latitude, 10, width, height, longitude, latitude), R.drawable.ic_launcher);
				tv_sign_in_site.setText(district);
				// sb holds the same text that was stored in sendStreet.
				tv_sign_in_site_exact.setText(sb.toString());
			}
		});
	}

	public void submit(View view) {
		// longitude keeps its -1 marker until a location arrives, so this tests whether locating
		// has finished.
		if(longitude != -1) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("latitude", latitude + "");
			map.put("longitude", longitude + "");
			map.put("address", sendStreet);
			AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_sign", map, this);
		}else {
			Toast.makeText(mContext, "请等待定位完成", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void success(String result) {
		Gson gson = new Gson();
		AttendanceCount fromJson = gson.fromJson(result, AttendanceCount.class);
		// Both requests share this callback, and retStr tells the count reply apart from the
		// sign-in reply.
		if("SIGN_COUNT_OK".equals(fromJson.retStr)){
			Integer signCount = fromJson.retData.get("signCount");
			setCount(tv_sign_in_count, signCount);
		}else if("SIGN_OK".equals(fromJson.retStr)){
			// this is passed both as the context and as the item listener, so pressing the button
			// calls onItemClick.
			new AlertView("签到成功", null, null, new String[]{"确定"}, null, this, AlertView.Style.Alert, this).show();
		}
	}
	
	@Override
	public void error(String result) {
		
	}
	
	@Override
	public void onItemClick(Object o, int position) {
		// After the user confirms, the count is fetched again with the same request initData
		// makes, so the display includes the new sign-in.
		HashMap<String, String> map = new HashMap<>();
		map.put("curDate", DataUtils.getCurrentDate());
		AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_get_sign_count", map, this);
	}

	@Override
	protected void onDestroy() {
		// Stops locating and frees the client before the activity goes away.
		locationClient.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

}
