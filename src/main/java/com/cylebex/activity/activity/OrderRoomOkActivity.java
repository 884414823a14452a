/*
 * Shows the meeting-room booking confirmation page on a plain FragmentActivity rather than
 * BaseActivity. onCreate removes the window title bar and sets the layout. xUtils then injects
 * tv_page_name and wires toClose to the back button, and finally the page name is set.
 */
package com.cylebex.activity.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cylebex.R;

/**
 * 会议室申请成功
 */
public class OrderRoomOkActivity extends FragmentActivity {

    @ViewInject(R.id.tv_page_name)
    TextView tv_page_name;

    TextView name, number, time, jobnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aty_orderroom_ok);
        // Injection looks up views in the layout that is already set, so it must follow
        // setContentView. Until then tv_page_name is null.
        ViewUtils.inject(this);
        tv_page_name.setText("预约详情");
    }

    @OnClick(R.id.titleback)
    public void toClose(View v) {
        finish();
    }

}
