/*
 * Shows another user's profile read-only and lets the viewer call them. initData reads the userId
 * extra and loads the profile, using postCustom when the extra is present and post otherwise. The
 * shared response parses the reply, and fillData copies it into the views. The one clickable row
 * decides from the shown numbers whether to warn, call directly or ask which number to call.
 */
package com.cylebex.activity.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrerex.alert.AlertView;
import com.jalrerex.alert.OnItemClickListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.dalnonix.bean.UserInfoBean;
import com.cylebex.R;
import com.cylebex.activity.BaseActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataUtils;

import java.util.HashMap;

/**
 * 查看人个人信息
 */
@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {


    private ImageView ivSelfinformationImage;
    private TextView tvSelfinformationName;
    private TextView tvSelfinformationRunaway;
    private TextView tvSelfinformationGender;
    private TextView tvSelfinformationBirthday;
    private TextView tvSelfinformationDepartment;
    private TextView tvSelfinformationIdentity;
    private LinearLayout llSelfinformationMobile;
    private TextView tvSelfinformationMobile;
    private TextView tvSelfinformationEmail;
    private LinearLayout llSelfinformationPhone;
    private TextView tvSelfinformationPhone;
    /**
     * The only view given a click listener here; the mobile and phone rows are looked up but get
     * none.
     */
    private RelativeLayout rl_selfinformation_dial_phone;

    @Override
    public void initFindViewById() {
        // Must come first so the listener below is set on a view that has been found.
        assignViews();

        //设置监听
        rl_selfinformation_dial_phone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTitle = "个人信息";
        //初始化标题样式4
        setTitleTheme(YanTheme.WhiteBG);
        //接收上页传递过来的userId
        Intent intent = getIntent();
        //有userId时用postCustom请求
        if (intent.getStringExtra("userId") != null) {
            // With a userId the request goes through postCustom; without one, post is called, and
            // the map still holds the userId key with a null value.
            getUserInfo(intent.getStringExtra("userId"), true);
        } else {
            getUserInfo(intent.getStringExtra("userId"), false);
        }


    }

    /**
     * 获取用户信息
     */

    private void getUserInfo(String userid, boolean isCustom) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userid);
        if (isCustom) {
            AFNetworking.getInstance().postCustom("http://www.service.example/CloudAndroidService/android/json_get_user_by_id", map, response, false);
        } else {
            AFNetworking.getInstance().post("http://www.service.example/CloudAndroidService/android/json_get_user_by_id", map, response, false);

        }
    }

    /**
     * On GET_USER_OK it fills the views; other retStr values leave them unchanged, and a transport
     * failure shows a toast.
     */
    AFNetworking.Response response = new AFNetworking.Response() {
        @Override
        public void success(String json) {
            UserInfoBean userInfoBean = new Gson().fromJson(json, UserInfoBean.class);
            if ("GET_USER_OK".equals(userInfoBean.retStr)) {
                fillData(userInfoBean.retData);
            }
        }

        @Override
        public void error(String json) {
            Toast.makeText(mContext, "获取信息失败", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * 填充数据
     */
    protected void fillData(UserInfoBean.RetDataBean retData) {
        // Unlike the own-profile screen, the remark is only shown here, not stored in the
        // application's user object.
        if (retData.remark != null && !"".equals(retData.remark)) {
            tvSelfinformationRunaway.setText(retData.remark);
        } else {
            tvSelfinformationRunaway.setText("");
        }

        tvSelfinformationName.setText(retData.name);
        // Gender 1 shows the first label; any other value shows the second.
        tvSelfinformationGender.setText(retData.gender == 1 ? "男" : "女");
        if (retData.birthday != null && !"".equals(retData.birthday)) {
            // birthday must parse as a long; when it is null or empty the view keeps its previous
            // text.
            tvSelfinformationBirthday.setText(DataUtils.getDateToString(Long.parseLong(retData.birthday)));

        }
        tvSelfinformationDepartment.setText(retData.departmentName);
        tvSelfinformationIdentity.setText(retData.position);
        tvSelfinformationMobile.setText(retData.mobile);
        tvSelfinformationEmail.setText(retData.email);
        // The second number field is filled from wechat, and the dial row below treats that text
        // as the second number to call.
        tvSelfinformationPhone.setText(retData.wechat);
        AFNetworking.getInstance().dispaly(ivSelfinformationImage, "http://www.service.example/file/uploadImage/" + retData.imageUrl, -1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_selfinformation_dial_phone:
                // Both numbers empty shows a toast, both set opens a chooser, and exactly one set
                // calls it directly; e.g. an empty mobile and phone "123" calls "123".
                if ("".equals(tvSelfinformationMobile.getText()) && "".equals(tvSelfinformationPhone.getText())) {
                    Toast.makeText(mContext, "没有电话号", Toast.LENGTH_SHORT).show();
                } else if (!"".equals(tvSelfinformationMobile.getText()) && !"".equals(tvSelfinformationPhone.getText())) {
                    showAlertDialog(tvSelfinformationMobile.getText().toString(), tvSelfinformationPhone.getText().toString());
                } else {
                    String s = "".equals(tvSelfinformationMobile.getText()) ? tvSelfinformationPhone.getText().toString() : tvSelfinformationMobile.getText().toString();
                    Intent mobileIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s));
                    startActivity(mobileIntent);
                }
                break;

        }
    }

    /**
     * 手机号和固定电话都有的时候，选择打哪个电话
     */
    private void showAlertDialog(final String moblie, final String phone) {
        // Items are mobile then phone, so position 0 calls the mobile and 1 the phone; any other
        // position only dismisses the sheet.
        mAlertView = new AlertView("选择要拨打的电话", null, "取消", null,
                new String[]{moblie, phone}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                mAlertView.dismiss();
                switch (position) {
                    case 0:
                        Intent mobileIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + moblie));
                        startActivity(mobileIntent);
                        break;
                    case 1:
                        Intent inten2t = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(inten2t);
                        break;
                }
            }
        });
        mAlertView.show();
    }

    /**
     * Kept so onKeyDown can close the chooser on back.
     */
    private AlertView mAlertView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press while the chooser is open only closes it, keeping the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertView != null && mAlertView.isShowing()) {
                mAlertView.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up every view; must run before fillData or onClick touch them.
     */
    private void assignViews() {
        ivSelfinformationImage = (ImageView) findViewById(R.id.iv_selfinformation_image);
        tvSelfinformationName = (TextView) findViewById(R.id.tv_selfinformation_name);
        tvSelfinformationRunaway = (TextView) findViewById(R.id.tv_selfinformation_runaway);
        tvSelfinformationGender = (TextView) findViewById(R.id.tv_selfinformation_gender);
        tvSelfinformationBirthday = (TextView) findViewById(R.id.tv_selfinformation_birthday);
        tvSelfinformationDepartment = (TextView) findViewById(R.id.tv_selfinformation_department);
        tvSelfinformationIdentity = (TextView) findViewById(R.id.tv_selfinformation_position);
        llSelfinformationMobile = (LinearLayout) findViewById(R.id.ll_selfinformation_mobile);
        tvSelfinformationMobile = (TextView) findViewById(R.id.tv_selfinformation_mobile);
        tvSelfinformationEmail = (TextView) findViewById(R.id.tv_selfinformation_email);
        llSelfinformationPhone = (LinearLayout) findViewById(R.id.ll_selfinformation_phone);
        tvSelfinformationPhone = (TextView) findViewById(R.id.tv_selfinformation_phone);
        rl_selfinformation_dial_phone = (RelativeLayout) findViewById(R.id.rl_selfinformation_dial_phone);

    }
}
