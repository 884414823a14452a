/*
 * Process-wide holder reached through getInstance. onCreate stores the instance, starts JPush and
 * takes the registration ID as the push alias. MyLocationService fills cityName. showDialog and
 * dismissDialog act on the dialog of the activity in nowActivity and do nothing when there is
 * none.
 */
package com.cylebex;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.dalnonix.bean.LoginResult;
import com.dalnonix.bean.WeatherBean;
import com.cylebex.activity.BaseActivity;

/**
 * 全局数据：当前用户、城市、推送别名、当前窗口和天气缓存
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public LoginResult.Inner user;
    public String cityName;
    public String alias;
    public BaseActivity nowActivity;
    public WeatherBean weatherBean;

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 极光推送，注册ID作为推送别名
        JPushInterface.init(this);
        alias = JPushInterface.getRegistrationID(this);
    }

    public void showDialog() {
        if (nowActivity != null && nowActivity.getDialog() != null) {
            nowActivity.getDialog().show();
        }
    }

    public void dismissDialog() {
        if (nowActivity != null && nowActivity.getDialog() != null && nowActivity.getDialog().isShowing()) {
            nowActivity.getDialog().dismiss();
        }
    }
}
