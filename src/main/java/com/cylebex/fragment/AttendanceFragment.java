/*
 * Builds the attendance home screen: on setup it shows today's date and sends one-time requests
 * for the colleague showcases, the abnormal-day count, the weather and the driving-limit plate
 * digits. On every resume it also reloads today's clock-in and clock-out times and the
 * unread-message marker. Each callback writes straight into views bound in initFindViewById, so
 * those fields must be set before any reply arrives. Weather is kept on the application object and
 * driving limits in shared preferences keyed by date, so repeat visits can skip the network. The
 * three avatar banners rotate only while the fragment is resumed, and taps open detail activities,
 * passing along the colleague groups loaded by getUserShow.
 */
package com.cylebex.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalnonix.bean.AttendanceOneToday;
import com.dalnonix.bean.IsNewMsg;
import com.dalnonix.bean.LimitPlateNumBean;
import com.dalnonix.bean.StatistWorkTime;
import com.dalnonix.bean.UserShow;
import com.dalnonix.bean.WeatherBean;
import com.cylebex.MsgListActivity;
import com.cylebex.MyApplication;
import com.cylebex.R;
import com.cylebex.SignInActivity;
import com.cylebex.VitalityIndexActivity;
import com.cylebex.WorkTimeActivity;
import com.cylebex.activity.UserShowActivity;
import com.cylebex.tools.AFNetworking;
import com.cylebex.tools.DataUtils;
import com.cylebex.tools.SharedPreferenceUtils;
import com.cylebex.tools.UserShowImageDownload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Parallel arrays: the city name at index i in strCitys maps to the romanized key at the same
     * index in strCityPYs, which getLimitPlateNum sends as the city parameter. Both must keep the
     * same order and length.
     */
    String[] strCitys = {"北京市", "天津市", "杭州市", "成都市", "兰州市", "贵阳市", "南昌市", "长春市", "哈尔滨市", "上海市", "深圳市"};
    String[] strCityPYs = {"beijing", "tianjin", "hangzhou", "chengdu", "lanzhou", "guiyang", "nanchang", "changchun", "haerbin", "shanghai", "shenzhen"};
    private LinearLayout lucky;
    private LinearLayout birthday;
    private LinearLayout great;
    private LinearLayout newpeople;
    private ImageView check;
    private TextView todaylimit1;
    private TextView todaylimit2;
    private TextView tomorrowlimit1;
    private TextView tomorrowlimit2;
    private TextView address;
    private TextView tvcheckin;
    private TextView tvcheckout;
    private TextView abnormal;
    private ConvenientBanner cbBirthday;
    private ConvenientBanner cbGreat;
    private ConvenientBanner cbNewPeople;
    /**
     * Null until the showcase request succeeds. onClick checks it before reading any of its three
     * groups.
     */
    private UserShow userShow;
    /**
     * Bound by xUtils view injection, unlike the other views, which are looked up in
     * initFindViewById.
     */
    @ViewInject(R.id.iv_2_new_message)
    ImageButton newMessage;
    ImageView newMessageWaring;
    TextView workTime, offTime;
    TextView tv_attendance_weather, tv_attendance_date_today;
    private TextView tv_attendance_temperature, tv_attendance_address, tv_attendance_weather_quality;
    RelativeLayout rl_attendance_abnormal;
    /**
     * Copied from the application object in initViewData and sent with the attendance and
     * statistics requests. It holds 0 until then.
     */
    int userId;

    /**
     * Callback that lets the hosting screen open its menu. iv_2_menu calls it only when one has
     * been supplied.
     */
    public interface ControllMenu {
        public void openMenu();
    }

    /**
     * 打开控制菜单
     *
     * @param view
     */
    @OnClick(R.id.iv_2_menu)
    public void iv_2_menu(View view) {
        if (controllMenu != null) {
            controllMenu.openMenu();
        }
    }

    @Override
    public View createFragmentView() {
        mTitle = "考勤";
        return setContentView(R.layout.fragment_attendance);
    }

    @Override
    public void initViewData() {
        userId = MyApplication.getInstance().user.userId;
        // The warning dot starts out visible. getIsHaveNewMsg hides it once the server reports
        // nothing unread or the request fails.
        newMessage.setVisibility(View.VISIBLE);
        newMessageWaring.setVisibility(View.VISIBLE);
        tv_attendance_date_today.setText(DataUtils.getCurrentDateCN() + "  " + DataUtils.getDataWeekCN());
        // These four requests run only when the view data is set up. Attendance times and the
        // unread marker are refreshed in onResume instead.
        getUserShow();
        LateTimes();
        getWeather();
        getLimitPlateNum();
    }

    /**
     * Asks the server whether anything is unread for today. The marker stays visible only when the
     * reply is GETHOMEREAD_OK and isRead is non-zero; any other reply or an error hides it.
     */
    private void getIsHaveNewMsg() {
        Map<String, String> map = new HashMap<>();
        map.put("curDate", DataUtils.getCurrentDate());
        AFNetworking.getInstance().post("http://www.cloud-attendance.example/CloudAndroidService/android/json_getHomeRead", map, new AFNetworking.Response() {
            @Override
            public void success(String json) {
                Gson gson = new Gson();
                IsNewMsg isNewMsg = gson.fromJson(json, IsNewMsg.class);
                if ("GETHOMEREAD_OK".equals(isNewMsg.retStr)) {
                    if (isNewMsg.retData.isRead == 0) {//无新的信息
                        newMessageWaring.setVisibility(View.GONE);
                    } else {
                        newMessageWaring.setVisibility(View.VISIBLE);
                    }
                } else {
                    newMessageWaring.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String json) {
                newMessageWaring.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the today and tomorrow plate-limit digits. The network is used when no tomorrow value
     * is cached or the cached date (spdate) is not today; otherwise all four values come from
     * shared preferences. The two requests are independent, and each writes and caches only its
     * own pair, so one can succeed while the other shows dashes.
     */
    private void getLimitPlateNum() {
        //从sp里面取出来今天或是明天的限号，避免加载的速度
        if (SharedPreferenceUtils.getParam(mContext, "tomorrowlimit1", "").equals("") || !DataUtils.getCurrentDate().equals(SharedPreferenceUtils.getParam(mContext, "spdate", ""))) {
            // Falls back to Beijing when the app has no city name, so the lookup below still finds
            // a key.
            String appCityName = MyApplication.getInstance().cityName;
            if ("".equals(appCityName) || appCityName == null) {
                appCityName = "北京市";
            }
            String names = "";
            // Linear search over the parallel arrays. For example 杭州市 matches index 2 and yields
            // hangzhou. A city that is not listed leaves names empty.
            for (int i = 0; i < strCitys.length; i++) {
                if (appCityName.equals(strCitys[i])) {
                    names = strCityPYs[i];
                    break;
                }
            }
            if ("" != names) {
                // The date is stored as soon as the requests go out. A later visit on the same day
                // therefore reads the cache whenever tomorrow's first digit was already saved.
                SharedPreferenceUtils.setParam(mContext, "spdate", DataUtils.getCurrentDate());
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.GET,
                        "http://api.jisuapi.com/vehiclelimit/query?appkey=YOUR_JISU_APPKEY&city=" + names + "&date=" + DataUtils.getDataTomorrow(),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.d("AttendanceFragment", responseInfo.result);

                                LimitPlateNumBean limitPlateNumBean = new Gson().fromJson(responseInfo.result, LimitPlateNumBean.class);
                                // Status "0" marks a usable reply. Any other status leaves the
                                // views as they are and caches nothing.
                                if ("0".equals(limitPlateNumBean.status)) {
                                    // A day without restriction shows one label and hides the
                                    // second digit. An empty second value is cached, so the cached
                                    // path hides that view too.
                                    if ("不限行".equals(limitPlateNumBean.result.number)) {
                                        tomorrowlimit1.setText("不限行");
                                        tomorrowlimit2.setVisibility(View.GONE);
                                        SharedPreferenceUtils.setParam(mContext, "tomorrowlimit1", "不限行");
                                        SharedPreferenceUtils.setParam(mContext, "tomorrowlimit2", "");
                                    } else {
                                        // Takes the characters at positions 0 and 2 and skips the
                                        // one between them. For example a number of 4,9 gives 4
                                        // and 9.
                                        tomorrowlimit1.setText(limitPlateNumBean.result.number.substring(0, 1));
                                        tomorrowlimit2.setText(limitPlateNumBean.result.number.substring(2, 3));
                                        SharedPreferenceUtils.setParam(mContext, "tomorrowlimit1", limitPlateNumBean.result.number.substring(0, 1));
                                        SharedPreferenceUtils.setParam(mContext, "tomorrowlimit2", limitPlateNumBean.result.number.substring(2, 3));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // On network failure both tomorrow views show a dash and nothing
                                // is cached, but spdate has already been set for today.
                                tomorrowlimit1.setText("-");
                                tomorrowlimit2.setText("-");
                            }
                        }
                );
                // Same handling as the tomorrow request, but for today's date, the today views and
                // the today keys.
                httpUtils.send(HttpRequest.HttpMethod.GET,
                        "http://api.jisuapi.com/vehiclelimit/query?appkey=YOUR_JISU_APPKEY&city=" + names + "&date=" + DataUtils.getCurrentDate(),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.d("AttendanceFragment", responseInfo.result);

                                LimitPlateNumBean limitPlateNumBean = new Gson().fromJson(responseInfo.result, LimitPlateNumBean.class);
                                if ("0".equals(limitPlateNumBean.status)) {
                                    if ("不限行".equals(limitPlateNumBean.result.number)) {
                                        todaylimit1.setText("不限行");
                                        todaylimit2.setVisibility(View.GONE);
                                        SharedPreferenceUtils.setParam(mContext, "todaylimit1", "不限行");
                                        SharedPreferenceUtils.setParam(mContext, "todaylimit2", "");
                                    } else {
                                        todaylimit1.setText(limitPlateNumBean.result.number.substring(0, 1));
                                        todaylimit2.setText(limitPlateNumBean.result.number.substring(2, 3));
                                        SharedPreferenceUtils.setParam(mContext, "todaylimit1", limitPlateNumBean.result.number.substring(0, 1));
                                        SharedPreferenceUtils.setParam(mContext, "todaylimit2", limitPlateNumBean.result.number.substring(2, 3));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                todaylimit1.setText("-");
                                todaylimit2.setText("-");
                            }
                        }
                );
            } else {
                // The city has no romanized key, so no request is made and all four views show
                // dashes.
                todaylimit1.setText("-");
                todaylimit2.setText("-");
                tomorrowlimit1.setText("-");
                tomorrowlimit2.setText("-");
            }
        } else {
            // The second digits are read into cachedTomorrow2 and cachedToday2 so an empty cached value
            // hides its view instead of showing a blank.
            tomorrowlimit1.setText((String) SharedPreferenceUtils.getParam(mContext, "tomorrowlimit1", ""));
            todaylimit1.setText((String) SharedPreferenceUtils.getParam(mContext, "todaylimit1", ""));
            todaylimit2.setText((String) SharedPreferenceUtils.getParam(mContext, "todaylimit2", ""));
            String cachedTomorrow2 = (String) SharedPreferenceUtils.getParam(mContext, "tomorrowlimit2", "");
            String cachedToday2 = (String) SharedPreferenceUtils.getParam(mContext, "todaylimit2", "");
            if ("".equals(cachedToday2)) {
                todaylimit2.setVisibility(View.GONE);
            } else {
                todaylimit2.setText(cachedToday2);
            }
            if ("".equals(cachedTomorrow2)) {
                tomorrowlimit2.setVisibility(View.GONE);
            } else {
                tomorrowlimit2.setText(cachedTomorrow2);
            }
        }
    }

    /**
     * Shows the weather for the app's city, with the label defaulting to 北京. A WeatherBean already
     * stored on the application object is reused, so only a visit without one goes to the network.
     */
    private void getWeather() {
        String appCityName = MyApplication.getInstance().cityName;
        if ("".equals(appCityName) || appCityName == null) {
            appCityName = "北京";
        }
        if (MyApplication.getInstance().weatherBean == null) {
            getWeatherNow(appCityName);
        } else {
            WeatherBean weatherBean = MyApplication.getInstance().weatherBean;
            // Only the first result and its first weather_data entry are displayed.
            WeatherBean.ResultsBean.WeatherDataBean weatherDataBean = weatherBean.results.get(0).weather_data.get(0);
            String pm25 = weatherBean.results.get(0).pm25;
            fillWeather(pm25, weatherDataBean, appCityName);
        }
    }

    /**
     * Fetches the weather for the city. When the reply's status is success, it stores the bean on
     * the application object for later calls and then fills the views. A failed request leaves the
     * weather views untouched.
     */
    private void getWeatherNow(String appCityName) {
        // A final copy lets the anonymous callback read the city name.
        final String finalAppCityName = appCityName;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://api.map.baidu.com/telematics/v3/weather?location=" + appCityName + "&output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d("AttendanceFragment", responseInfo.result);

                        WeatherBean weatherBean = new Gson().fromJson(responseInfo.result, WeatherBean.class);
                        if ("success".equals(weatherBean.status)) {
                            MyApplication.getInstance().weatherBean = weatherBean;
                            WeatherBean.ResultsBean.WeatherDataBean weatherDataBean = weatherBean.results.get(0).weather_data.get(0);
                            String pm25 = weatherBean.results.get(0).pm25;
                            fillWeather(pm25, weatherDataBean, finalAppCityName);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                }
        );
    }

    /**
     * Parses pm25 as an integer and picks a label and an opaque ARGB text colour by band: (0,50],
     * (50,100], (100,150], (150,200], (200,300] and above 300. For example 120 falls in the third
     * band and shows 120轻度污染. A value of 0 or below matches no band, so the quality view keeps its
     * previous text and colour.
     */
    private void fillWeather(String pm25, WeatherBean.ResultsBean.WeatherDataBean weatherDataBean, String finalAppCityName) {
        int pm = Integer.parseInt(pm25);
        if (pm > 0 && pm <= 50) {
            tv_attendance_weather_quality.setText(pm+" 优");
            tv_attendance_weather_quality.setTextColor(0xff20e127);
        } else if (pm > 50 && pm <= 100) {
            tv_attendance_weather_quality.setText(pm+" 良");
            tv_attendance_weather_quality.setTextColor(0xffffff33);
        } else if (pm > 100 && pm <= 150) {
            tv_attendance_weather_quality.setText(pm+"轻度污染");
            tv_attendance_weather_quality.setTextColor(0xfffd7220);
        } else if (pm > 150 && pm <= 200) {
            tv_attendance_weather_quality.setText(pm+" 中度污染");
            tv_attendance_weather_quality.setTextColor(0xfffc0019);
        } else if (pm > 200 && pm <= 300) {
            tv_attendance_weather_quality.setText(pm+" 重度污染");
            tv_attendance_weather_quality.setTextColor(0xff8d0044);
        } else if (pm > 300) {
            tv_attendance_weather_quality.setText(pm+" 严重污染");
            tv_attendance_weather_quality.setTextColor(0xff720022);
        }
        // City, condition and temperature are set whatever the band.
        tv_attendance_address.setText(finalAppCityName);
        tv_attendance_weather.setText(weatherDataBean.weather);
        tv_attendance_temperature.setText(weatherDataBean.temperature);
    }

    @Override
    public void onResume() {
        // Runs on every resume, unlike the one-time requests in initViewData. The banners turn
        // every 3000 ms while visible and are stopped again in onPause.
        super.onResume();
        getUserAttendance();
        getIsHaveNewMsg();
        cbBirthday.startTurning(3000);
        cbNewPeople.startTurning(3000);
        cbGreat.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        cbNewPeople.stopTurning();
        cbBirthday.stopTurning();
        cbGreat.stopTurning();
    }

    /**
     * Loads the three colleague groups for today. On success it keeps the parsed result in
     * userShow and fills the banners; an error leaves userShow unchanged.
     */
    private void getUserShow() {
        Map<String, String> map = new HashMap<>();
        map.put("curDate", DataUtils.getCurrentDate());
        AFNetworking.getInstance().post("http://www.cloud-attendance.example/CloudAndroidService/android/json_user_show", map, new AFNetworking.Response() {
            @Override
            public void success(String json) {
                Gson gson = new Gson();
                System.out.println(json);
                userShow = gson.fromJson(json, UserShow.class);
                initUserShowHead();
            }

            @Override
            public void error(String json) {
            }
        });
    }

    /**
     * 初始化
     */
    private void initUserShowHead() {
        // Groups are fixed by index: 0 birthdays, 1 the great banner, 2 newcomers. onClick passes
        // the same indices to UserShowActivity, so both places must agree.
        displayConvenientBanner(userShow.getRetData().get(0).getUserlist(), cbBirthday);
        displayConvenientBanner(userShow.getRetData().get(1).getUserlist(), cbGreat);
        displayConvenientBanner(userShow.getRetData().get(2).getUserlist(), cbNewPeople);
    }

    /**
     * 显示头像
     *
     * @param userlist
     * @param cbNewPeople
     */
    private void displayConvenientBanner(List<UserShow.RetData.Userlist> userlist, ConvenientBanner cbNewPeople) {
        // Turns a colleague list into image URLs and installs them on the given banner. Each page
        // is drawn by a new UserShowImageDownload holder.
        List<String> imageList = new ArrayList<>();
        // An empty list still gets one page with an empty URL, so the banner has a page to show.
        if (userlist.size() == 0) {
            Log.d("AttendanceFragment", "imageList.add()");
            imageList.add("");
        } else {
            for (int i = 0; i < userlist.size(); i++) {
                imageList.add(userlist.get(i).getImageUrl());
            }
        }
        // Pages turn automatically every 3000 ms, with swiping turned off and the indicator
        // centred.
        cbNewPeople.setPages(
                new CBViewHolderCreator<UserShowImageDownload>() {
                    @Override
                    public UserShowImageDownload createHolder() {
                        return new UserShowImageDownload();
                    }
                }, imageList).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).startTurning(3000).setManualPageable(false);
    }

    /**
     * 个人当日考勤时间
     */
    private void getUserAttendance() {
        // A GET_USER_TOTAL_NULL reply only shows a toast and leaves the four time views unchanged.
        // Any other reply fills the expected arrival and departure and the actual clock-in and
        // clock-out, each through string2Time.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        AFNetworking.getInstance().post("http://www.cloud-attendance.example/CloudAndroidService/android/json_get_total_by_user", map, new AFNetworking.Response() {
            @Override
            public void success(String json) {
                Gson gson = new Gson();
                DataUtils.outLog(json);
                AttendanceOneToday fromJson = gson.fromJson(json, AttendanceOneToday.class);
                if (fromJson.retStr.equals("GET_USER_TOTAL_NULL")) {
                    Toast.makeText(mContext, "当前无考勤记录", Toast.LENGTH_SHORT).show();
                } else {
                    workTime.setText(string2Time(fromJson.retData.shouldArrive));
                    offTime.setText(string2Time(fromJson.retData.shouldLeave));
                    tvcheckin.setText(string2Time(fromJson.retData.workClockTime));
                    tvcheckout.setText(string2Time(fromJson.retData.afterClockTime));
                }
            }

            @Override
            public void error(String json) {
            }
        });
    }

    /**
     * Maps the values -1 and 0 to --:-- and formats any other value with DataUtils.getlong2Day.
     * For example, no clock-out yet sent as 0 shows --:--.
     */
    private String string2Time(long time) {
        String strTime;
        if (-1 == time || 0 == time) {
            strTime = "--:--";
        } else {
            strTime = DataUtils.getlong2Day(time);
        }
        return strTime;
    }

    /**
     * 获取异常天数
     */
    public void LateTimes() {
        // Counts over the range from DataUtils.getStartDate to today and shows the fifth statistic
        // (index 4), cast to int, as the abnormal-day count.
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("startDate", DataUtils.getStartDate());
        map.put("endDate", DataUtils.getCurrentDate());
        AFNetworking.getInstance().post("http://www.cloud-attendance.example/CloudAndroidService/android/json_get_stat_by_date_range", map, new AFNetworking.Response() {
            @Override
            public void success(String json) {
                Gson gson = new Gson();
                // The outer try catches a reply that fails to parse. The inner one catches a
                // statistics list with fewer than five entries. Both cases, like any other retStr
                // or a network error, show 0.
                try {
                    StatistWorkTime statByDateRangeBean = gson.fromJson(json, StatistWorkTime.class);
                    if (statByDateRangeBean.retStr.equals("GET_STAT_OK")) {
                        try {
                            abnormal.setText(((int) statByDateRangeBean.retData.get(4).value) + "");
                        } catch (Exception e) {
                            abnormal.setText("0");
                        }
                    } else {
                        abnormal.setText("0");
                    }
                } catch (Exception e) {
                    abnormal.setText("0");
                }
            }

            @Override
            public void error(String json) {
                abnormal.setText("0");
            }
        });
    }

    @Override
    @OnClick({2131624374, 2131624424})
    public void onClick(View v) {
        // One Intent is reused, and the matching case sets its target class and extras. Views
        // registered in initFindViewById and those named in the annotation all land here. The
        // three showcase cases do nothing until userShow has loaded.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_attendance_lucky:
                intent.setClass(mContext, VitalityIndexActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_attendance_birthday:
                // The group's RetData travels as an extra together with a showType string that
                // tells UserShowActivity which list it holds.
                if (userShow != null) {
                    intent.setClass(mContext, UserShowActivity.class);
                    intent.putExtra("showType", "birthday");
                    UserShow.RetData value = userShow.getRetData().get(0);
                    intent.putExtra("retData", value);
                    startActivity(intent);
                }
                break;
            case R.id.ll_attendance_great:
                if (userShow != null) {
                    intent.setClass(mContext, UserShowActivity.class);
                    UserShow.RetData value = userShow.getRetData().get(1);
                    intent.putExtra("retData", value);
                    intent.putExtra("showType", "great");
                    startActivity(intent);
                }
                break;
            case R.id.ll_attendance_newpeople:
                if (userShow != null) {
                    intent.setClass(mContext, UserShowActivity.class);
                    intent.putExtra("showType", "newPeople");
                    UserShow.RetData value = userShow.getRetData().get(2);
                    intent.putExtra("retData", value);
                    startActivity(intent);
                }
                break;
            case R.id.rl_attendance_check:
                intent.setClass(mContext, SignInActivity.class);
                startActivity(intent);
                break;
            // Opens the detailed list with type 5 and the same date range that LateTimes counted
            // over, so the list covers the days behind the number shown.
            case R.id.rl_attendance_abnormal:
                intent.setClass(mContext, WorkTimeActivity.class);
                intent.putExtra("workTimeName", "异常天数");
                intent.putExtra("workTimeType", 5);
                intent.putExtra("dateStart", DataUtils.getStartDate());
                intent.putExtra("dateEnd", DataUtils.getCurrentDate());
                startActivity(intent);
                break;
            // Opens the message list. Unread state is checked again in onResume when the user
            // returns.
            case R.id.iv_2_new_message:
                intent.setClass(mContext, MsgListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void initFindViewById() {
        lucky = (LinearLayout) findViewById(R.id.ll_attendance_lucky);
        birthday = (LinearLayout) findViewById(R.id.ll_attendance_birthday);
        great = (LinearLayout) findViewById(R.id.ll_attendance_great);
        newpeople = (LinearLayout) findViewById(R.id.ll_attendance_newpeople);
        check = (ImageView) findViewById(R.id.rl_attendance_check);
        todaylimit1 = (TextView) findViewById(R.id.tv_attendance_todaylimitnumber1);
        todaylimit2 = (TextView) findViewById(R.id.tv_attendance_todaylimitnumber2);
        tomorrowlimit1 = (TextView) findViewById(R.id.tv_attendance_tomorrowlimitnumber1);
        tomorrowlimit2 = (TextView) findViewById(R.id.tv_attendance_tomorrowlimitnumber2);
        // address and tv_attendance_address both refer to the same view. fillWeather writes the
        // city through the latter.
        address = (TextView) findViewById(R.id.tv_attendance_address);
        tvcheckin = (TextView) findViewById(R.id.tv_attendance_checkintime);
        tvcheckout = (TextView) findViewById(R.id.tv_attendance_checkouttime);
        abnormal = (TextView) findViewById(R.id.tv_attendance_abnormal);

        // The three banners are started in onResume and stopped in onPause, and
        // displayConvenientBanner also starts each one when its pages are set.
        cbBirthday = (ConvenientBanner) findViewById(R.id.cb_attendance_birthday);
        cbGreat = (ConvenientBanner) findViewById(R.id.cb_attendance_great);
        cbNewPeople = (ConvenientBanner) findViewById(R.id.cb_attendance_newPeople);

        workTime = (TextView) findViewById(R.id.tv_attendance_work_time);
        offTime = (TextView) findViewById(R.id.tv_attendance_off_time);
        newMessageWaring = (ImageView) findViewById(R.id.iv_2_new_message_waring);
        tv_attendance_weather = (TextView) findViewById(R.id.tv_attendance_weather);
        tv_attendance_temperature = (TextView) findViewById(R.id.tv_attendance_temperature);
        tv_attendance_address = (TextView) findViewById(R.id.tv_attendance_address);
        tv_attendance_weather_quality = (TextView) findViewById(R.id.tv_attendance_weather_quality);
        tv_attendance_date_today = (TextView) findViewById(R.id.tv_attendance_date_today);
        rl_attendance_abnormal = (RelativeLayout) findViewById(R.id.rl_attendance_abnormal);

        // Only these six views are wired here. The remaining click targets are named in the
        // onClick and iv_2_menu annotations.
        birthday.setOnClickListener(this);
        newpeople.setOnClickListener(this);
        lucky.setOnClickListener(this);
        great.setOnClickListener(this);
        check.setOnClickListener(this);
        rl_attendance_abnormal.setOnClickListener(this);
    }

}
