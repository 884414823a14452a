/*
 * Shows a grid of users for one of three monthly lists, chosen by the "showType" extra, from a
 * UserShow.RetData passed in the intent as a Serializable "retData". The type sets the title, the
 * header image and the empty-list message; the grid shows only when the list is present and not
 * empty, and the message shows otherwise. As the CommonAdapter.AdapterViewContent callback, the
 * activity fills each cell with a name and an image, and tapping the image opens UserInfoActivity
 * for that user.
 */
package com.cylebex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lordador.commons.AdapterHandle;
import com.lordador.commons.CommonAdapter;
import com.dalnonix.bean.UserShow;
import com.cylebex.R;
import com.cylebex.activity.activity.UserInfoActivity;
import com.cylebex.tools.AFNetworking;

@ContentView(R.layout.activity_user_show)
public class UserShowActivity extends BaseActivity implements CommonAdapter.AdapterViewContent<UserShow.RetData.Userlist> {

    private GridView gridView;
    private ImageView imageTitle;
    private TextView tvDataNull;
    private UserShow.RetData retData;
    CommonAdapter<UserShow.RetData.Userlist> adapter;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initFindViewById() {
        gridView = (GridView) findViewById(R.id.gv_showUS);
        imageTitle = (ImageView) findViewById(R.id.iv_showUS);
        tvDataNull = (TextView) findViewById(R.id.tv_data_null);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String showType = intent.getStringExtra("showType");
        this.setTitleTheme(YanTheme.GreenBg);
        retData = (UserShow.RetData) intent.getSerializableExtra("retData");
        System.out.println(retData.getCode());
        // A showType other than the three known values leaves the title, the header image and the
        // empty message unset.
        if(showType.equals("newPeople")) {
            mTitle = "本月新员工";
            imageTitle.setBackgroundResource(R.drawable.image_us_newstaff);
            tvDataNull.setText("本月无新员工入职");
        }else if(showType.equals("birthday")) {
            mTitle = "本月寿星";
            imageTitle.setBackgroundResource(R.drawable.image_us_birthday);
            tvDataNull.setText("本月没有人过生日");
        }else if(showType.equals("great")) {
            mTitle = "本月优秀员工";
            imageTitle.setBackgroundResource(R.drawable.image_us_goodstaff);
            tvDataNull.setText("本月没有优秀员工评选");
        }

        // A null list and an empty list are handled the same way: the grid is hidden and the empty
        // message is shown.
        if(retData.getUserlist() != null){
            if(retData.getUserlist().size() != 0){
                gridView.setVisibility(View.VISIBLE);
                tvDataNull.setVisibility(View.GONE);
                fillData();
            }else{
                gridView.setVisibility(View.GONE);
                tvDataNull.setVisibility(View.VISIBLE);
            }
        }else{
            gridView.setVisibility(View.GONE);
            tvDataNull.setVisibility(View.VISIBLE);
        }

    }

    private void fillData() {
        // The adapter is built only when the list has at least one entry.
        adapter = AdapterHandle.create(mContext, retData.getUserlist(), R.layout.item_attendance_birthday );
        gridView.setAdapter(adapter);
    }

    @Override
    public void getAdapterViewContent(AdapterHandle handle, final UserShow.RetData.Userlist msg, int position) {
        handle.setText(R.id.tv_attendance_item_birthday, msg.getName());
        AFNetworking.getInstance().dispaly(mContext, handle.getView(R.id.iv_attendance_item_birthday),
                msg.getImageUrl(), -1);
        handle.getView(R.id.iv_attendance_item_birthday)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UserShowActivity.this, UserInfoActivity.class);
                        // The user id is sent as a String extra by concatenating it with an empty
                        // string.
                        intent.putExtra("userId", msg.getUserId() + "");
                        startActivity(intent);
                    }
                });
    }
}
