/*
 * Requests up to 30 recent health scores, parses them with Gson and, if any arrive, sets up a line
 * chart with a fixed 40 to 100 left axis. A background thread then feeds the points one by one,
 * posting each addEntry to a Handler every 35 ms so the line grows in sequence. nearBean, total,
 * the loop counter i and mChart are fields shared by these steps. A failed request only shows a
 * toast and leaves the chart without data.
 */
package com.cylebex.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yan.charting.charts.LineChart;
import com.yan.charting.components.Legend;
import com.yan.charting.components.XAxis;
import com.yan.charting.components.YAxis;
import com.yan.charting.data.Entry;
import com.yan.charting.data.LineData;
import com.yan.charting.data.LineDataSet;
import com.yan.charting.interfaces.datasets.ILineDataSet;
import com.yan.charting.listener.OnChartValueSelectedListener;
import com.dalnonix.bean.VialityNearBean;
import com.cylebex.R;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VitalityMonthFragment extends BaseFragment implements OnChartValueSelectedListener{


    protected String[] mMonths = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dec"
    };

    @ViewInject(R.id.line_chart)
    LineChart mChart;

    private VialityNearBean nearBean;


    @Override
    public View createFragmentView() {
        DataUtils.outLog("创建了界面今日活力指数VitalityMonthFragment");
        return setContentView(R.layout.fragment_vitality_month);
    }

    @Override
    public void initFindViewById() {

    }

    @Override
    public void initViewData() {
        getVialityNear();
    }

    private void getVialityNear() {
        Map<String, String> params = new HashMap<>();
        // Asks for at most 30 scores; the chart draws however many the reply holds.
        params.put("resCount", "30");
        AFNetworking.getInstance()
                .post("http://www.cloud-service.example/CloudAndroidService/android/json_get_health_score_list", params, new AFNetworking.Response() {

                    @Override
                    public void success(String data) {
                        DataUtils.outLog(data);

                        Gson gson = new Gson();
                        nearBean = gson.fromJson(data, VialityNearBean.class);
                        fillData();
                    }

                    @Override
                    public void error(String error) {
                        Toast.makeText(mContext, "获取近期活力指数列表失败失败", Toast.LENGTH_LONG).show();

                    }
                }, true);

    }

    private void fillData() {
        // A missing or empty list returns before the chart is set up, so the feeding thread never
        // starts.
        if (nearBean == null || nearBean.getRetData() == null || nearBean.getRetData().size() == 0) {
            return;
        }
        // Must be set before initChartData, because the feeding loop reads total as its bound.
        total = nearBean.getRetData().size();
        initChartData(nearBean.getRetData());
    }

    private void initChartData(List<VialityNearBean.RetDataBean> retData) {


        // The chart is looked up again here rather than relying only on the injected field.
        mChart = (LineChart) findViewById(R.id.line_chart);
        mChart.setOnChartValueSelectedListener(this);
        // no description text
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        // add data
        LineData data = new LineData();
        data.setValueTextColor(Color.BLACK);

        // add empty data
        mChart.setData(data);

        Legend l = mChart.getLegend();

        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(Color.BLACK);

        XAxis xl = mChart.getXAxis();
        xl.setTextColor(Color.BLACK);
        xl.setDrawGridLines(false);
        xl.setAvoidFirstLastClipping(true);
        xl.setSpaceBetweenLabels(1);
        xl.setAvoidFirstLastClipping(false);
        xl.setEnabled(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        // The left axis is fixed to 40 to 100 instead of scaling to the data; the right axis is
        // hidden below.
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setAxisMinValue(40f);
        leftAxis.setDrawGridLines(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        feedMultiple(retData);
    }

    @Override
    public void onItemSelected(int code) {
    }

    private void addEntry(VialityNearBean.RetDataBean retDataBean) {

        LineData data = mChart.getData();

        if (data != null) {

            // The first call finds no data set and creates one; later calls reuse it, so all
            // points go into data set 0.
            ILineDataSet set = data.getDataSetByIndex(0);

            if (set == null) {
                set = createSet();
                data.addDataSet(set);
            }
            // add a new x-value first
            data.addXValue("");
            data.addEntry(new Entry(retDataBean.getHealthScore(), set.getEntryCount()), 0);

            // let the chart know it's data has changed
            mChart.notifyDataSetChanged();

            // limit the number of visible entries
            mChart.setVisibleXRangeMaximum(120);

            // move to the latest entry
            mChart.moveViewToX(data.getXValCount() - 121);

        }

    }

    private LineDataSet createSet() {

        // Alpha 0x44 makes line, circles and fill semi-transparent. Values are not drawn on
        // points, and a selected point is shown with the orange highlight color.
        LineDataSet set = new LineDataSet(null, "");
        set.setColor(0x4400A99D);
        set.setCircleColor(0x4400A99D);
        set.setLineWidth(2f);
        set.setCircleRadius(4f);
        set.setFillAlpha(65);
        set.setFillColor(0x4400A99D);
        set.setHighLightColor(0xFFFBB03B);
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        return set;
    }

    private int i;
    /**
     * A Handler created with no argument binds to the Looper of the thread that constructs the
     * fragment. addEntry changes the chart, so that must be the main thread.
     */
    Handler handler = new Handler();
    private int total;

    private void feedMultiple(final List<VialityNearBean.RetDataBean> retData) {
        DataUtils.outLog(i + "");
        DataUtils.outLog(total + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (i = 0; i < total; i++) {
                    // The posted Runnable runs later, when the shared counter i has already moved
                    // on, so each point's index is copied into a final local at post time.
                    final int index = i;

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            addEntry(retData.get(index));
                        }
                    });

                    try {
                        // 35 ms between posts: 30 points take about 1.05 s to appear. An interrupt
                        // only prints the stack trace and the loop continues.
                        Thread.sleep(35);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }


}
