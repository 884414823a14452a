/*
 * Shows attendance details by week for the whole company or for one department. initData picks the
 * title and list header from the "isCompany" extra and attaches ComAttendanceAAdapter. It marks
 * today in the CalendarWeekView and posts an attendance request. success forwards retData to the
 * adapter when retStr is "OK". The previous and next buttons flip the week view and refresh its
 * title. Choosing a day logs the date and posts the request again.
 */
package com.cylebex.activity.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.dalnonix.bean.CompanyAttendanceBean;
import com.cylebex.MyApplication;
import com.cylebex.R;
import com.cylebex.activity.BaseActivity;
import com.cylebex.adapter.ComAttendanceAAdapter;
import com.cylebex.tools.AFNetworking;
import com.cylebex.view.calendarweek.CalendarWeekView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 描述:公司考勤
 */
@ContentView(R.layout.activity_company_attendance)
public class CompanyAttendanceActivity extends BaseActivity implements AFNetworking.Response, CalendarWeekView.OnDayChooseListener {

    ComAttendanceAAdapter adapter;

    ImageView btnPrevious;

    TextView tvCalendarTitle;

    ImageView btnNext;

    CalendarWeekView calendarView;

    ListView lvlCAContent;
    /**
     * Binds the views and makes this activity the listener for both arrow buttons and for day
     * selection in the week view.
     */
    private void assignViews() {
        btnPrevious = (ImageView) findViewById(R.id.btn_previous);
        tvCalendarTitle = (TextView) findViewById(R.id.tv_calendar_title);
        btnNext = (ImageView) findViewById(R.id.btn_next);
        calendarView = (CalendarWeekView) findViewById(R.id.calendarView);
        lvlCAContent = (ListView)findViewById(R.id.lvl_CA_content);
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        calendarView.setOnDayChooseListener(this);

    }


    @Override
    public void initFindViewById() {

        assignViews();
    }

    @Override
    public void initData() {

        // A missing extra defaults to false, so the department layout is used.
        if(getIntent().getBooleanExtra("isCompany",false)){
            mTitle =  "公司考勤详情";
            // initListTitle adds the list header before setAdapter runs below. Older ListView
            // versions accept addHeaderView only before an adapter is set.
            initListTitle(true);
        }else{
            mTitle =  "部门考勤详情";
            initListTitle(false);
        }
        adapter = ComAttendanceAAdapter.create(mContext, this);
        lvlCAContent.setAdapter(adapter);

        getNowDayWeek();

        tvCalendarTitle.setText(calendarView.getCalendarDate());
        setTitleTheme(YanTheme.WhiteBG);
        AFNetworking.getInstance().post("http://192.168.1.134:8080/company.json", new HashMap<String, String>(), this);

    }
    private void getNowDayWeek(){
        // Seven flags, one per weekday with Sunday first. DAY_OF_WEEK runs from 1 for Sunday to 7
        // for Saturday, so a Wednesday (4) sets date[3] to 1.
        int [] date ={0, 0, 0, 0, 0, 0, 0};
        Calendar c = Calendar.getInstance();
        // Setting the zone recomputes the calendar fields in GMT+8. For example, Tuesday 23:30 UTC
        // becomes Wednesday 07:30, so index 3 is marked.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int week = c.get(Calendar.DAY_OF_WEEK);
        date[week-1]=1;
        calendarView.setDayState(date);
    }

    private void initListTitle(boolean isCompany){
        View vHead = View.inflate(mContext, R.layout.head_company_attendance_content, null);
        TextView tvCompanyName = (TextView) vHead.findViewById(R.id.tv_CA_company_name);
        TextView tvSectionName = (TextView) vHead.findViewById(R.id.tv_CA_section_name);

        // The company view shows only the organization name and hides the section label.
        if(isCompany){
            tvSectionName.setVisibility(View.GONE);
            // With no user loaded, the company name keeps whatever the header layout provides.
            if(MyApplication.getInstance().user!=null){
            tvCompanyName.setText(MyApplication.getInstance().user.organization);
            }
        }else{
            tvSectionName.setVisibility(View.VISIBLE);
            if(MyApplication.getInstance().user!=null){
            tvCompanyName.setText(MyApplication.getInstance().user.organization);
            }
            // The department name is shown after a ">" marker, next to the company name.
            tvSectionName.setText(">" + getIntent().getStringExtra("departmentName"));

        }
        lvlCAContent.addHeaderView(vHead);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous:
                // Moves the week view one step back, then reads its date text back so the title
                // matches the view.
                calendarView.flipOver(-1);
                tvCalendarTitle.setText(calendarView.getCalendarDate());
                break;
            case R.id.btn_next:
                calendarView.flipOver(1);
                tvCalendarTitle.setText(calendarView.getCalendarDate());
                break;
        }

    }

    @Override
    public void success(String json) {

        Gson gson = new Gson();
        CompanyAttendanceBean gc = gson.fromJson(json, CompanyAttendanceBean.class);
        // Any other retStr keeps the current list contents.
        if ("OK".equals(gc.retStr)) {
            adapter.update(gc.retData);
        }
    }

    @Override
    public void error(String json) {

    }

    @Override
    public void onDayChoose(int year, int month, int day) {

        Log.d("CompanyAttendanceActivi",String.format("%d-%d-%d",year,month,day));

        // Posts the same parameterless request as initData, with this activity handling the reply.
        AFNetworking.getInstance( ).post("http://192.168.1.134:8080/company.json", new HashMap<String, String>(), this);
    }
}
