/*
 * Changes the signed-in user's password. onClick calls password_save only when etCheck passes.
 * etCheck checks the three fields against each other and checks the old one against the SHA-256
 * hash stored under "userPwd" in shared preferences. password_save posts the stored "userName" as
 * the mobile number, together with the hashed new password. A CHPWD_OK reply replaces the stored
 * hash and closes the screen, and the other known reply codes show toasts.
 */
package com.cylebex.activity.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalnonix.bean.ChangePassword;
import com.cylebex.R;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.SharedPreferenceUtils;
import com.cylebex.tools.StringEncrypt;
import com.cylebex.tools.Stringtools;

import java.util.HashMap;

/**
 * 修改用户的密码
 */
@ContentView(R.layout.aty_changepassword)
public class ChangePasswordActivity extends BaseActivity {

	/**
	 * Going by etCheck, password1 is the current password, password2 the new one and password3 its
	 * confirmation.
	 */
	private EditText password1;
	private EditText password2;
	private EditText password3;
	private Button save;

	@Override
	public void initFindViewById() {
		password1 = (EditText) findViewById(R.id.et_changepassword_password1);
		password2 = (EditText) findViewById(R.id.et_changepassword_password2);
		password3 = (EditText) findViewById(R.id.et_changepassword_password3);
		save = (Button) findViewById(R.id.btn_changpassword_save);
		save.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mTitle = "修改密码";
		setTitleTheme(YanTheme.WhiteBG);
	}

	@Override
	public void onClick(View v) {
		// The request is sent only after every local check has passed. A failed check has already
		// shown its own toast.
		if (etCheck()) {
			password_save();
		}
	}

	@OnClick(R.id.titleback)
	public void toClose(View v) {
		finish();
	}

	// 非空验证
	public boolean etCheck() {
		// The checks run in order, and the first one that fails shows its toast and returns false.
		// For example, old "a", new "abc" and confirm "abd" stop at the mismatch check, so the old
		// password is never hashed.
		boolean b = false;
		// Defaults to "" when no hash has been stored, so the old-password check cannot match any
		// hashed input.
		String savedPwd = (String) SharedPreferenceUtils.getParam(this, "userPwd", "");
		if (Stringtools.isEmpty(password1.getText().toString().trim())) {
			Toast.makeText(mContext, "请填写原始密码", Toast.LENGTH_SHORT).show();
		} else if (Stringtools.isEmpty(password2.getText().toString().trim())) {
			Toast.makeText(mContext, "请填写新密码", Toast.LENGTH_SHORT).show();
		} else if (Stringtools.isEmpty(password3.getText().toString().trim())) {
			Toast.makeText(mContext, "请再次输入新密码", Toast.LENGTH_SHORT).show();
		} else if (!password2.getText().toString().trim().equals(password3.getText().toString().trim())) {
			Toast.makeText(mContext, "新密码两次输入不一致", Toast.LENGTH_SHORT).show();
		} else if (!StringEncrypt.EncryptBySHA_256(password1.getText().toString().trim()).equals(savedPwd)) {
			Toast.makeText(mContext, "原始密码填写错误", Toast.LENGTH_SHORT).show();
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * 密码修改
	 */
	public void password_save() {
		HashMap<String, String> map = new HashMap<String, String>();
		String userName = (String) SharedPreferenceUtils.getParam(this, "userName", "");
		// The hash is kept final so the callback can save the exact value it sent. This keeps the
		// next etCheck comparison in step with the server.
		final String pwd = StringEncrypt.EncryptBySHA_256(password2.getText().toString().trim());
		map.put("mobile", userName);
		map.put("password", pwd);
		AFNetworking.getInstance().post("http://www.cloudapp.example/CloudAndroidService/android/json_change_password", map,
				new AFNetworking.Response() {
					@Override
					public void success(String json) {
						Gson gson = new Gson();
						ChangePassword gc = gson.fromJson(json, ChangePassword.class);
						// A retStr matching none of these codes shows nothing and leaves the
						// screen open.
						if ("CHPWD_OK".equals(gc.retStr)) {
							Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_SHORT).show();
							// Storing the new hash means the next password change is checked
							// against this password, not the old one.
							SharedPreferenceUtils.setParam(ChangePasswordActivity.this, "userPwd", pwd);
							finish();
						} else if ("CHPWD_NEED_MOBILE".equals(gc.retStr)) {
							Toast.makeText(mContext, "缺少手机号", Toast.LENGTH_SHORT).show();
						} else if ("CHPWD_NEED_PASSWORD".equals(gc.retStr)) {
							Toast.makeText(mContext, "请填写密码", Toast.LENGTH_SHORT).show();
						} else if ("CHPWD_NO_USER".equals(gc.retStr)) {
							Toast.makeText(mContext, "手机号未注册", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void error(String json) {
						// On a network error only a toast appears. The fields keep their text so
						// the user can retry.
						Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
					}
				}, true);
	}
}
