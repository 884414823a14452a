/*
 * Edits the user's personal signature. initData turns the title bar's right-hand TextView into a
 * visible "save" button. Tapping it posts the trimmed text under "remark" to the edit-user
 * service. The reply is parsed with org.json. EDIT_USER_OK in retStr shows a success toast and
 * leaves via goBack. A JSON parse error shows a failure toast, and a network error shows a
 * connection toast.
 */
package com.cylebex.activity.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.cylebex.R;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.AFNetworking;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@ContentView(R.layout.activiyt_edit_my_info)
public class EditUserRemarks extends BaseActivity {

    /**
     * Used as the save button. initData makes it visible and styles it.
     */
    private TextView tvRight;// 确定

    private EditText etUserRemark;// 个性签名

    @Override
    public void initFindViewById() {
        tvRight = (TextView) findViewById(R.id.tv_right);
        etUserRemark = (EditText) findViewById(R.id.et_edit_my_info);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        tvRight.setTextSize(14.6f);
        tvRight.setTextColor(0xff4d4d4d);

        mTitle = "编辑个性签名";
        setTitleTheme(YanTheme.GreenBg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                String remark = etUserRemark.getText().toString().trim();
                // The check runs after trimming, so input of only spaces counts as empty and sends
                // no request.
                if ("".equals(remark)) {
                    Toast.makeText(EditUserRemarks.this, "请填写个性签名", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("remark", remark);
                    AFNetworking.getInstance().post("http://www.cloudapp.example/CloudAndroidService/android/json_edit_user_by_id", map, new AFNetworking.Response() {
                        @Override
                        public void success(String json) {
                            JSONTokener jsonTokener;
                            try {
                                jsonTokener = new JSONTokener(json);
                                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                                // getString throws JSONException when retStr is absent, which
                                // leads to the failure toast in the catch.
                                String result = jsonObject.getString("retStr");
                                // Any other retStr shows nothing and keeps the screen open for
                                // another try.
                                if ("EDIT_USER_OK".equals(result)) {
                                    goBack();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "修改个性签名失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void error(String json) {
                            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }, true);
                }
                break;
        }
    }

    private void goBack() {
        Toast.makeText(mContext, "修改个性签名成功", Toast.LENGTH_SHORT).show();
        // Leaves through onBackPressed, so the normal back handling runs instead of a bare finish.
        onBackPressed();

    }
}
