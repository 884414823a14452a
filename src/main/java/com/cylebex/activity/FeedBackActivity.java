/*
 * Collects a feedback title and body, requires both to be non-empty after trimming, and posts them
 * with the current time to the feedback service, reporting the outcome with toasts.
 */
package com.cylebex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cylebex.R;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
@ContentView(R.layout.feedback_activity)
public class FeedBackActivity extends BaseActivity {

	@ViewInject(R.id.et_fd_title)
	private EditText feedBackTitle;
	@ViewInject(R.id.et_fd_Content)
	private EditText feedBackContent;
	@ViewInject(R.id.tv_opinion_confirm)
	TextView tvConfirm;
	@Override
	public void initFindViewById() {
		tvConfirm.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Set here because BaseActivity copies mTitle into the header only after initData returns.
		mTitle="意见反馈";
		setTitleTheme(YanTheme.WhiteBG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_opinion_confirm:
			String feedTitle = feedBackTitle.getText().toString().trim();
			// Each empty field shows its own prompt and breaks out before any request is sent; the
			// title is checked first.
			if (feedTitle.equals("")) {
				Toast.makeText(mContext, "请输入标题", Toast.LENGTH_SHORT).show();
				break;
			}

			String feedContent = feedBackContent.getText().toString().trim();
			if (feedContent.equals("")) {
				Toast.makeText(mContext, "请输入您要反馈的信息", Toast.LENGTH_SHORT).show();
				break;
			}
			
			HashMap<String, String> map = new HashMap<>();
			map.put("feedTitle", feedTitle);
			map.put("feedContent", feedContent);	
			map.put("feedTime", DataUtils.getCurrentDate());
			
			AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_feedBack", map, new AFNetworking.Response() {				
				@Override
				public void success(String json) {
					// If the reply is not JSON or lacks retStr, this empty default falls through
					// to the failure toast.
					String retStr="";
					try {
						JSONObject jsonObject = new JSONObject(json);
						retStr = jsonObject.getString("retStr");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ("FEED_BACK_SUCCESS".equals(retStr)) {
						Toast.makeText(mContext, "反馈成功", Toast.LENGTH_SHORT).show();
						// Only FEED_BACK_SUCCESS closes the screen; any other reply keeps the
						// entered text for another try.
						onBackPressed();
					} else {
						Toast.makeText(mContext, "反馈失败", Toast.LENGTH_SHORT).show();
					}
				}				
				@Override
				public void error(String error) {
					Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();

				}
			}, true);		
		break;
	default:
		break;
	}}
}
