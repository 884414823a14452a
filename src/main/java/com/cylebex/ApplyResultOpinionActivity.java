/*
 * Collects the approver's opinion text and submits it together with the decision map that
 * ApplyResultActivity passes as "opinionMap" (approveId and status). Pressing confirm adds orgId,
 * userId and mobile, taken from the logged-in user or else from SharedPreferences, plus the
 * trimmed comment, and posts the map. A "SUBMMITCOMMENTS_OK" reply sets result code 101 and closes
 * the screen, which makes the caller reload. Any other reply shows a toast, and a network error
 * shows a different toast.
 */
package com.cylebex;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalnonix.bean.LoginResult;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_applay_opinion)
public class ApplyResultOpinionActivity extends BaseActivity {

    @ViewInject(R.id.et_opinion)
    EditText etOpinion;
    @ViewInject(R.id.tv_opinion_confirm)
    TextView tvConfirm;
    HashMap<String,String> map;
    @Override
    public void initFindViewById() {
        // The listener is registered here because onClick handles tv_opinion_confirm only through
        // this explicit registration.
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTitle = "审批意见";
        setTitleTheme(YanTheme.Yellow);
        // The map must already be present in the intent, since onClick writes into it without a
        // null check.
        map = (HashMap<String, String>) getIntent().getSerializableExtra("opinionMap");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_opinion_confirm:
                // The comment is trimmed but not checked, so an empty comment is still sent.
                String str = etOpinion.getText().toString().trim();
                LoginResult.Inner user = MyApplication.getInstance().user;

                if (user != null){
                    map.put("orgId",""+user.orgId);
                    map.put("userId",""+user.userId);
                    map.put("mobile",user.mobile);
                }else {
                    // Fallback when no user object is in memory: each value comes from
                    // SharedPreferences with "" as the default and is turned into a string by the
                    // concatenation.
                    map.put("orgId", SharedPreferenceUtils.getParam(mContext, "orgId", "")+"");
                    map.put("userId", SharedPreferenceUtils.getParam(mContext, "userId", "")+"");
                    map.put("mobile", SharedPreferenceUtils.getParam(mContext, "mobile", "")+"");
                }
                map.put("comment",str);
                AFNetworking.getInstance().post("http://www.office-portal.example/CloudAndroidService/android/json_SubmmitComments", map, new AFNetworking.Response() {
                    @Override
                    public void success(String json) {
                        Gson gson = new Gson();
                        Map<String,String> responseMap = gson.fromJson(json,new TypeToken<Map<String,String>>(){}.getType());
                        if("SUBMMITCOMMENTS_OK".equals(responseMap.get("retStr"))){
                            // Code 101 is the value ApplyResultActivity.onActivityResult checks
                            // before it reloads.
                            setResult(101);
                            onBackPressed();
                        }else {
                            Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(String json) {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                },true);
                break;
        }
    }
}
