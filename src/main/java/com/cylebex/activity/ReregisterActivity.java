/*
 * Final step after phone verification: sets a password to register a new account, to activate one,
 * or to reset one. initData reads the "retStr" extra, which sets the title, the button text and
 * whether isRegister is true. A click validates the two password fields, builds a map holding the
 * mobile number and the SHA-256 form of the password, and posts it to the register or
 * change-password endpoint. On success the same map is passed to doLogin. A login that works saves
 * the credentials, stores the user in MyApplication and goes to HomeActivity. A login that fails
 * clears the saved state and returns to LoginActivity.
 */
package com.cylebex.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalnonix.bean.LoginResult;
import com.dalnonix.bean.RegisterResult;
import com.cylebex.MyApplication;
import com.cylebex.R;
import com.cylebex.task.SaveUserTask;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataUtils;
import com.cylebex.tools.RegisterTask;
import com.cylebex.tools.SharedPreferenceUtils;
import com.cylebex.tools.StringEncrypt;

import java.util.HashMap;

@ContentView(R.layout.aty_reregister)
public class ReregisterActivity extends BaseActivity {
	private EditText password1, password2;
	private Button zhuce;
	private String mobile;
	/**
	 * Activity context kept for the preference writes and intents made inside network callbacks.
	 */
	private Context ctx;
	/**
	 * True only for CHECK_MOBILE_REG; it chooses doRegist over doActive in register.
	 */
	private boolean isRegister;
	private ImageView ivIcon;
	@OnClick(R.id.iv_back_close)
	public void toClose(View v){
		this.finish();
	}

	@Override
	public void initFindViewById() {
		
		zhuce = (Button) findViewById(R.id.bt_reregister_zhuce);
		password1 = (EditText) findViewById(R.id.et_reregister_password);
		password2 = (EditText) findViewById(R.id.et_reregister_password2);
		ivIcon = (ImageView) findViewById(R.id.iv_register2_icon);
		zhuce.setOnClickListener(this);

	}

	@Override
	public void initData() {
		ctx = this;
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		String retStr = intent.getStringExtra("retStr");
		// retStr must be one of the three values RegisterActivity sends. Any other value leaves
		// the default title and button text, and isRegister stays false.
		if (retStr.equals("CHECK_MOBILE_ACTIVATE")) {
			mTitle = "激活账号";
			zhuce.setText("激活");
			isRegister = false;
			ivIcon.setBackgroundResource(R.drawable.mima);
		} else if (retStr.equals("CHECK_MOBILE_REG")) {
			mTitle = "注册";
			zhuce.setText("注册");
			isRegister = true;
			ivIcon.setBackgroundResource(R.drawable.mima);
		} else if (retStr.equals("RESET_PWD_MOBILE_EXIST")) {
			mTitle = "重置密码";
			zhuce.setText("重置");
			isRegister = false;
			ivIcon.setBackgroundResource(R.drawable.icon_register_forgetpwd);
		}
	}

	@Override
	public void onClick(View v) {
		// zhuce is the only view given this listener, so any click runs validation and then
		// submission.
		if (checkEdit()) {
			register();
		}
	}

	/********************************************
	 * 方法： 作用： 注册或修改密码
	 **************************/
	public void register() {
		HashMap<String, String> ms = new HashMap<>();
		ms.put("mobile", mobile);
		// The password is hashed before it is sent. Because the same map is reused by doLogin, the
		// login request also carries the hashed value.
		ms.put("password", StringEncrypt.EncryptBySHA_256(password1.getText()
				.toString().trim()));
		if (isRegister) {
			 doRegist(ms);
		} else {
			doActive(ms);
		}
		
	}
	
