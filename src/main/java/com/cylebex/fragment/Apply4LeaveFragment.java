/*
 * Builds the leave request form: it loads leave types and departments from the service, lets the
 * user pick start and end times, a leave type, a department and a row of approvers, then checks
 * the input and posts the request. The approvers are kept in two structures that must stay in
 * step. One is list, whose last entry is a null placeholder drawn as the add button. The other is
 * sbUserIds, a ";"-terminated id string sent as the approver field. A picked approver comes back
 * through onActivityResultFrag, which ApplyFormActivity can only call after initViewData has
 * registered this fragment. A successful save opens ApplyResultActivity with the returned approver
 * id.
 */
package com.cylebex.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrerex.alert.AlertView;
import com.jalrerex.alert.OnItemClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lordador.commons.AdapterHandle;
import com.lordador.commons.CommonAdapter;
import com.lordador.commons.HorizontalListView;
import com.dalnonix.bean.ApproveResult;
import com.dalnonix.bean.DepartmentListBean;
import com.dalnonix.bean.LeaveType;
import com.dalnonix.bean.LoginResult;
import com.cylebex.ApplyFormActivity;
import com.cylebex.ApplyResultActivity;
import com.cylebex.MyApplication;
import com.cylebex.PickApprovedManActivity;
import com.cylebex.R;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DateTimePickDialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The success and error methods of this class serve both lookup requests sent from initViewData;
 * the submit request uses its own anonymous callback instead.
 */
public class Apply4LeaveFragment extends BaseFragment implements AFNetworking.Response, CommonAdapter.AdapterViewContent<SparseArray<String>>, AdapterView.OnItemClickListener, ApplyFormActivity.FragmentResult, View.OnClickListener {

    @Override
    public View createFragmentView() {
        mTitle = "请假申请";
        return setContentView(R.layout.fragment_apply_foleave);

    }

    @ViewInject(R.id.hlv_apply_approve_man)
    HorizontalListView hlv_apply_approve_man;
    @ViewInject(R.id.et_apply_department)
    EditText et_apply_department;
    @ViewInject(R.id.et_apply_forleave_type)
    EditText et_apply_forleave_type;
    @ViewInject(R.id.et_apply_forleave_reason)
    EditText et_apply_forleave_reason;
    @ViewInject(R.id.ll_apply_starttime)
    LinearLayout ll_apply_starttime;
    @ViewInject(R.id.ll_apply_endtime)
    LinearLayout ll_apply_endtime;
    @ViewInject(R.id.et_apply_forleave_days)
    EditText et_apply_forleave_days;
    @ViewInject(R.id.et_apply_start_time)
    EditText et_apply_start_time;
    @ViewInject(R.id.et_apply_end_time)
    EditText et_apply_end_time;

    @Override
    public void initFindViewById() {
        ll_apply_endtime.setOnClickListener(this);
        ll_apply_starttime.setOnClickListener(this);


    }

