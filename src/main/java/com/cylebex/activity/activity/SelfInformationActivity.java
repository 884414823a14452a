/*
 * Shows the signed-in user's profile and lets them edit it one field at a time. Each edit of
 * birthday, gender, department or position clears the shared map, puts a single field and posts it
 * through changeInfo. When the server answers EDIT_USER_OK, changeInfo reloads the profile through
 * getUserInfo so fillData redraws every view, and onResume reloads it too. A new avatar goes
 * through ImageSelector, then CropActivity, then a background thread. An UpLoadData event handled
 * on the main thread posts the image, and this activity, as the AFNetworking.Response, handles the
 * reply in success.
 */
package com.cylebex.activity.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrerex.alert.AlertView;
import com.jalrerex.alert.OnItemClickListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalnonix.bean.DepartmentListBean;
import com.dalnonix.bean.LoginResult;
import com.dalnonix.bean.PositionListBean;
import com.dalnonix.bean.UpLoadResult;
import com.dalnonix.bean.UserInfoBean;
import com.cylebex.MyApplication;
import com.cylebex.R;
import com.cylebex.activity.BaseActivity;
import com.cylebex.task.UpLoadImgPrepareTask;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataUtils;
import com.cylebex.tools.DateTimePickDialogUtil;

import de.greenrobot.event.EventBus;

import io.github.lijunguan.imgselector.ImageSelector;
import io.github.lijunguan.imgselector.cropimage.CropActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@ContentView(R.layout.aty_selfinformation)
public class SelfInformationActivity extends BaseActivity implements AFNetworking.Response {

    @ViewInject(R.id.iv_selfinformation_image)
    ImageView iv_selfinformation_image;
    TextView tvSelfinformationName;
    TextView tvSelfinformationRunaway;
    TextView tvSelfinformationGender;
    TextView tvSelfinformationBirthday;
    TextView tvSelfinformationDepartment;
    TextView tvSelfinformationIdentity;
    TextView tvSelfinformationMobile;
    TextView tvSelfinformationEmail;
    LinearLayout lSelfinformationPhone;
    TextView tvSelfinformationPhone;
    LinearLayout lSelfinformationMobile;

