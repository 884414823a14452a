/*
 * Runs the sign-in screen. It shows the app version, pre-fills the stored phone number and
 * password when a saved LOGIN flag is true, validates the fields, and posts the phone number and
 * hashed password to the login service. A LOGIN_OK reply stores the user on MyApplication,
 * optionally starts an alias registration thread, and saves credentials and the LOGIN flag to
 * shared preferences. It then starts SaveUserTask and replaces this screen with HomeActivity. The
 * other buttons open registration, password reset or one of two help pages.
 */
package com.cylebex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalnonix.bean.LoginResult;
import com.cylebex.MyApplication;
import com.cylebex.R;
import com.cylebex.task.SaveUserTask;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataUtils;
import com.cylebex.tools.RegisterTask;
import com.cylebex.tools.SharedPreferenceUtils;
import com.cylebex.tools.StringEncrypt;
import com.cylebex.tools.Stringtools;

import java.util.HashMap;

/*
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText etusername;
	private EditText etpassword;
	private Button login;
	private Button register;
	private Button btnForgetPwd;
	private Button btnNoviceHelp;
	private Button btnContactUS;
	private TextView tvVersion;
	private Context ctx;
	/**
	 * Static handle set in initData to the most recent instance.
	 */
	public static LoginActivity instancesp = null;

	@Override
	public void initFindViewById() {
		setContentView(R.layout.activity_login_2);
		etusername = (EditText) findViewById(R.id.et_login_username);
		etpassword = (EditText) findViewById(R.id.et_login_password);
		login = (Button) findViewById(R.id.btn_login);
		register = (Button) findViewById(R.id.btn_register);
		btnForgetPwd = (Button) findViewById(R.id.bt_login_forgetPwd);
		btnNoviceHelp = (Button) findViewById(R.id.bt_login_noviceHelp);
		btnContactUS = (Button) findViewById(R.id.bt_login_contactUS);
		tvVersion = (TextView) findViewById(R.id.tv_login_version);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		btnForgetPwd.setOnClickListener(this);
		btnNoviceHelp.setOnClickListener(this);
		btnContactUS.setOnClickListener(this);
	}

	/*
	 * 获取版本名称
	 */
	private String getVersionName() {
		// Returned as null when the package lookup throws.
		String version = null;

		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0表示不附加额外标志
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
			DataUtils.outLog("" + packInfo.versionName);
			DataUtils.outLog("" + packInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(getClass().getSimpleName(), e.getMessage());
			e.printStackTrace();
		}
		return version;

	}

	/*
	 * 读取数据
	 */
	@Override
	public void initData() {
		// ctx must be set before isLogin and the preference reads below, which pass it to
		// SharedPreferenceUtils.
		ctx = this;
		instancesp = this;
		initFindViewById();
		tvVersion.setText("点道v" + getVersionName() + "版");
		DataUtils.outLog("" + isLogin());
		if (isLogin()){
			// The stored password is the value sent at the last successful login, so a
			// 64-character hash passes through login() unchanged instead of being hashed again.
			String userName = (String) SharedPreferenceUtils.getParam(ctx, "userName", "");
			String userPwd = (String) SharedPreferenceUtils.getParam(ctx, "userPwd", "");
			etusername.setText(userName);
			etpassword.setText(userPwd);
		}		
	}

	@Override
	public void onClick(View view) {
		// 实例化Intent对象
		Intent intent = new Intent();
		// 开关语句
		switch (view.getId()) {
		case R.id.bt_login_forgetPwd:
			// 设置跳转对象
			intent.setClass(ctx, RegisterActivity.class);
			// One RegisterActivity serves both flows: false here for password reset, true from the
			// register button.
			intent.putExtra("isRegister", false);
			// 进入activity
			startActivity(intent);
			break;
		case R.id.bt_login_noviceHelp:
			intent.setClass(ctx, LoginAdditiveActivity.class);// 必须是Context类型
			// Both help buttons open LoginAdditiveActivity and differ only in this extra's value.
			intent.putExtra("activity_name", "noviceHelp");
			startActivity(intent);// 进入activity
			break;
		case R.id.bt_login_contactUS:
			intent.setClass(ctx, LoginAdditiveActivity.class);
			intent.putExtra("activity_name", "contactUS");
			startActivity(intent);// 进入activity
			break;
		case R.id.btn_login:
			if (etcheck()) {
				login();
			}
			break;
		case R.id.btn_register:
			// 设置跳转对象
			intent.setClass(ctx, RegisterActivity.class);
			intent.putExtra("isRegister", true);
			// 进入activity
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断用户名及密码是否已正确填写
	 */
	public boolean etcheck() {
		boolean isTrue = false;

		// Checks run in order and stop at the first failure, so at most one toast shows. The phone
		// number must be non-empty and pass Stringtools.isNumber, and then the password must be
		// non-empty.
		if (etusername.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (!Stringtools.isNumber(etusername.getText().toString()
				.trim())) {
			Toast.makeText(getApplicationContext(), "手机号填写错误", Toast.LENGTH_SHORT).show();
		} else if (etpassword.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			isTrue = true;
		}
		return isTrue;
	}

	/**
	 * 登录
	 */
	public void login() {
		HashMap<String, String> map = new HashMap<String, String>();// 定义map，用来封装信息
		map.put("mobile", etusername.getText().toString().trim());
		String pwd;
		// 64位长度视为已加密的密码，否则先做SHA-256
		if (etpassword.getText().toString().trim().length() == 64) {
			pwd = etpassword.getText().toString().trim();
		} else {
			pwd = StringEncrypt.EncryptBySHA_256(etpassword.getText()
					.toString().trim());
		}
		map.put("password", pwd);
		// Final copy so the anonymous callback can save the same value that was sent.
		final String finalPwd = pwd;

		// 调用网络请求
		AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_login", map, new AFNetworking.Response() {

			@Override
			public void success(String json) {
				// 用gson解析
				Gson gson = new Gson();
				DataUtils.outLog(json);
				LoginResult fromjson = gson.fromJson(json, LoginResult.class);
				
				// 登录成功
				if ("LOGIN_OK".equals(fromjson.retStr)) {
					// 获取用户对象
					LoginResult.Inner user = fromjson.retData;
					// 保存用户信息到全局
					MyApplication.getInstance().user = user;

					// Alias registration with the user id runs on its own thread, and only when an
					// alias is already known.
					if (MyApplication.getInstance().alias != null) {
						new Thread(RegisterTask.create(
								MyApplication.getInstance().alias,
								"" + user.userId)).start();
					}
					SharedPreferenceUtils.setParam(ctx, "userName", etusername
							.getText().toString().trim());
					// Saving the sent value rather than the typed text lets the pre-fill in
					// initData round-trip through the 64-character check.
					SharedPreferenceUtils.setParam(ctx, "userPwd", finalPwd);
					SharedPreferenceUtils.setParam(LoginActivity.this, "LOGIN",
							true);
					// 保存用户信息
					SaveUserTask.create(mContext).start();
					// toHome finishes this screen, so pressing back from home does not return
					// here.
					toHome();
				}
				// Runs for every reply, including LOGIN_OK, which matches none of these codes;
				// unlisted codes also show nothing.
				if (fromjson.retStr.equals("LOGIN_NEED_MOBILE")) {
					Toast.makeText(getApplicationContext(), "需要手机号",
							Toast.LENGTH_SHORT).show();
				} else if (fromjson.retStr.equals("LOGIN_NEED_PASSWORD")) {
					Toast.makeText(getApplicationContext(), "缺少密码",
							Toast.LENGTH_SHORT).show();
				} else if (fromjson.retStr.equals("LOGIN_ERROR_PWD")) {
					Toast.makeText(getApplicationContext(), "密码错误",
							Toast.LENGTH_SHORT).show();
				} else if (fromjson.retStr.equals("LOGIN_NO_USER")) {
					Toast.makeText(getApplicationContext(), "用户名不存在",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void error(String error) {
				Toast.makeText(getApplicationContext(), "网络连接错误",
						Toast.LENGTH_SHORT).show();
			}
		}, true);
	}

	/**
	 * 跳转主页
	 */
	public void toHome() {
		// 实例化Intent对象
		Intent intent = new Intent();
		intent.setClass(this, HomeActivity.class);// 必须是Context类型
		startActivity(intent);// 进入activity
		finish();
	}

	private Boolean isLogin() {
		return (Boolean) SharedPreferenceUtils.getParam(ctx,
				"LOGIN", false);
	}
}
