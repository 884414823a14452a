/*
 * Shows one approval request, named by the "approveId" intent extra, and lets the viewer act on
 * it. getApplyDetails sends two POSTs. The details response goes to this activity's success, which
 * fills the header and the labelled fields. The nodes response goes to an anonymous callback,
 * which fills the approval-flow list and may hide the agree/refuse bar. submit records agree (0)
 * or refuse (1) and opens ApplyResultOpinionActivity with request code 1001. When that activity
 * returns result code 101, both requests are sent again, so the screen shows the new state.
 */
package com.cylebex;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrerex.alert.AlertView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lordador.commons.AdapterHandle;
import com.lordador.commons.CommonAdapter;
import com.dalnonix.bean.ApproveDetails;
import com.dalnonix.bean.ApproveNodes;
import com.dalnonix.bean.LoginResult;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataSupTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@ContentView(R.layout.activity_apply_result)
public class ApplyResultActivity extends BaseActivity implements CommonAdapter.AdapterViewContent<ApproveNodes.Inner>, AFNetworking.Response {
    public static ApplyResultActivity instancesp = null;

    @ViewInject(R.id.iv_sign_in_icon)
    ImageView iv_sign_in_icon;//头像
    @ViewInject(R.id.tv_apply_approve_result_name)
    TextView tv_apply_approve_result_name;//申请人姓名
    @ViewInject(R.id.tv_apply_approve_result_state)
    TextView tv_apply_approve_result_state;//审批主题

    @ViewInject(R.id.tv_apply_approve_number)
    TextView tv_apply_approve_number;//审批编号
    @ViewInject(R.id.tv_apply_approve_department)
    TextView tv_apply_approve_department;//所在部门
    @ViewInject(R.id.tv_apply_approve_holiday_type)
    TextView tv_apply_approve_holiday_type;//请假类型
    @ViewInject(R.id.tv_apply_approve_start_time)
    TextView tv_apply_approve_start_time;//开始时间
    @ViewInject(R.id.tv_apply_approve_end_time)
    TextView tv_apply_approve_end_time;//结束时间
    @ViewInject(R.id.tv_apply_approve_need_days)
    TextView tv_apply_approve_need_days;//请假天数 (天)
    @ViewInject(R.id.tv_apply_approve_why)
    TextView tv_apply_approve_why;//请假事由

    @ViewInject(R.id.iv_apply_approve_result)
    ImageView iv_apply_approve_result;//审批结果

    @ViewInject(R.id.lv_apply_flow)
    ListView lv_apply_flow;//审批流程
    /**
     * Starts empty. Each row is drawn by getAdapterViewContent, which this activity provides by
     * implementing CommonAdapter.AdapterViewContent.
     */
    private CommonAdapter<ApproveNodes.Inner> adapter;

    @ViewInject(R.id.ll_apply_agree_refuse)
    LinearLayout ll_apply_agree_refuse;
    @ViewInject(R.id.btn_apply_backout)
    Button btn_apply_backout;

    AlertView mAlertViewExt;
    String approveId;

    InputMethodManager imm ;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initFindViewById() {

    }

    @Override
    public void initData() {
        setTitleTheme(YanTheme.Yellow);
        imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        approveId = getIntent().getStringExtra("approveId");
        boolean isMe =getIntent().getBooleanExtra("isMe",false);
        // When "isMe" is false or absent, the backout button is hidden and the agree/refuse bar is
        // shown.
        if(!isMe){
            btn_apply_backout.setVisibility(View.GONE);
            ll_apply_agree_refuse.setVisibility(View.VISIBLE);
        }
        List<ApproveNodes.Inner> data = new ArrayList<>();
        // The adapter starts with an empty list and is filled only when the nodes response
        // arrives.
        adapter = AdapterHandle.create(mContext, data, R.layout.item_lv_apply_result);
        lv_apply_flow.setAdapter(adapter);
        getApplyDetails();
    }