    /**
     * Must run before any click or fillData call, because the views below stay null until it
     * assigns them. Here only the phone and mobile rows and the remark, gender and birthday texts
     * get this activity as their click listener.
     */
    @Override
    public void initFindViewById() {
        tvSelfinformationName = (TextView) findViewById(R.id.tv_selfinformation_name);
        tvSelfinformationRunaway = (TextView) findViewById(R.id.tv_selfinformation_runaway);
        tvSelfinformationGender = (TextView) findViewById(R.id.tv_selfinformation_gender);
        tvSelfinformationBirthday = (TextView) findViewById(R.id.tv_selfinformation_birthday);
        tvSelfinformationDepartment = (TextView) findViewById(R.id.tv_selfinformation_department);
        tvSelfinformationIdentity = (TextView) findViewById(R.id.tv_selfinformation_position);
        tvSelfinformationMobile = (TextView) findViewById(R.id.tv_selfinformation_mobile);
        tvSelfinformationEmail = (TextView) findViewById(R.id.tv_selfinformation_email);
        tvSelfinformationPhone = (TextView) findViewById(R.id.tv_selfinformation_phone);
        lSelfinformationPhone = (LinearLayout) findViewById(R.id.ll_selfinformation_phone);
        lSelfinformationMobile = (LinearLayout) findViewById(R.id.ll_selfinformation_mobile);

        lSelfinformationPhone.setOnClickListener(this);
        lSelfinformationMobile.setOnClickListener(this);
        tvSelfinformationRunaway.setOnClickListener(this);
        tvSelfinformationGender.setOnClickListener(this);
        tvSelfinformationBirthday.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the remark editor; the new remark appears because onResume reloads the profile
            // when this screen comes back to the front.
            case R.id.tv_selfinformation_runaway://跑马灯
                Intent intent = new Intent(this, EditUserRemarks.class);
                startActivity(intent);
                break;
            case R.id.tv_selfinformation_gender:
                showAlertGender();
                break;
            case R.id.tv_selfinformation_birthday:
                // The picker writes the chosen date into the tapped TextView, and the button
                // callback reads it back through getDateTime.
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(mContext, null);
                dateTimePickDialogUtil.dateTimePicKDialog4Date((TextView) view, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only dates strictly before the current time are accepted; a date at or
                        // after now is rejected with a toast and nothing is sent.
                        if (DataUtils.getStringToDate2(dateTimePickDialogUtil.getDateTime()) >= new Date().getTime()) {
                            Toast.makeText(mContext, "日期选择不合法", Toast.LENGTH_SHORT).show();
                        } else {
                            // Clearing first makes the request carry birthday alone, not fields
                            // left in the shared map by an earlier edit.
                            map.clear();
                            map.put("birthday", dateTimePickDialogUtil.getDateTime());
                            changeInfo(map);

                        }
                    }
                });
                break;
            case R.id.tv_selfinformation_department://部门
                getDepartment();
                break;
            case R.id.tv_selfinformation_position://职位
                getPosition();
                break;
            // ACTION_CALL dials at once instead of opening the dialer and needs the CALL_PHONE
            // permission; an empty number field does nothing.
            case R.id.ll_selfinformation_mobile://手机
                if (!tvSelfinformationMobile.getText().equals("")) {
                    Intent mobileIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvSelfinformationMobile.getText().toString()));
                    startActivity(mobileIntent);
                }
                break;
            // Same as the mobile row, but for the number shown in tvSelfinformationPhone.
            case R.id.ll_selfinformation_phone://电话
                if (!tvSelfinformationPhone.getText().equals("")) {
                    Intent mobileIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvSelfinformationPhone.getText().toString()));
                    startActivity(mobileIntent);
                }
                break;
        }
    }

    /**
     * 获取职位
     */
    private void getPosition() {
        // On POSITION_OK the names and ids are copied into parallel arrays for the chooser; any
        // other retStr or a transport error shows a toast.
        AFNetworking.getInstance().post("http://www.service.example/CloudAndroidService/android/json_getPositionList", map, new AFNetworking.Response() {
            @Override
            public void success(String json) {
                PositionListBean positionListBean = new Gson().fromJson(json, PositionListBean.class);
                if ("POSITION_OK".equals(positionListBean.retStr)) {
                    // An empty list is ignored without a dialog or a toast.
                    if (positionListBean.retData.size() > 0) {
                        // name[i] and id[i] come from the same entry, so the index the dialog
                        // returns picks the matching id; with three entries, choosing index 2
                        // submits id[2].
                        String[] name = new String[positionListBean.retData.size()];
                        int[] id = new int[positionListBean.retData.size()];
                        //职位名字放在数组中
                        for (int i = 0; i < positionListBean.retData.size(); i++) {
                            name[i] = positionListBean.retData.get(i).positionName;
                            id[i] = positionListBean.retData.get(i).positionId;
                        }
                        //从职位列表里选择你的职位
                        showAlertView("请选择职位", "positionId",name,id);
                    }
                } else {
                    Toast.makeText(mContext, "获取职位列表失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(String json) {
                Toast.makeText(mContext, "获取职位列表失败", Toast.LENGTH_SHORT).show();
            }
        }, true);

    }

    /**
     * 获取部门
     */
    private void getDepartment() {
        // Cleared so the list request goes out without leftover edit fields.
        map.clear();
        // Same flow as getPosition, with DEPARTMENT_OK as the success code and departmentId as the
        // field submitted after a choice.
        AFNetworking.getInstance().post("http://www.service.example/CloudAndroidService/android/json_getDepartmentList", map, new AFNetworking.Response() {
            @Override
            public void success(String json) {
                DepartmentListBean departmentListBean = new Gson().fromJson(json, DepartmentListBean.class);
                if ("DEPARTMENT_OK".equals(departmentListBean.retStr)) {
                    if (departmentListBean.retData.size() > 0) {
                        String[] name = new String[departmentListBean.retData.size()];
                        int[] id = new int[departmentListBean.retData.size()];
                        //部门名字放在数组中
                        for (int i = 0; i < departmentListBean.retData.size(); i++) {
                            name[i] = departmentListBean.retData.get(i).departmentName;
                            id[i] = departmentListBean.retData.get(i).departmentId;
                        }
                        //从部门列表里选择你的部门
                        showAlertView("请选择部门", "departmentId",name,id);
                    }
                } else {
                    Toast.makeText(mContext, "获取部门列表失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(String json) {
                Toast.makeText(mContext, "获取部门列表失败", Toast.LENGTH_SHORT).show();
            }
        }, true);

    }

    /**
     * Holds the most recently shown dialog so onKeyDown can close it on back; each new dialog
     * replaces it.
     */
    AlertView alertView;

    /**
     * 显示选择框
     *
     * @param titleName 标题
     * @param itemName  提交的字段名
     * @param strName   item的name
     * @param intId     item的id
     */
    private void showAlertView(String titleName, final String itemName, final String[] strName, final int[] intId) {
        // strName becomes the dialog's items, so the position passed to onItemClick indexes both
        // strName and intId.
        alertView = new AlertView(titleName, null, "取消", null,
                strName,
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position -1 sends nothing; any other position posts itemName with the id as a
                // decimal string, e.g. positionId "7" for id 7.
                if (position != -1) {
                    Log.d("SelfInformationActivity", position + strName[position]);
                    map.clear();
                    map.put(itemName, "" + intId[position]);
                    changeInfo(map);
                }
            }
        });
        alertView.show();

    }

    /**
     * 选择性别
     */


    private void showAlertGender() {
        // Built with no items and no item listener; the choice comes from two checkboxes added as
        // an extra view and wired after show.
        alertView = new AlertView("请选择性别", null, "取消", null, null,
                this, AlertView.Style.Alert, null);
        View v = LayoutInflater.from(this).inflate(R.layout.check_box_self_info_gender, null);
        final CheckBox cbMan = (CheckBox) v.findViewById(R.id.cb_self_gender_man);
        final CheckBox cbWoman = (CheckBox) v.findViewById(R.id.cb_self_gender_woman);
        alertView.addExtView(v);
        alertView.show();
        cbMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Acting only on a true state means the other box's setChecked(false) call, which
                // fires that box's listener with false, sends no second edit. The box from
                // cb_self_gender_man sends gender "1".
                if (b) {
                    cbWoman.setChecked(false);
                    map.clear();
                    map.put("gender", "1");
                    changeInfo(map);
                    alertView.dismiss();
                }
            }
        });


        cbWoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbMan.setChecked(false);
                    map.clear();
                    // The other box sends gender "2"; fillData shows the first label only for 1,
                    // so 2 shows the second.
                    map.put("gender", "2");
                    changeInfo(map);
                    alertView.dismiss();
                }
            }
        });
    }

    /**
     * 修改个人信息
     */
    private void changeInfo(HashMap<String, String> map) {
        // Posts whatever the given map holds to the edit endpoint. On EDIT_USER_OK it reloads the
        // whole profile instead of patching one view, so the screen shows what the server stored.
        // Any other retStr is ignored silently, a JSONException while reading is only printed, and
        // a transport failure shows a toast.
        AFNetworking.getInstance().post("http://www.service.example/CloudAndroidService/android/json_edit_user_by_id", map, new AFNetworking.Response() {
            @Override
            public void success(String json) {
                try {
                    JSONTokener jsonTokener = new JSONTokener(json);
                    JSONObject jo = (JSONObject) jsonTokener.nextValue();
                    String retStr = jo.getString("retStr");
                    if ("EDIT_USER_OK".equals(retStr)) {
                        getUserInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String json) {
                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        }, true);
    }

    /**
     * Shared request map created in initData; each edit path clears it and puts one field before
     * calling changeInfo.
     */
    HashMap<String, String> map;


    /**
     * Payload read by onEventMainThread: imgWithStr is sent as imageStr and fileName as imageName.
     */
    public static class UpLoadData {
        public String imgWithStr;
        public String fileName;
    }

    /**
     * Starts the image picker; its result arrives in onActivityResult under
     * ImageSelector.REQUEST_SELECT_IMAGE.
     */
    @OnClick(R.id.iv_selfinformation_image)
    public void toPhoto(View view) {
        ImageSelector imageSelector = ImageSelector.getInstance();
        imageSelector.setSelectModel(1);
        imageSelector.startSelect(mContext);
    }

    @Override
    public void initData() {

        // Paired with unregister in onDestroy; while registered, onEventMainThread receives
        // UpLoadData events.
        EventBus.getDefault().register(this);
        // Created here, so any click that uses map depends on initData having run.
        map = new HashMap<>();


        //初始化Title文字
        mTitle = "个人信息";
        //初始化标题样式4
        setTitleTheme(YanTheme.WhiteBG);
    }

    @Override
    protected void onResume() {
        // Reloading here refreshes the profile on first show and each time the screen returns, for
        // example from the remark editor, the picker or the crop screen.
        getUserInfo();
        super.onResume();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // A fresh empty map keeps this request apart from the shared edit map.
        HashMap<String, String> map = new HashMap<>();
        // Replies go to the response field below, which every successful edit also ends up using.
        AFNetworking.getInstance().post("http://www.service.example/CloudAndroidService/android/json_get_user_by_id", map, response, false);
    }

    AFNetworking.Response response = new AFNetworking.Response() {
        @Override
        public void success(String json) {
            Log.d("SelfInformationActivity", json);
            // Only GET_USER_OK fills the views; other retStr values leave the current text as it
            // is.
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
        // The remark is mirrored into the application's user object so other screens read the same
        // value; a null or empty remark is stored as empty.
        if (retData.remark != null && !"".equals(retData.remark)) {
            tvSelfinformationRunaway.setText(retData.remark);
            MyApplication.getInstance().user.remark = retData.remark;
        } else {
            tvSelfinformationRunaway.setText("");
            MyApplication.getInstance().user.remark = "";
        }
        tvSelfinformationName.setText(retData.name);
        // Gender 1 shows the first label; any other value, including 0 from a missing field, shows
        // the second.
        tvSelfinformationGender.setText(retData.gender == 1 ? "男" : "女");
        // birthday must be a numeric string for Long.parseLong; when it is null or empty the view
        // keeps its previous text.
        if (retData.birthday != null && !"".equals(retData.birthday)) {
            tvSelfinformationBirthday.setText(DataUtils.getDateToString(Long.parseLong(retData.birthday)));
        }

        tvSelfinformationDepartment.setText(retData.departmentName);
        tvSelfinformationIdentity.setText(retData.position);
        tvSelfinformationMobile.setText(retData.mobile);
        tvSelfinformationEmail.setText(retData.email);
        // The avatar is loaded from the upload image address joined with retData.imageUrl.
        AFNetworking.getInstance().dispaly(iv_selfinformation_image, "http://www.service.example/file/uploadImage/" + retData.imageUrl, -1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two steps: the picker's result opens CropActivity with request code 10, and that
        // screen's result starts the upload.
        if (requestCode == ImageSelector.REQUEST_SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                //获取选择返回的图片数组
                ArrayList<String> imagesPath = data.getStringArrayListExtra("selected_result");
                if (imagesPath != null && imagesPath.size() > 0) {
                    data.getBooleanExtra("refreshMedia", false);

                    //跳转至裁切界面，传递path参数
                    Intent intent = new Intent(mContext, CropActivity.class);
                    // Only the first selected path is cropped, even when several come back.
                    intent.putExtra("imageInfo", imagesPath.get(0));
                    startActivityForResult(intent, 10);
                }
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("cropResult");
            //处理相应路径的裁切图片
            System.out.println();
            //上传图片
            new Thread(UpLoadImgPrepareTask.create(path)).start();
        }
    }

    /**
     * Handles the reply to the avatar upload posted in onEventMainThread, which passes this
     * activity as the Response. On UPLOADUSERIMAGE_OK it shows the new image and, when the
     * application holds a user, stores the new imageUrl there; other replies change nothing.
     */
    @Override
    public void success(String json) {
        Gson gson = new Gson();
        UpLoadResult upLoadResult = gson.fromJson(json, UpLoadResult.class);
        if ("UPLOADUSERIMAGE_OK".equals(upLoadResult.retStr)) {
            LoginResult.Inner user = MyApplication.getInstance().user;
            AFNetworking.getInstance().dispaly(iv_selfinformation_image, "http://www.service.example/file/uploadImage/" + upLoadResult.retData.imageUrl, -1);
            if (user != null) {
                user.imageUrl = upLoadResult.retData.imageUrl;
            }
        }

    }

    @Override
    public void error(String json) {
        System.out.println();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each UpLoadData event and posts the image with a fresh map,
     * leaving the shared edit map untouched.
     */
    public void onEventMainThread(SelfInformationActivity.UpLoadData data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("imageStr", data.imgWithStr);
        map.put("imageName", data.fileName);
        AFNetworking.getInstance().post("http://www.service.example/CloudAndroidService/android/json_uploadUserImage", map, this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press while a dialog is open only dismisses it, and returning without
        // calling super keeps the activity open; repeats and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (alertView!=null&&alertView.isShowing()) {
                alertView.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
