/*
 * Scans a QR code and posts its text as "eqpNum" to the device-registration service, then shows a
 * message for the retStr it gets back. The camera starts in onResume and stops in onPause,
 * handleResult and onDestroy. After a scan the scanner is hidden and the result panel is shown.
 */
package com.cylebex;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yannan.qrcode.QRCodeView;
import com.yannan.qrcode.ScanView;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.AFNetworking;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**注册机器码
 *
 */
@ContentView(R.layout.activity_register_qr_code)
public class RegisterQrCodeActivity extends BaseActivity implements
		QRCodeView.ResultHandler,AFNetworking.Response {
	
	@ViewInject(R.id.scanview)
	ScanView mQRCodeView;
	/**结果对话框*/
	@ViewInject(R.id.fl_result)
	FrameLayout fl_result;
	/**结果*/
	@ViewInject(R.id.tv_msg)
	TextView tv;

	@Override
	public void initFindViewById() {
	}

	@Override
	public void initData() {
		mTitle = "注册机器码";
		setTitleTheme(YanTheme.WhiteBG);
		// onResume repeats these two calls and also starts the camera, so scanning resumes every
		// time the screen comes back.
		mQRCodeView.setResultHandler(this);
		mQRCodeView.startSpot();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mQRCodeView.stopCamera();
	}

	@Override
	public void handleResult(String rawResult) {
		// The scanner is stopped and hidden before the request, so the result panel takes its
		// place until the reply arrives.
		mQRCodeView.stopCamera();
		mQRCodeView.setVisibility(View.GONE);
		fl_result.setVisibility(View.VISIBLE);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("eqpNum", rawResult);
		AFNetworking.getInstance().post("http://service.example/CloudAndroidService/android/json_dev_register",
				map, this);
	}

	@Override
	public void handleCameraError() {
		//相机打开失败
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mQRCodeView.setResultHandler(this);
		mQRCodeView.startSpot();
		mQRCodeView.startCamera();
	}

	@Override
	protected void onPause() {
		// The camera is released before the superclass pause runs.
		mQRCodeView.stopCamera();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void success(String jsonbuffer) {
		try {
			// getString throws JSONException if the body is not JSON or has no retStr, and the
			// catch below shows the generic failure text. A retStr value not listed here leaves
			// the message unchanged.
			String value = new JSONObject(jsonbuffer).getString("retStr");
			if(value.equals("DEV_REG_OK")) {
				tv.setText("已向云端申请注册指静脉，请耐心关注设备端提示信息。");
			}else if(value.equals("DEV_REG_NEED_MOBILE")){
				tv.setText("缺少手机信息");
			}else if(value.equals("DEV_REG_NEED_EQUIPMENT_NUMBER")){
				tv.setText("缺少设备信息");
			}else if(value.equals("DEV_REG_NO_DEV_INFO")){
				tv.setText("扫描的序列号无效");
			}else if(value.equals("DEV_REG_NO_USER")){
				tv.setText("手机用户未注册");
			}else if(value.equals("DEV_REG_NEED_USER_IN_ORGNIZATION")){
				tv.setText("手机用户与设备不在同一公司，无法注册");
			}else if(value.equals("DEV_REG_FAILED")){
				tv.setText("未知错误");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			tv.setText("未知错误");
		}
	}

	@Override
	public void error(String json) {
	}

}
