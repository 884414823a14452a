/*
 * Shows the user's latest vitality score in a text view and today's score history as a list.
 * initViewData resets requestCount and starts two POST requests. Each request bumps the counter
 * before it is sent. Each success callback parses its JSON into a bean with Gson and calls
 * perData. perData fills the views through iniData once the counter reads 2. A failed request only
 * shows a long toast and leaves its bean unchanged.
 */
package com.cylebex.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lordador.commons.AdapterHandle;
import com.lordador.commons.CommonAdapter;
import com.dalnonix.bean.VialityNewestBean;
import com.dalnonix.bean.ViallityTodayBean;
import com.cylebex.R;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本日数据
 */
public class VitalityTodayFragment extends BaseFragment implements CommonAdapter.AdapterViewContent<ViallityTodayBean.RetDataBean> {

    private VialityNewestBean newestBean;
    private ViallityTodayBean todayBean;
    private List<ViallityTodayBean.RetDataBean> todayLists;
    private ListView lvToday;
    private TextView tvNowestVitality;
    private CommonAdapter<ViallityTodayBean.RetDataBean> adapter;
    /**
     * Counts requests issued since the last initViewData. It is raised when a request is sent, not
     * when its reply arrives.
     */
    private int requestCount = 0;

    @Override
    public View createFragmentView() {
        DataUtils.outLog("创建了本日活力指数页面VitalityTodayFragment");
        return setContentView(R.layout.fragment_vitality_toady);
    }

    @Override
    public void initFindViewById() {
        lvToday = (ListView) findViewById(R.id.lv_vitality_today);
        tvNowestVitality = (TextView) findViewById(R.id.tv_vitality_newest);
    }

    @Override
    public void initViewData() {
        // Reset first so that a reload counts its two new requests from zero again.
        requestCount = 0;
        getVialityNewest();
        getVialityToday();
    }

    /**
     * 获取用户实时的活力指数
     */
    private void getVialityNewest() {
        requestCount++;
        Map<String, String> map = new HashMap<>();
        AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_get_cur_health_score", map, new AFNetworking.Response() {
            @Override
            public void success(String data) {
                DataUtils.outLog(data);
                // Replaces any bean from an earlier load. iniData reads both beans whenever it
                // runs.
                newestBean = new Gson().fromJson(data, VialityNewestBean.class);
                perData();
            }

            @Override
            public void error(String s) {
                Toast.makeText(mContext, "获取用户最新活力指数失败", Toast.LENGTH_LONG).show();
            }
        }, true);
    }

    /**
     * 获取用户本日的活力指数
     */
    private void getVialityToday() {
        requestCount++;
        Map<String, String> map = new HashMap<>();
        AFNetworking.getInstance().post("http://www.cloud-service.example/CloudAndroidService/android/json_get_today_health_score_list", map, new AFNetworking.Response() {
            @Override
            public void success(String data) {
                DataUtils.outLog(data);
                todayBean = new Gson().fromJson(data, ViallityTodayBean.class);
                perData();
            }

            @Override
            public void error(String s) {
                Toast.makeText(mContext, "获取用户今日活力指数列表失败", Toast.LENGTH_LONG).show();
            }
        },true);
    }

    /**
     * Gate shared by both success callbacks. Views are filled only when requestCount equals 2.
     */
    private void perData() {
        if (requestCount == 2) {
            iniData();
        }
    }

    /**
     * 填充最新以及本日数据
     */
    private void iniData() {
        // A missing bean or a non-OK status shows "0". An OK status with null data leaves the text
        // as it was.
        if (newestBean != null && newestBean.getRetStr().equals("GET_CUR_HEALTH_SCORE_OK")) {
            if (newestBean.getRetData() != null) {
                tvNowestVitality.setText("" + newestBean.getRetData().getHealthScore());
            }
        } else {
            tvNowestVitality.setText("0");
        }
        // The list is bound only on an OK status. Otherwise the previous adapter, if any, stays.
        if (todayBean != null && todayBean.getRetStr().equals("GET_TODAY_HEALTH_SCORE_OK")) {
            todayLists = todayBean.getRetData();
            fillData();
        }
    }

    private void fillData() {
        if (todayLists != null) {
            // A new adapter is built on each fill. This object is the view binder, so each row is
            // drawn by getAdapterViewContent.
            adapter = AdapterHandle.create(mContext, todayLists, R.layout.item_lv_vitality_index, this);
            lvToday.setAdapter(adapter);
        }
    }


    @Override
    public void getAdapterViewContent(AdapterHandle handle, ViallityTodayBean.RetDataBean msg, int position) {

        // Draws the timeline connectors. The first row hides its upper segment, the last hides its
        // lower one, and middle rows show both. In a one-row list, position 0 wins, so only the
        // lower segment shows.
        if (position == 0) {
            handle.getView(R.id.iv_vitality_dot_lower).setBackgroundResource(R.color.color_e5);
            handle.getView(R.id.iv_vitality_dot_upper).setBackgroundResource(R.color.color_transparent);
        } else if (position == todayLists.size() - 1) {
            handle.getView(R.id.iv_vitality_dot_upper).setBackgroundResource(R.color.color_e5);
            handle.getView(R.id.iv_vitality_dot_lower).setBackgroundResource(R.color.color_transparent);
        } else {
            handle.getView(R.id.iv_vitality_dot_lower).setBackgroundResource(R.color.color_e5);
            handle.getView(R.id.iv_vitality_dot_upper).setBackgroundResource(R.color.color_e5);
        }
        ((TextView) handle.getView(R.id.tv_vitality_time)).setText(msg.getClockDate().substring(11, 16));
        ((TextView) handle.getView(R.id.tv_vitality_value)).setText("" + msg.getHealthScore());
    }
}
