/*
 * Runs the launch flow: on a first launch, or when opened with the "isShow" extra, it shows a
 * three-page welcome banner; otherwise it shows the splash layout and asks the server for the
 * newest app version. A newer version brings up either a forced dialog that downloads and installs
 * the APK in place, or an optional dialog that hands the download to DownloadService. In every
 * other case control goes to autoLogin, which replays the saved credentials against the login
 * endpoint and then opens HomeActivity or LoginActivity. Each path that leaves the screen calls
 * finish(), so this activity does not stay on the back stack.
 */
package com.cylebex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.jalrerex.alert.AlertView;
import com.jalrerex.alert.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.dalnonix.bean.LoginResult;
import com.dalnonix.bean.UpdateInfoBean;
import com.cylebex.DownloadService;
import com.cylebex.MyApplication;
import com.cylebex.MyLocationService;
import com.cylebex.R;
import com.cylebex.task.SaveUserTask;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataUtils;
import com.cylebex.tools.RegisterTask;
import com.cylebex.tools.SharedPreferenceUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {
	/**
	 * Request code passed to startActivityForResult when the downloaded APK is handed to the
	 * package installer.
	 */
	private static int INSTALL_REQUEST = 112;
	private Intent intent;
	private Context ctx;
	public SharedPreferences sp;
	/**
	 * Set to true once a forced download starts; onKeyDown reads it so the back key cannot close
	 * the dialog during a mandatory update.
	 */
	private boolean isDownloading = false;


	/**
	 * Picks welcome or splash from the stored "isFirst" flag, which defaults to true when it has
	 * never been written.
	 */
	private void checkIsFirst() {
		boolean isFirst = (boolean) SharedPreferenceUtils.getParam(this, "isFirst", true);
		if(isFirst) {
			//第一次进入
			setContentView(R.layout.activity_welcome);
			// The flag is cleared before the pages are shown, so the next launch takes the splash
			// path even if the user leaves the welcome pages early.
			SharedPreferenceUtils.setParam(this, "isFirst", false);
			showWelcome(false);
		} else {
			//否
			setContentView(R.layout.activity_splash);
			getVersion();
		}
	}

	/**
	 * isShow true means the pages were reopened from inside the app, so the button finishes this
	 * activity; false means a first launch, so the button goes on to the login screen.
	 */
	private void showWelcome(boolean isShow) {
		ConvenientBanner convenientBanner = (ConvenientBanner) findViewById(R.id.cb_welcome);
		Integer[] images = {R.drawable.image_welcome_1,R.drawable.image_welcome_2,R.drawable.image_welcome_3};
		final Button btnLogin = (Button) findViewById(R.id.btn_welcome_login);
		List listImage = Arrays.asList(images);
		if(isShow) {
			btnLogin.setText("返回应用");
		}else {
			btnLogin.setText("立即体验");
		}
		convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
			@Override
			public LocalImageHolderView createHolder() {
				return new LocalImageHolderView();
			}},listImage)
				.setPageIndicator(new int[] {R.drawable.icon_welcome_gone,R.drawable.icon_welcome_visible})
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						Log.d("SplashActivity", "position:"+position);
						// Page 2 is the last of the three images, so the button shows only on the
						// final page and hides again if the user swipes back.
						if(position==2)
							btnLogin.setVisibility(View.VISIBLE);
						else
							btnLogin.setVisibility(View.GONE);
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				})
			;
		// Auto-turning and looping are turned off so the user pages through by hand and cannot
		// wrap from the last page back to the first.
		convenientBanner.stopTurning();
		convenientBanner.setCanLoop(false);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShow)
					SplashActivity.this.finish();
				else
					goToLogin();
			}
		});
	}

	private void getVersion() {
		// If the package lookup throws, the installed version is taken as 1, so any server version
		// of 2 or more still offers an update.
		int versionCode = 1;
		try {
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		checkUpdate(versionCode);
	}

	/**
	 * Uses the stored login flag only to choose a path; doLogin then checks that a user name was
	 * actually saved.
	 */
	private void autoLogin() {
		if (isLogin()) {
			doLogin();
		} else {
			goToLogin();
		}
	}

	/**
	 * Every outcome continues the flow: a bad retStr or a network error goes straight to
	 * autoLogin, and an up-to-date app does the same.
	 */
	private void checkUpdate(final int versionCode) {

		final String url = "http://www.cloud-service.example/CloudAndroidService/android/json_getAppVersion";
		Map<String, String> map = new HashMap<>();//上传服务器的参数
		AFNetworking.getInstance().post(url, map, new AFNetworking.Response() {
			@Override
			public void success(String json) {
				DataUtils.outLog(json);
				Gson gson = new Gson();
				UpdateInfoBean updateInfoBean = gson.fromJson(json, UpdateInfoBean.class);
				if ("CHECK_UPDATE_OK".equals(updateInfoBean.retStr)) {
					//服务器保存的数据和相应的参数
					String isMust = updateInfoBean.retData.isMust;
					final int updateVersion = Integer.parseInt(updateInfoBean.retData.version);
					final String updateUrl = updateInfoBean.retData.address;

					// Plain integer comparison: a server version of "15" against an installed
					// versionCode of 14 shows the dialog, while 14 against 14 skips it.
					if (updateVersion > versionCode) {
						// Only the exact string "1" marks a forced update; any other value gives
						// the optional dialog.
						if (isMust.equals("1"))
							//如果是强制更新
							showUpdateDialog(true,updateUrl,updateInfoBean.retData.mssage);

						else
							//如果是非强制更新
							showUpdateDialog(false, updateUrl, updateInfoBean.retData.mssage);
					} else {
						autoLogin();
					}
				} else {
					//检查版本失败，取消显示
					autoLogin();
				}
			}
			@Override
			public void error(String json) {
				autoLogin();
			}
		});
	}
	private AlertView mAlertView;
	/**
	 * The forced dialog has no buttons and cannot be cancelled, and its download starts at once;
	 * the optional dialog offers "就不" and "更新".
	 */
	private void showUpdateDialog(boolean isMust, final String updateUrl,String mssage) {
		if (isMust) {
			mAlertView = new AlertView("提示,正在下载", mssage, null, null, null,
					this, AlertView.Style.Alert, null);
			View v = LayoutInflater.from(this).inflate(R.layout.upload_view, null);
			mAlertView.addExtView(v);
			final NumberProgressBar  numberProgressBar = (NumberProgressBar) v.findViewById(R.id.nb_upload_progress);

			downLoadAndInstallApk(updateUrl,numberProgressBar);
			mAlertView.setCancelable(false).show();
		} else {
			mAlertView = new AlertView("提示", mssage, "就不",
					new String[]{"更新"},
					null,
					this, AlertView.Style.Alert, new OnItemClickListener() {
				public void onItemClick(Object o, int position) {
					// -1 is the cancel button ("就不"), 0 is the first entry of the others array
					// ("更新").
					if(position == -1) {
						autoLogin();
					}else if (position == 0) {
						// The download runs in DownloadService, so login goes ahead at once
						// without waiting for the file.
						startDownload(updateUrl);
						autoLogin();
					}
				}
			});
			mAlertView.setCancelable(false).show();
		}
	}

	protected void downLoadAndInstallApk(String updateUrl, final NumberProgressBar numberProgressBar) {
		isDownloading = true;
		HttpUtils httpUtils = new HttpUtils();
		// 下载到本应用自己的目录（同DownloadService），不放公共的/sdcard
		final String targetPath = new File(getExternalFilesDir(null), "update.apk").getAbsolutePath();

		httpUtils.download(updateUrl, targetPath , new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// 成功后，我们立即安装刚下载完成的apk
				File newApk = responseInfo.result;
				// The installer is launched only when the file exists and passes the package-name
				// and signature check; otherwise a toast is shown and the activity closes.
				if(newApk.exists() && isSignedLikeThisApp(ctx, newApk)){
					Intent intent = new Intent();  
					intent.setAction(Intent.ACTION_VIEW);  
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setDataAndType(Uri.fromFile(newApk), "application/vnd.android.package-archive");  
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					startActivityForResult(intent, INSTALL_REQUEST);

					// The activity finishes right after handing the APK to the installer, so no
					// result for INSTALL_REQUEST arrives here.
					finish();
				}else {
					Toast.makeText(ctx, "未知错误", Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ctx, "下载失败，请检查您的网络", Toast.LENGTH_SHORT).show();
				finish();
			}
			
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				super.onLoading(total, current, isUploading);
				System.out.println((((double)current/(double)total)*100)+" +++++++");
				// Percent is current over total times 100, cut to an int: 500,000 of 2,000,000
				// bytes gives 25.
				numberProgressBar.setProgress((int)(((double)current/(double)total)*100));
			}
		});

	}


	/**
	 * Returns true only when the archive declares this app's package name and its signature array
	 * equals the installed one element by element, in the same order; an unreadable archive, an
	 * empty signature list or a failed lookup all give false.
	 */
	public static boolean isSignedLikeThisApp(Context context, File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void startDownload(String updateUrl) {
		Intent intent = new Intent(ctx, DownloadService.class);
		intent.putExtra("url", updateUrl);
		startService(intent);
	}
	
	/**
	 * Started from initFindViewById on every entry, including the welcome-only path.
	 */
	private void startLocation() {
		Intent intent = new Intent(ctx, MyLocationService.class);
		startService(intent);
	}

	/**
	 * Reads "LOGIN" from the private "cylebex" preferences file and also stores that handle in the
	 * public sp field.
	 */
	private Boolean isLogin() {
		sp = getSharedPreferences("cylebex", Context.MODE_PRIVATE);
		return sp.getBoolean("LOGIN", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	public void onClick(View v) {

	}



	@Override
	public void initFindViewById() {
		// ctx is set first because the download callbacks, startDownload, startLocation, doLogin
		// and toHome all use it.
		ctx = this;
		Intent intent = getIntent();

		startLocation();
		// The "isShow" extra skips the first-launch check and the update check, so reopening the
		// pages never triggers login or download.
		boolean isShow = intent.getBooleanExtra("isShow", false);
		if(isShow) {
			setContentView(R.layout.activity_welcome);
			showWelcome(true);
		}else {
			checkIsFirst();
		}

	}

	@Override
	public void initData() {
		MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);    
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	protected void doLogin() {
		//自动登录操作
		Map<String, String> map = new HashMap<String, String>();
		final String userName = (String) SharedPreferenceUtils.getParam(ctx, "userName", "");
		final String userPwd = (String) SharedPreferenceUtils.getParam(ctx, "userPwd", "");
		// With no saved user name there is nothing to replay, so the login screen opens without a
		// network call.
		if(userName.equals("")) {
			goToLogin();
		} else {
			map.put("mobile", userName);
			map.put("password",userPwd);
			final String url = "http://www.cloud-service.example/CloudAndroidService/android/json_login";
			AFNetworking.getInstance().post(url, map, new AFNetworking.Response() {
				@Override
				public void success(String json) {
					DataUtils.outLog(json);
					Gson gson = new Gson();
					LoginResult fromjson = gson.fromJson(json, LoginResult.class);
					if ("LOGIN_OK".equals(fromjson.retStr)) {
						//登陆成功，保存账号密码
						LoginResult.Inner user = fromjson.retData;
						// The push alias is registered with the user id on a separate thread, and
						// only when the application already holds an alias.
						if(MyApplication.getInstance().alias!=null) {
							new Thread(RegisterTask.create(MyApplication.getInstance().alias,user.userId+"")).start();
						}

						// The logged-in user is kept on the application singleton, and the
						// credentials and LOGIN flag are saved again before HomeActivity opens.
						MyApplication.getInstance().user = user;
						SharedPreferenceUtils.setParam(ctx, "userName", userName);
						SharedPreferenceUtils.setParam(ctx, "userPwd", userPwd);
						SharedPreferenceUtils.setParam(ctx, "LOGIN", true);
						SaveUserTask.create(mContext).start();
						toHome();
					} else {
						// Known failure codes get their own toast; any other retStr goes to the
						// login screen with no message.
						if (fromjson.retStr.equals("LOGIN_NEED_MOBILE")) {
							Toast.makeText(getApplicationContext(), "需要手机号", Toast.LENGTH_SHORT).show();
						} else if (fromjson.retStr.equals("LOGIN_NEED_PASSWORD")) {
							Toast.makeText(getApplicationContext(), "缺少密码", Toast.LENGTH_SHORT).show();
						} else if (fromjson.retStr.equals("LOGIN_ERROR_PWD")) {
							Toast.makeText(getApplicationContext(), "密码错误", Toast.LENGTH_SHORT).show();
						} else if (fromjson.retStr.equals("LOGIN_NO_USER")) {
							Toast.makeText(getApplicationContext(), "用户名不存在", Toast.LENGTH_SHORT).show();
						}
						//登陆失败
						goToLogin();
					}
				}
				@Override
				public void error(String json) {
					Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
					goToLogin();
				}
			});
		}

	}

	private void goToLogin() {
		intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	public void toHome() {
        Intent intent = new Intent();
        intent.setClass(ctx, HomeActivity.class);
        startActivity(intent);
        this.finish();
	}



	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// While an update dialog is showing, the back key never reaches super: during a forced
			// download nothing happens, and for the optional dialog it acts like "就不", closing the
			// dialog and going on to login.
			if(mAlertView!=null&&mAlertView.isShowing()) {
				if(!isDownloading) {	
					mAlertView.dismiss();
					autoLogin();
				}
				return false;
			}			
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Banner page holder: createView makes one ImageView stretched to fill the page, and UpdateUI
	 * sets the drawable resource id for the page shown.
	 */
	public class LocalImageHolderView implements Holder<Integer> {
		private ImageView imageView;
		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, Integer data) {
			imageView.setImageResource(data);
		}
	}
}
