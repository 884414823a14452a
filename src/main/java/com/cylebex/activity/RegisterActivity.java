/*
 * Phone-verification step used both for new registration and for password reset, selected by the
 * "isRegister" extra. The code button first checks the number's format locally and then calls
 * checkMobile, which posts the number to the server and reads the CheckPhoneNum reply. On the
 * accepted statuses it stores the returned data in code and the status in restr, and starts a
 * 60-second TimeCount that locks the button. The next button only goes on once restr is set and
 * the typed code equals code. It then opens ReregisterActivity with a simplified retStr and closes
 * this page.
 */
package com.cylebex.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalnonix.bean.CheckPhoneNum;
import com.cylebex.R;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.Stringtools;

import java.util.HashMap;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
	private Button register_next, btcheck;
	private EditText username, etcheck;
	private LinearLayout llAgreement;
	private TextView tvAgreement;
	private ImageView ivIcon;
	/**
	 * Countdown that locks the code button after each accepted server check; onDestroy cancels it.
	 */
	private TimeCount time;
	private boolean isRegister;
	/**
	 * Value the typed verification code is compared against in checkEdit; it is overwritten with
	 * the server's retData whenever checkMobile accepts the number.
	 */
	private String code = "654321";
	/**
	 * Server status from the last accepted check, and null until one succeeds; checkEdit refuses
	 * to continue while it is null, so a server check must come before "next".
	 */
	private String restr;
    @ViewInject(R.id.tv_page_name)
    TextView tv_page_name;
    TextView tv_register_privacy;




	@OnClick(R.id.iv_back_close)
	public void toClose(View v){
		this.finish();
	}

	@Override
	public void initFindViewById() {
		/** 下一步 */
		register_next = (Button) findViewById(R.id.bt_register_next);
		/** 验证码 */
		btcheck = (Button) findViewById(R.id.bt_register_yanzhengma);
		/** 用户名 */
		username = (EditText) findViewById(R.id.et_register_shoujihao);
		/** 检验验证码 */
		etcheck = (EditText) findViewById(R.id.et_register_yanzhengma);
		llAgreement = (LinearLayout) findViewById(R.id.ll_register_agreement);
		tvAgreement = (TextView) findViewById(R.id.tv_register_UserAgreement);
		ivIcon = (ImageView) findViewById(R.id.iv_register_icon);
		tv_register_privacy= (TextView) findViewById(R.id.tv_register_privacy);
		register_next.setOnClickListener(this);
		btcheck.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		tv_register_privacy.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// 60000 ms total with 1000 ms ticks, so onTick counts the label down in whole seconds
		// until onFinish unlocks the button.
		time = new TimeCount(60000, 1000);
		mTitle = "手机号验证";
		// A missing extra counts as false, so this page opens in reset mode with the agreement
		// links hidden.
		isRegister = getIntent().getBooleanExtra("isRegister", false);
		if (isRegister) {
			ivIcon.setBackgroundResource(R.drawable.yonghuzhuce);
			llAgreement.setVisibility(View.VISIBLE);
		} else {
			ivIcon.setBackgroundResource(R.drawable.icon_register_forgetpwd);
			llAgreement.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_register_yanzhengma:
			// Only a local format check; no request is sent unless Stringtools.isNumber accepts
			// the trimmed input.
			if (Stringtools.isNumber(username.getText().toString().trim())) {
				getcode();
			} else {
				Toast.makeText(mContext, "请填写正确手机号", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.bt_register_next:
			register_next();
			break;
		// Both agreement links open LoginAdditiveActivity with a key that matches one of its
		// fragment branches.
		case R.id.tv_register_UserAgreement:
			Intent intent = new Intent(this, LoginAdditiveActivity.class);
			intent.putExtra("activity_name","service");
			startActivity(intent);
			break;
            case R.id.tv_register_privacy:
			Intent intent2 = new Intent(this, LoginAdditiveActivity.class);
			intent2.putExtra("activity_name","privacy");
			startActivity(intent2);
			break;
		}
	}

	/********************************************
	 * 方法： 作用：校验通过后按手机号状态跳转至设置密码页
	 **************************/
	public void register_next() {
		// The mobile extra is filled in before validation, but the activity is only started once
		// checkEdit passes.
		Intent intent = new Intent();
		intent.putExtra("mobile", username.getText().toString().trim());
		intent.setClass(mContext, ReregisterActivity.class);
		if (checkEdit()) {
			// Maps the stored server status to one of three values that ReregisterActivity
			// understands. For example, RESET_PWD_MOBILE_NEED_ACTIVATE becomes
			// CHECK_MOBILE_ACTIVATE, and RESET_PWD_MOBILE_EXIST, or any other status, falls
			// through to RESET_PWD_MOBILE_EXIST.
			if (restr.equals("CHECK_MOBILE_REG")) {
				intent.putExtra("retStr", "CHECK_MOBILE_REG");
			} else if (restr.equals("CHECK_MOBILE_ACTIVATE")
					|| restr.equals("RESET_PWD_MOBILE_NEED_ACTIVATE")) {
				intent.putExtra("retStr", "CHECK_MOBILE_ACTIVATE");
			} else {
				intent.putExtra("retStr", "RESET_PWD_MOBILE_EXIST");
			}
			startActivity(intent);
			// Closes this page so that going back from the password page does not return to
			// verification.
			finish();
		}
	}

	/********************************************
	 * 方法： 检查是否填写完整
	 **************************/
	public boolean checkEdit() {
		boolean flag = false;
		if (!Stringtools.isNumber(username.getText().toString().trim())) {
			Toast.makeText(mContext, "手机号填写错误", Toast.LENGTH_LONG).show();
		} else if (restr == null || !etcheck.getText().toString().trim().equals(code)) {
			Toast.makeText(mContext, "验证码填写错误", Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/********************************************
	 * 方法： 作用：请求验证码
	 **************************/
	public void getcode() {
		HashMap<String, String> map = new HashMap<>();
		map.put("mobile", username.getText().toString().trim());
		if (isRegister) {
			checkMobile(map, isRegister);
		} else {
			checkMobile(map, isRegister);
		}

	}

	/**
	 * 检查用户手机号
	 * */
	private void checkMobile(HashMap<String, String> map,
			final boolean isRegister) {
		AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_check_mobile_for_chpwd", map,
				new AFNetworking.Response() {
					@Override
					public void success(String json) {
						Gson gson = new Gson();
						// The reply's retStr decides the outcome. Only the NEED_ACTIVATE and EXIST
						// branches store code and restr and start the timer; the others just show
						// a toast.
						CheckPhoneNum fromJson = gson.fromJson(json,
								CheckPhoneNum.class);

						if (fromJson.getRetStr().equals(
								"CHECK_MOBILE_NEED_MOBILE")) {
							// Rejection statuses leave code, restr and the timer untouched, so the
							// user can retry at once.
							Toast.makeText(mContext, "需要手机号", Toast.LENGTH_LONG)
									.show();
						} else if (fromJson.getRetStr().equals(
								"RESET_PWD_MOBILE_NEED_REG")) {
							Toast.makeText(mContext, "手机号未注册，请检查您的输入",
									Toast.LENGTH_LONG).show();
						} else if (fromJson.getRetStr().equals(
								"RESET_PWD_MOBILE_NEED_ACTIVATE")) {
							Toast.makeText(mContext, "请设置密码激活您的账号",
									Toast.LENGTH_LONG).show();
							code = fromJson.getRetData();
							time.start();
							restr = fromJson.getRetStr();
							Log.i("++++++++", "CHECK_MOBILE_REG");
						} else if (fromJson.getRetStr().equals(
								"RESET_PWD_MOBILE_EXIST")) {
							// isRegister only changes the message shown; both branches store the
							// same code and status and start the countdown.
							if (isRegister) {
								Toast.makeText(mContext, "您的账号已经激活，继续可以修改密码",
										Toast.LENGTH_LONG).show();
								time.start();
								code = fromJson.getRetData();
								restr = fromJson.getRetStr();
							} else {
								Toast.makeText(mContext, "手机号验证成功",
										Toast.LENGTH_LONG).show();
								code = fromJson.getRetData();
								restr = fromJson.getRetStr();
								time.start();
								Log.i("++++++++", "CHECK_MOBILE_ACTIVATE");
							}

						}
					}

					@Override
					public void error(String json) {
						// A network failure leaves the previous state as it was and does not start
						// the timer.
						Toast.makeText(mContext, "网路连接错误", Toast.LENGTH_LONG).show();
					}
				}, true);
	}

	/**
	 * Cancelling stops further onTick calls from updating btcheck after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	/**
	 * 跳转到激活提示页
	 */
	private void jumpAdditive() {
		Intent intent = new Intent(this, LoginAdditiveActivity.class);
		intent.putExtra("activity_name", "activationPrompt");
		startActivity(intent);
	}

	/**
	 * Locks btcheck for the countdown and shows the seconds left; onFinish re-labels and
	 * re-enables it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btcheck.setText("重新验证");
			btcheck.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is set false on every tick and only restored in onFinish.
			btcheck.setClickable(false);
			btcheck.setFocusable(false);
			btcheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			// Integer division drops the milliseconds, so a millisUntilFinished of 45300 shows
			// "45秒后重新发送".
			btcheck.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}
	}
}