    @Override
    public void onActivityResultFrag(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // requestCode and resultCode are not checked, so any returned Intent that carries both
            // an id and a name is treated as a picked approver.
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String imgUrl = data.getStringExtra("imgUrl");
            // sbUserIds holds the picked ids, each one followed by ";"
            if (id != null && !(";" + sbUserIds.toString()).contains(";" + id + ";") && name != null) {
                SparseArray<String> addOne = new SparseArray<String>();
                // The signed-in user's own id is never added as an approver, and when no user is
                // loaded nothing is added.
                LoginResult.Inner user = MyApplication.getInstance().user;
                if (user != null) {
                    String uId = user.userId + "";
                    if (!uId.equals(id)) {
                        sbUserIds.append(id + ";");
                        addOne.put(userIcon, imgUrl);
                        addOne.put(userName, name);
                        addOne.put(userId, id);
                        // The new entry goes in at size - 1 so the null add-button placeholder
                        // stays last; for example [A, null] plus B gives [A, B, null].
                        list.add(list.size() - 1, addOne);
                    }
                }
                // The list is refreshed whenever the id passed the duplicate check, even if it was
                // then skipped as the user's own id.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * id and name are parallel arrays filled from the department response, so position i in the
     * department sheet maps to id[i].
     */
    private int[] id;
    private String[] name;
    /**
     * Stays null until a department is picked in DepartmentTypesHandle; it is sent as-is on
     * submit.
     */
    String departMentId;

    /**
     * Parses "yyyy-MM-dd HH:mm" text into epoch milliseconds in the default time zone; text that
     * cannot be parsed is logged and gives 0.
     */
    long getStr2Time(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        long time = 0;
        try {
            Date date = sdf.parse(dateStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;

    }

    @OnClick(R.id.btn_apply_forleave_submit)
    public void btn_apply_forleave_submit(View view) {
        // The raw field text is read once here, and the same strings are both checked and sent.
        String startTime = et_apply_start_time.getText().toString();
        String endTime = et_apply_end_time.getText().toString();
        String leaveDays = et_apply_forleave_days.getText().toString();

        if (TextUtils.isEmpty(startTime)) {
            Toast.makeText(mContext, "请填写开始时间", Toast.LENGTH_LONG).show();
            return;
        }
        String leavePurpose = et_apply_forleave_reason.getText().toString();
        String approver = sbUserIds.toString();

        if (TextUtils.isEmpty(selectLeaveType)) {
            Toast.makeText(mContext, "请填写请假类型", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(startTime)) {
            Toast.makeText(mContext, "请填写开始时间", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(endTime)) {
            Toast.makeText(mContext, "请填写结束时间", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(leaveDays)) {
            Toast.makeText(mContext, "请填写请假天数", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(leavePurpose)) {
            Toast.makeText(mContext, "请填写请假事由", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(approver)) {
            Toast.makeText(mContext, "请填写审批人", Toast.LENGTH_LONG).show();
            return;
        } else {
            // For 09:00 to 17:30 on the same day the difference is 30,600,000 ms and passes; equal
            // times give 0 and also pass. An end time that cannot be parsed counts as 0, so the
            // difference turns negative and is rejected.
            long timeDiff = getStr2Time(endTime) - getStr2Time(startTime);
            try {
                // This parse only proves that the text is a number such as "1.5"; the unparsed
                // text is what gets sent.
                Float.parseFloat(leaveDays);
            } catch (NumberFormatException e) {
                Toast.makeText(mContext, "请填写请假天数", Toast.LENGTH_LONG).show();
                return;
            }
            if (timeDiff < 0) {
                Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Request body; approver is the ";"-terminated id string, for example "12;34;", and
        // leaveTypeId is the id taken from leaveMap rather than the displayed name.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("leaveTypeId", selectLeaveType);
        map.put("beginTime", startTime);
        map.put("endTime", endTime);
        map.put("leaveDays", leaveDays);
        map.put("leavePurpose", leavePurpose);
        map.put("deaprtmentId", departMentId);
        map.put("approver", approver);
        AFNetworking.getInstance().post("http://www.cloud-office.example/CloudAndroidService/android/json_SaveAproveInfo", map,
                new AFNetworking.Response() {
                    @Override
                    public void success(String json) {
                        Gson gson = new Gson();
                        ApproveResult approveResult = gson.fromJson(json, ApproveResult.class);
                        // Only a retStr of "LEAVE_OK" counts as saved; any other value, including
                        // a response that lacks it, shows the failure toast.
                        if ("LEAVE_OK".equals(approveResult.retStr)) {
                            Intent intent = new Intent(mContext, ApplyResultActivity.class);
                            String approverId = approveResult.retData.get("approverId");
                            intent.putExtra("approveId", approverId + "");
                            intent.putExtra("isMe", true);
                            startActivity(intent);
                            // finish() runs after startActivity so that the result screen is
                            // started before this form goes away.
                            finish();
                        } else {
                            Toast.makeText(mContext, "提交申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(String json) {
                        Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
                    }
                }, true);


    }

    /**
     * Keys into each approver's SparseArray, shared by onActivityResultFrag, getAdapterViewContent
     * and onItemClick.
     */
    public static final int userIcon = 1;
    public static final int userName = 2;
    public static final int userId = 3;

    @Override
    public void initViewData() {
        setTitleTheme(Theme.Yellow);
        // The null placeholder must be added before the adapter is built, because the adapter code
        // treats the last position as the add button.
        list.add(null);
        // Registering here lets ApplyFormActivity pass the picker's result into
        // onActivityResultFrag.
        if (mContext instanceof ApplyFormActivity) {
            ApplyFormActivity activity = (ApplyFormActivity) mContext;
            activity.setFragmentResult(this);
        }
        adapter = AdapterHandle.create(mContext, list, R.layout.item_lv_pick_department, this);
        hlv_apply_approve_man.setAdapter(adapter);
        hlv_apply_approve_man.setOnItemClickListener(this);


        HashMap<String, String> map = new HashMap<String, String>();
        // Both requests report to this fragment's success method, which tells the two responses
        // apart only by their retStr values.
        AFNetworking.getInstance().post("http://www.cloud-office.example/CloudAndroidService/android/json_GetLeaveType", map, this);
        AFNetworking.getInstance().post("http://www.cloud-office.example/CloudAndroidService/android/json_getDepartmentList", map, this);
    }

    @Override
    @OnClick(2131624347)
    public void onClick(View view) {
        Log.d("Apply4LeaveFragment", "onclick");
        // The time fields are looked up inside the clicked container, not the fragment root, and
        // the date picker writes its result into whichever one was found.
        EditText et_apply_start_time = (EditText) view.findViewById(R.id.et_apply_start_time);
        EditText et_apply_end_time = (EditText) view.findViewById(R.id.et_apply_end_time);

        DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(mContext, null);
        switch (view.getId()) {
            case R.id.ll_apply_endtime:
                dateTimePicKDialog1.dateTimePicKDialog(et_apply_end_time);
                Log.d("Apply4LeaveFragment", "selectTime");
                break;

            case R.id.ll_apply_starttime:
                dateTimePicKDialog1.dateTimePicKDialog(et_apply_start_time);
                Log.d("Apply4LeaveFragment", "selectTime");
                break;

            // The department sheet shows the name array filled by success; the chosen position is
            // handled by DepartmentTypesHandle.
            case R.id.apply_item_2_pick_department:
                AlertView alertViewExt2 = new AlertView("选择部门", null, "取消", null, name, mContext, AlertView.Style.ActionSheet, new DepartmentTypesHandle());
                alertViewExt2.show();
                break;
        }
    }

    CommonAdapter<SparseArray<String>> adapter;
    ArrayList<SparseArray<String>> list = new ArrayList<SparseArray<String>>();
    /**
     * Holds each picked approver id followed by ";", so an exact match can be tested with ";" + id
     * + ";".
     */
    StringBuilder sbUserIds = new StringBuilder();

    @Override
    public void getAdapterViewContent(AdapterHandle handle, SparseArray<String> msg, int position) {
        // The last position is always the placeholder: it gets the add icon and no divider line.
        if (position == list.size() - 1) {
            handle.setImageResource(R.id.iv_apply_pick_approve_man_icon, R.drawable.iv_apply_pic_man_add);
            handle.setVisibility(R.id.iv_apply_line, View.GONE);
        } else {
            handle.setText(R.id.tv_pick_name, msg.get(userName));
            handle.display(R.id.iv_apply_pick_approve_man_icon, msg.get(userIcon), -1);
            handle.setVisibility(R.id.iv_apply_line, View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the add button opens the picker with request code 1; tapping any other item
        // removes that approver.
        if (position == list.size() - 1) {
            Intent intent = new Intent(mContext, PickApprovedManActivity.class);
            startActivityForResult(intent, 1);
        } else {
            if (list.size() > 1) {
                String idStr = list.get(position).get(userId);
                // The leading ";" lets the first id match too: for "12;34;" removing 12 gives
                // ";12;34;", then ";34;", then "34;" once the first character is dropped.
                String string = ";" + sbUserIds.toString();
                sbUserIds.setLength(0);
                sbUserIds.append(string.replace(";" + idStr + ";", ";").substring(1));

                // Removing the adapter item as well as the id keeps list and sbUserIds in step.
                adapter.removeItem(position);
            }
        }
    }

    String selectLeaveType;
    String[] departmentType = new String[]{};
    String[] leaveTypes = new String[]{};
    /**
     * Maps a position in the leave type sheet to that type's id as a string, in step with
     * leaveTypes.
     */
    SparseArray<String> leaveMap = new SparseArray<String>();
    SparseArray<String> departmentMap = new SparseArray<String>();

    @OnClick(R.id.et_apply_forleave_type)
    public void leaveType(View view) {
        AlertView alertViewExt = new AlertView("请假类型", null, "取消", null, leaveTypes, mContext, AlertView.Style.ActionSheet, new LeaveTypesHandle());
        alertViewExt.show();
    }

    @Override
    public void success(String json) {
        Gson gson = new Gson();
        // Each response is parsed as both a leave type result and a department result; the one
        // whose retStr matches is applied, so one callback serves both requests.
        LeaveType leaveType = gson.fromJson(json, LeaveType.class);
        if ("LEAVETYPE_OK".equals(leaveType.retStr)) {
            leaveTypes = new String[leaveType.retData.size()];
            int index = 0;
            for (LeaveType.Inner leaveTy : leaveType.retData) {
                leaveTypes[index] = leaveTy.leaveTypeName;
                // leaveTypes holds the labels shown in the sheet, and leaveMap holds the ids sent
                // on submit under the same index.
                leaveMap.put(index, leaveTy.leaveType + "");
                index++;
            }
        }

        DepartmentListBean departmentListBean = new Gson().fromJson(json, DepartmentListBean.class);
        if ("DEPARTMENT_OK".equals(departmentListBean.retStr)) {
            // An empty department list leaves name and id as they were.
            if (departmentListBean.retData.size() > 0) {
                name = new String[departmentListBean.retData.size()];
                id = new int[departmentListBean.retData.size()];
                for (int i = 0; i < departmentListBean.retData.size(); i++) {
                    name[i] = departmentListBean.retData.get(i).departmentName;
                    id[i] = departmentListBean.retData.get(i).departmentId;
                }
            }

        }

    }

    @Override
    public void error(String json) {
        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
    }

    class LeaveTypesHandle implements OnItemClickListener {
        @Override
        public void onItemClick(Object o, int position) {
            // Position -1 is ignored; otherwise the label is shown and the matching id is stored
            // for submit.
            if (position != -1) {
                et_apply_forleave_type.setText(leaveTypes[position]);
                selectLeaveType = leaveMap.get(position);
            }

        }
    }

    class DepartmentTypesHandle implements OnItemClickListener {
        @Override
        public void onItemClick(Object o, int position) {
            if (position != -1) {
                // The text shows the department name, while the id at the same index is kept for
                // the request.
                et_apply_department.setText(name[position]);
                departMentId = id[position] + "";
            }
        }
    }


}