    private void getApplyDetails() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("approveId", approveId);
        // The two requests are independent, and nothing orders their callbacks against each other.
        AFNetworking.getInstance().post("http://www.office-portal.example/CloudAndroidService/android/json_GetApproveDetails", mapParams, this);
        AFNetworking.getInstance().post("http://www.office-portal.example/CloudAndroidService/android/json_GetApprovedNodes", mapParams, new AFNetworking.Response() {
            @Override
            public void success(String json) {
                Gson gson = new Gson();
                ApproveNodes approveNodes = gson.fromJson(json, ApproveNodes.class);
                // The list is replaced only when retStr matches and retData is present; otherwise
                // it keeps its previous rows.
                if ("GETAPPROVEDNODES_OK".equals(approveNodes.retStr)) {
                    if (null != approveNodes.retData) {
                        adapter.updataData(approveNodes.retData);
                    }
                }

                // 是否隐藏评论框
                LoginResult.Inner user = MyApplication.getInstance().user;
                // Starts as an empty string, so equals below works even when no user is logged in.
                String userName = "";
                if(user != null){
                    userName = user.getName();
                }
                if (approveNodes.retData != null) {
                    for (ApproveNodes.Inner inner : approveNodes.retData) {
                        // The agree/refuse bar is hidden once a node whose name equals the current
                        // user's name has a non-empty status. This loop runs whenever retData is
                        // non-null, even when retStr did not match.
                        if (userName.equals(inner.nodeName) && !"".equals(inner.status)) {
                            ll_apply_agree_refuse.setVisibility(View.GONE);
                            break;
                        }
                    }
                }

            }

            @Override
            public void error(String json) {

            }
        });

    }

    @Override
    public void getAdapterViewContent(AdapterHandle handle, ApproveNodes.Inner msg, int position) {
        handle.display(R.id.iv_apply_result_proposer_icon, msg.img, R.drawable.iv_address_book_icon);

        Log.d("ApplyResultActivity", "msg.approveTime:" + msg.approveTime);
        // A zero approveTime hides the time view; any other value is shown through the shared
        // format field as "yyyy.MM.dd HH:mm".
        if ("".equals(msg.approveTime) || 0 == msg.approveTime) {
            handle.getView(R.id.tv_apply_result_approve_time).setVisibility(View.GONE);
        } else {
            handle.getView(R.id.tv_apply_result_approve_time).setVisibility(View.VISIBLE);
            handle.setText(R.id.tv_apply_result_approve_time, format.format(new Date(msg.approveTime)));
        }
        // Only the last row hides its bottom line; with 3 rows that is position 2.
        if (position == adapter.getCount()-1){
            handle.getView(R.id.tv_apply_result_bottom_line).setVisibility(View.GONE);
        }else{
            handle.getView(R.id.tv_apply_result_bottom_line).setVisibility(View.VISIBLE);
        }

        // The status is shown in one colour, followed by the opinion in grey parentheses when the
        // opinion is non-empty. Html.fromHtml turns the markup into styled text.
        String newMessageInfo = "";
        if(null != msg.opinion && !"".equals(msg.opinion)){
            newMessageInfo = "<font color='#04bfad'>"+msg.status+"</font><font color='#999999'>("+msg.opinion+")</font>";
        }else{
            newMessageInfo = "<font color='#04bfad'>"+msg.status+"</font>";
        }
        TextView tv = handle.getView(R.id.tv_apply_result_approve_state);
        tv.setText(Html.fromHtml(newMessageInfo));

        handle.setText(R.id.tv_apply_result_proposer_name, msg.nodeName);
    }

    /**
     * Loads a format template under key "tv_apply_template" from "my_statist_time.xml" through
     * DataSupTool, fills its two placeholders with the title and the value, and renders the result
     * as HTML.
     */
    void setApplyResult(TextView item,String title,String result){
        String tv_apply_template = DataSupTool.getStatistTime("tv_apply_template", mContext, "my_statist_time.xml");
        item.setText(Html.fromHtml(String.format(tv_apply_template, title, result)));
    }

    /**
     * -1 means no decision has been chosen yet; submit sets it to 0 (agree) or 1 (refuse), and the
     * value stays in place between calls.
     */
    int status = -1;
    String comment = "";

    /**
     * Agree sets status 0 and refuse sets 1. The approveId and status then go as a HashMap extra
     * "opinionMap" to the opinion screen, started with request code 1001. If a call comes from any
     * other view while status is still -1, status becomes 0 and nothing is launched; a later such
     * call then launches with status 0.
     */
    public void submit(View v){
        switch (v.getId()) {
            case R.id.btn_apply_agree:
                status = 0;
                break;
            case R.id.btn_apply_refuse:
                status = 1;
                break;
        }
        if(status != -1){
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("approveId", approveId);
            mapParams.put("status",status+"");

            Intent intent = new Intent(mContext,ApplyResultOpinionActivity.class);
            // Cast to HashMap because putExtra needs a Serializable, and Map is not one.
            intent.putExtra("opinionMap",(HashMap<String, String>)mapParams);
            startActivityForResult(intent,1001);
        }else{
            status = 0;
        }


    }

    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

    @Override
    public void success(String json) {
        Gson gson = new Gson();
        // Callback for the details request. The fields are filled only when retStr is
        // "GETAPPROVEDETAILS_OK" and retData is non-null.
        ApproveDetails approveDetails = gson.fromJson(json, ApproveDetails.class);
        if ("GETAPPROVEDETAILS_OK".equals(approveDetails.retStr)) {
            if (null != approveDetails.retData) {
                tv_apply_approve_result_name.setText(approveDetails.retData.userName);
                setTitleName(approveDetails.retData.userName + "的请假");
                AFNetworking.getInstance().dispaly(mContext, iv_sign_in_icon, approveDetails.retData.img, R.drawable.iv_address_book_icon);
                tv_apply_approve_result_state.setText(approveDetails.retData.approveName);

                // beginTime and endTime are read as epoch milliseconds by Date(long) and shown as
                // yyyy-MM-dd.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String startTime = sdf.format(new Date(approveDetails.retData.beginTime));
                String endTime = sdf.format(new Date(approveDetails.retData.endTime));
                setApplyResult(tv_apply_approve_number,"审批编号",approveDetails.retData.billsID+"");
                setApplyResult(tv_apply_approve_department,"所在部门",approveDetails.retData.departmentName);
                setApplyResult(tv_apply_approve_holiday_type,"请假类型",approveDetails.retData.leaveType);
                setApplyResult(tv_apply_approve_start_time,"开始时间",startTime);
                setApplyResult(tv_apply_approve_end_time,"结束时间",endTime);
                // Rounds to one decimal place: 2.46 becomes 24.6, which Math.round makes 25, and
                // dividing by 10f gives 2.5.
                setApplyResult(tv_apply_approve_need_days,"请假天数 (天)",(Math.round(approveDetails.retData.leaveDays*10f)/10f)+"");
                setApplyResult(tv_apply_approve_why,"请假事由",approveDetails.retData.leavePurpose);

                // When leaveStatus is 1, the result image is shown and the agree/refuse bar is
                // hidden. The refuse drawable is set only when leaveAgree is 1; otherwise the
                // image keeps its layout source.
                if (approveDetails.retData.leaveStatus == 1) {
                    iv_apply_approve_result.setVisibility(View.VISIBLE);
                    ll_apply_agree_refuse.setVisibility(View.GONE);
                    if (approveDetails.retData.leaveAgree == 1) {
                        iv_apply_approve_result.setImageResource(R.drawable.iv_apply_approve_result_refuse);
                    }
                }

            }
        }
    }

    @Override
    public void error(String json) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the result code ApplyResultOpinionActivity sets after a successful submission, so
        // both requests are sent again to show the updated state.
        if(resultCode == 101){
            getApplyDetails();
        }
    }
}
