/*
 * Shows one of several information pages inside this activity, chosen by the "activity_name"
 * string extra that the caller puts in its Intent. initData maps that key to a fragment and adds
 * it to the fl_additive_conent container in a single transaction. Three keys ("activationPrompt",
 * "privacy", "service") all use UserAgreementFragment and differ only in the tag it is added
 * under.
 */
package com.cylebex.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.cylebex.R;
import com.cylebex.fragment.ContactUSFragment;
import com.cylebex.fragment.NoviceHelpFragment;
import com.cylebex.fragment.UserAgreementFragment;

/**
 * 公共Fragment显示的Activity
 * 1.联系我们
 * 2.新手引导
 * 3.注册页面激活提示
 * 4.用户协议
 * 5.隐私协议
 * 如果需要新增可在initData添加
 */
@ContentView(R.layout.activity_login_additive)
public class LoginAdditiveActivity extends BaseActivity {
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initFindViewById() {

    }

    /**
     * Callers must always put "activity_name" in the Intent. A key that matches no branch, such as
     * "about", adds nothing, so the transaction is committed empty and the container stays blank.
     */
    @Override
    public void initData() {
        // 1. 获取fragment管理器
        FragmentManager fm = this.getSupportFragmentManager();
        // 2. 开启事务
        FragmentTransaction tx = fm.beginTransaction();
        // 3. 按activity_name添加对应的fragment
        Intent intent = getIntent();
        if (intent.getStringExtra("activity_name").equals("contactUS")){
            tx.add(R.id.fl_additive_conent, new ContactUSFragment(),"contactUS" );
        }else if (intent.getStringExtra("activity_name").equals("noviceHelp")){
            tx.add(R.id.fl_additive_conent, new NoviceHelpFragment(),"noviceHelp" );
        }else if (intent.getStringExtra("activity_name").equals("activationPrompt")){
            // The tag passed here is the only thing that tells these three UserAgreementFragment
            // instances apart.
            tx.add(R.id.fl_additive_conent, new UserAgreementFragment(),"activationPrompt" );
        }else if (intent.getStringExtra("activity_name").equals("privacy")){
            tx.add(R.id.fl_additive_conent, new UserAgreementFragment(),"privacy" );
        }else if (intent.getStringExtra("activity_name").equals("service")){
            tx.add(R.id.fl_additive_conent, new UserAgreementFragment(),"service" );
        }
        // 4. 提交事务
        tx.commit();
    }
}