	/**
	 * Activation and reset both go through the change-password request.
	 */
	private void doActive(final HashMap<String, String> ms) {
		AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_change_password", ms,
				new AFNetworking.Response(){

					@Override
					public void success(String json) {
						Gson gson = new Gson();
						RegisterResult fromJson = gson.fromJson(json, RegisterResult.class);
						Log.i("更改用户名=====", ""+fromJson.getRetStr());
						// Only CHPWD_OK goes on to log in; the other known statuses show a toast,
						// and an unknown status does nothing visible.
						if (fromJson.getRetStr().equals("CHPWD_NEED_MOBILE")){
							Toast.makeText(mContext, "需要手机号", Toast.LENGTH_LONG).show();
						}else if (fromJson.getRetStr().equals("CHPWD_NEED_PASSWORD")){
							Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
						}else if (fromJson.getRetStr().equals("CHPWD_NO_USER")){
							Toast.makeText(mContext, "手机号未注册", Toast.LENGTH_LONG).show();
						}else if (fromJson.getRetStr().equals("CHPWD_OK")){
							Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_LONG).show();
							// Logs in with the mobile and hashed password that were just set.
							doLogin(ms);
						}
					}

					@Override
					public void error(String json) {
						Toast.makeText(mContext, "网路连接错误", Toast.LENGTH_LONG).show();
					}
			
		}, true);
	}

	/**
	 * 注册
	 * */
	private void doRegist(final HashMap<String, String> ms) {
		AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_register", ms, new AFNetworking.Response() {
			@Override
			public void success(String json) {
				Gson gson = new Gson();
				System.out.println(json);
				RegisterResult fromJson = gson.fromJson(json,
						RegisterResult.class);

				Log.i("注册新用户=====", ""+fromJson.getRetStr());
				// As in doActive, only REGISTER_OK goes on to doLogin.
				if (fromJson.getRetStr().equals("REGISTER_NEED_MOBILE")) {
					Toast.makeText(mContext, "需要手机号",
							Toast.LENGTH_LONG).show();
				} else if (fromJson.getRetStr().equals("REGISTER_NEED_PASSWORD")) {
					Toast.makeText(mContext, "密码不能为空",
							Toast.LENGTH_LONG).show();
				} else if (fromJson.getRetStr().equals("REGISTER_OK")) {
					Toast.makeText(mContext, "注册成功",
							Toast.LENGTH_LONG).show();
					doLogin(ms);
				}
				

			}

			@Override
			public void error(String json) {
				Toast.makeText(mContext, "网路连接错误",
						Toast.LENGTH_LONG).show();
			}

		}, true);
	}

	/********************************************
	 * 方法： 作用：登陆网络请求
	 * @param ms
	 **************************/
	protected void doLogin(HashMap<String, String> ms) {
		// userPwd is the hashed password taken from the map, so the hash is what ends up in
		// SharedPreferences.
		final String userName = ms.get("mobile");
		final String userPwd = ms.get("password");

		AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_login",ms, new AFNetworking.Response() {
			@Override
			public void success(String json) {
				Gson gson = new Gson();
				LoginResult fromjson = gson
						.fromJson(json, LoginResult.class);
				if ("LOGIN_OK".equals(fromjson.retStr)) {
					LoginResult.Inner user = fromjson.retData;
					// Makes the logged-in user available app-wide through the MyApplication
					// singleton.
					MyApplication.getInstance().user = user;
					// The alias registration runs on a separate thread with the new userId and is
					// skipped when no alias is set.
					if (MyApplication.getInstance().alias != null) {
						new Thread(RegisterTask.create(
								MyApplication.getInstance().alias, user.userId
										+ "")).start();
					}
					// 保存用户名与登录状态
					SharedPreferenceUtils.setParam(ctx, "userName", userName);
					SharedPreferenceUtils.setParam(ctx, "userPwd", userPwd);
					DataUtils.outLog(userPwd);
					// Together with userName and userPwd, this flag records the logged-in state;
					// goToLogin resets all three.
					SharedPreferenceUtils.setParam(ctx, "LOGIN", true);
					// 加载显示数据
					SaveUserTask.create(mContext).start();

					// 登陆成功跳转到主界面
					toHome();
				} else {
					// Whichever failure status comes back, goToLogin runs afterwards; only the
					// toast depends on the status.
					if (fromjson.retStr.equals("LOGIN_NEED_MOBILE")) {
						Toast.makeText(getApplicationContext(),
								"需要手机号",Toast.LENGTH_SHORT).show();

					} else if (fromjson.retStr.equals("LOGIN_NEED_PASSWORD")) {

						Toast.makeText(getApplicationContext(),
								"缺少密码", Toast.LENGTH_SHORT).show();

					} else if (fromjson.retStr.equals("LOGIN_ERROR_PWD")) {

						Toast.makeText(getApplicationContext(),
								"密码错误", Toast.LENGTH_SHORT).show();
					} else if (fromjson.retStr.equals("LOGIN_NO_USER")) {

						Toast.makeText(getApplicationContext(),
								"用户名不存在", Toast.LENGTH_SHORT).show();
					}
					// 配置登录状态
					goToLogin();
				}
			}

			@Override
			public void error(String json) {

				Toast.makeText(getApplicationContext(),
						"网络连接错误,请重新登陆", Toast.LENGTH_SHORT).show();
				// A network error during login also clears the saved state and returns to the
				// login page.
				goToLogin();
			}
		}, true);
	}

	/********************************************
	 * 方法： 作用：跳转至HomeActivity并关闭登录页
	 **************************/
	public void toHome() {
		Intent intent = new Intent();
		intent.setClass(ctx, HomeActivity.class);
		startActivity(intent);
		// Requires LoginActivity.instancesp to be set. The static reference is cleared before
		// finish so it no longer points at the finished activity.
		LoginActivity loginActivity = LoginActivity.instancesp;
		LoginActivity.instancesp = null;
		loginActivity.finish();
		finish();
	}

	/********************************************
	 * 方法： 作用：登陆错误跳转至LoginActivity
	 **************************/
	private void goToLogin() {
		// 配置登陆状态为无登陆
		Intent lastintent = new Intent();
		// Resets the saved credentials and login flag so the app starts logged out.
		SharedPreferenceUtils.setParam(ctx, "userName", "");
		SharedPreferenceUtils.setParam(ctx, "userPwd", "");
		SharedPreferenceUtils.setParam(ctx, "LOGIN", false);
		// 跳转至LoginActivity并除去所有activity引用
		lastintent = new Intent(ctx, LoginActivity.class);
		// With CLEAR_TOP, if a LoginActivity is already in the task, the activities above it are
		// removed instead of a second login page being stacked on top.
		lastintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(lastintent);
		finish();
	}

	/********************************************
	 * 方法： 作用：检查editText是否填写完整
	 **************************/
	public boolean checkEdit() {
		boolean flag = false;
		// Checks run in order: empty, then mismatch, then length, all on trimmed text. For
		// example, "12345" typed twice passes the first two checks and fails the length check, and
		// " abc123 " counts as 6 characters.
		if (password1.getText().toString().trim().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!(password1.getText().toString().trim()).equals(password2
				.getText().toString().trim())) {
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		} else if (password1.getText().toString().trim().length() < 6) {
			Toast.makeText(this, "第一次输入的密码少于6位", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
}
