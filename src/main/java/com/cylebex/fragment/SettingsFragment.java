/*
 * Settings screen. Most rows open another activity: password change, new messages, about, or
 * feedback. The version row checks for an update: it reads the installed versionCode, posts to a
 * version service and compares the returned numeric version. If the server's version is higher, it
 * starts DownloadService with the download address, and the iv_setting_upload icon spins until
 * either callback clears it. The logout row blanks stored credentials and the login flag, drops
 * the cached user, stops JPush pushes, opens LoginActivity and calls finish().
 */
package com.cylebex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.jalrerex.alert.AlertView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalnonix.bean.UpdateInfoBean;
import com.cylebex.DownloadService;
import com.cylebex.MyApplication;
import com.cylebex.R;
import com.cylebex.activity.FeedBackActivity;
import com.cylebex.activity.LoginActivity;
import com.cylebex.activity.activity.AboutBiometricsActivity;
import com.cylebex.activity.activity.ChangePasswordActivity;
import com.cylebex.activity.activity.NewMessageActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataUtils;
import com.cylebex.tools.SharedPreferenceUtils;
import com.cylebex.tools.UpdateInfoService;

import java.util.HashMap;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
	LinearLayout changepassword, newmessage, aboutbiometrics, version, outapp,
	feedBack;
	/**
	 * Preferences file named "cylebex" in private mode, opened in createFragmentView.
	 */
	public SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private UpdateInfoBean.RetDataBean info;
	AlertView mAlertView;
	private ProgressDialog progressDialog;
	TextView tv_setting_versionName;
	ImageView iv_setting_upload;
	UpdateInfoService updateInfoService;
	@OnClick(R.id.back)
	public void iv_2_menu(View v){
		if(controllMenu!=null)
		controllMenu.openMenu();
	}
	@Override
	public View createFragmentView() {
		mTitle="设置";
		// Needs an attached activity, since getActivity() is dereferenced here.
		sp = getActivity().getSharedPreferences("cylebex", Context.MODE_PRIVATE);
		return setContentView(R.layout.fragment_settings);
	}

	@Override
	public void initFindViewById() {
		changepassword = (LinearLayout) findViewById(R.id.ll_frasettings_changepassword);
		newmessage = (LinearLayout) findViewById(R.id.ll_frasettings_newmessage);
		aboutbiometrics = (LinearLayout) findViewById(R.id.ll_frasettings_aboutbiometrics);
		version = (LinearLayout) findViewById(R.id.ll_frasettings_VersionUpdate);
		outapp = (LinearLayout) findViewById(R.id.ll_frasettings_outapp);
		tv_setting_versionName = (TextView) findViewById(R.id.tv_setting_versionName);
		iv_setting_upload = (ImageView) findViewById(R.id.iv_setting_upload);
		feedBack=(LinearLayout)findViewById(R.id.ll_frasettings_feedBack);

		changepassword.setOnClickListener(this);
		newmessage.setOnClickListener(this);
		aboutbiometrics.setOnClickListener(this);
		version.setOnClickListener(this);
		outapp.setOnClickListener(this);
		feedBack.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		// Shows the installed versionName with a "v" prefix; if the package lookup fails,
		// getVersion returns "" and only "v" is shown.
		tv_setting_versionName.setText("v" + getVersion());
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch; only its target class differs, and the update branch
		// never starts it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_frasettings_changepassword:
			intent.setClass(mContext, ChangePasswordActivity.class);
			startActivity(intent);

			break;
		case R.id.ll_frasettings_newmessage:
			intent.setClass(mContext, NewMessageActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_frasettings_aboutbiometrics:
			intent.setClass(mContext, AboutBiometricsActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_frasettings_feedBack:
			intent.setClass(mContext, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_frasettings_VersionUpdate:
			checkUpdate();
			break;

		case R.id.ll_frasettings_outapp:
			intent.setClass(mContext, LoginActivity.class);
			// Blanks the saved user name and password and sets LOGIN to false before leaving.
			SharedPreferenceUtils.setParam(mContext, "userName", "");
			SharedPreferenceUtils.setParam(mContext, "userPwd", "");
			SharedPreferenceUtils.setParam(mContext, "LOGIN", false);
			
			// Clearing the shared user means screens such as StatisticsCompanyFragment take their
			// null-user path afterwards.
			MyApplication.getInstance().user = null;
			//停止推送
			JPushInterface.stopPush(mContext);
			// LoginActivity is started first, then finish() is called.
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}
	// 检查版本更新
		private void checkUpdate() {
			Toast.makeText(mContext, "正在检查版本更新..", Toast.LENGTH_SHORT).show();
			startAnimation();
			// Fallback of 1, kept if the package lookup throws.
			int versionCode = 1;// 安装包版本
			try {
				versionCode =  getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Copied into a final local so the anonymous callback can read it.
			final int finalVersionCode = versionCode;
			HashMap<String, String> map = new HashMap<String, String>();
			// Posts an empty parameter map.
			AFNetworking.getInstance().post("http://www.service-host.example/CloudAndroidService/android/json_getAppVersion", map,
					new AFNetworking.Response() {
						@Override
						public void success(String json) {
							// The spin is stopped before parsing, so it ends even when the reply
							// reports failure.
							iv_setting_upload.clearAnimation();
							DataUtils.outLog(json);
							UpdateInfoBean updateInfoBean = new Gson().fromJson(json,
									UpdateInfoBean.class);
							if ("CHECK_UPDATE_OK".equals(updateInfoBean.retStr)) {
								// The server version is parsed as an integer, and a non-numeric
								// value throws NumberFormatException here. For example, server "5"
								// against installed 4 starts a download, while 4 against 4 shows
								// the up-to-date toast.
								int updateVersion = Integer
										.parseInt(updateInfoBean.retData.version);
								String updateUrl = updateInfoBean.retData.address;
								if (updateVersion > finalVersionCode) {
									showUpdateDialog(true, updateUrl,
											updateInfoBean.retData.mssage);
								} else {
									Toast.makeText(mContext, "当前版本已是最新",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(mContext, "检查更新失败",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void error(String json) {
							Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
							iv_setting_upload.clearAnimation();
						}
					});
		}

		private void startAnimation() {
			Log.d("SettingsFragment", "开始动画");
			AnimationSet as = new AnimationSet(true);
			// Rotates 0 to 360 degrees around the icon's own centre, 1000 ms per turn. A repeat
			// count of 100 means up to 101 turns, about 101 seconds, unless clearAnimation ends it
			// sooner.
			RotateAnimation ra = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(1000);
			// Fill-after keeps the icon at its final angle when the animation ends.
			ra.setFillAfter(true);
			ra.setFillEnabled(true);
			ra.setRepeatCount(100);
			as.addAnimation(ra);
			// A linear interpolator keeps the spin speed constant instead of easing at each turn.
			as.setInterpolator(new LinearInterpolator());
			iv_setting_upload.startAnimation(as);
		}

		/*
		 * 提示并开始下载新版本
		 */
		private void showUpdateDialog(boolean isMust, final String updateUrl, String content) {
			// No dialog is shown: it toasts, then hands the download address to DownloadService
			// under the "url" extra.
			Toast.makeText(mContext, "检测到新版本，正在下载", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(mContext, DownloadService.class);
			intent.putExtra("url", updateUrl);
			mContext.startService(intent);
		}

		 private String getVersion() {  
		        String version = "";  
			try {
				// Returns versionName, or "" when the package lookup throws.
				version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return version;
		 }
		
}
