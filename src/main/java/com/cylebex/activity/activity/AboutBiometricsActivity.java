/*
 * Shows an about page with a host label and five clickable rows. initFindViewById binds the rows
 * and makes the activity their click listener, and initData sets the title, the host text and the
 * white theme. onClick builds an Intent from the clicked row's id. The service, privacy, contact
 * and help rows open LoginAdditiveActivity, each tagged with its own "activity_name" extra. The
 * welcome row reopens SplashActivity with "isShow" set to true.
 */
package com.cylebex.activity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.cylebex.R;
import com.cylebex.activity.BaseActivity;
import com.cylebex.activity.LoginAdditiveActivity;
import com.cylebex.activity.SplashActivity;

/**
 * 关于我们界面
 */
@ContentView(R.layout.aty_aboutbiometrics)
public class AboutBiometricsActivity extends BaseActivity {

    /**
     * These row fields are null until assignViews runs from initFindViewById; they are assigned
     * nowhere else.
     */
    LinearLayout llAboutynServiceAgreement;// 服务协议

    LinearLayout llAboutynPrivacy;// 隐私

    LinearLayout llAboutynContactUs;// 联系我们

    LinearLayout llAboutynWelcome;// 欢迎页

    LinearLayout llAboutynHelp;// 新手帮助

    TextView tv_host;

    @Override
    public void initFindViewById() {
        assignViews();
    }

    private void assignViews() {
        llAboutynServiceAgreement = (LinearLayout) findViewById(R.id.ll_aboutyn_service_agreement);
        llAboutynPrivacy = (LinearLayout) findViewById(R.id.ll_aboutyn_privacy);
        llAboutynContactUs = (LinearLayout) findViewById(R.id.ll_aboutyn_contact_us);
        llAboutynWelcome = (LinearLayout) findViewById(R.id.ll_aboutyn_welcome);
        llAboutynHelp = (LinearLayout) findViewById(R.id.ll_aboutyn_help);
        tv_host = (TextView) findViewById(R.id.tv_host);
        // Each row gets the activity itself as its listener, so every tap lands in onClick and is
        // told apart there only by view id.
        llAboutynHelp.setOnClickListener(this);
        llAboutynWelcome.setOnClickListener(this);
        llAboutynContactUs.setOnClickListener(this);
        llAboutynPrivacy.setOnClickListener(this);
        llAboutynServiceAgreement.setOnClickListener(this);
    }

    /**
     * Uses tv_host, so it needs initFindViewById to have run first.
     */
    @Override
    public void initData() {
        // activity_title_name
        mTitle = "关于我们";
        // tv_host
        tv_host.setText("http://www.cloudapp.example");
        setTitleTheme(YanTheme.WhiteBG);
    }

    @Override
    public void onClick(View v) {
        // One fresh Intent is built per click. An id that matches no case leaves it unused, and
        // nothing is started.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_aboutyn_service_agreement:
                intent.setClass(this, LoginAdditiveActivity.class);
                intent.putExtra("activity_name", "service");
                startActivity(intent);
                break;
            case R.id.ll_aboutyn_privacy:
                intent.setClass(this, LoginAdditiveActivity.class);
                intent.putExtra("activity_name", "privacy");
                startActivity(intent);
                break;
            case R.id.ll_aboutyn_contact_us:
                intent.setClass(this, LoginAdditiveActivity.class);
                intent.putExtra("activity_name", "contactUS");
                startActivity(intent);
                break;
            case R.id.ll_aboutyn_welcome:
                intent.setClass(this, SplashActivity.class);
                // The welcome row passes a boolean flag instead of an activity_name tag, because
                // it targets a different activity.
                intent.putExtra("isShow", true);
                startActivity(intent);
                break;
            case R.id.ll_aboutyn_help:
                intent.setClass(this, LoginAdditiveActivity.class);
                intent.putExtra("activity_name", "noviceHelp");
                startActivity(intent);
                break;
        }
    }
}
