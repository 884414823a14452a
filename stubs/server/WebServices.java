// Stands in for the web services next to the app's backend …/CloudAndroidService/android/json_*: Baidu weather
// (api.map.baidu.com/telematics/v3/weather), Jisu vehicle limits (api.jisuapi.com/vehiclelimit/query), the AMap
// static map (restapi.amap.com/v3/staticmap), the agreement pages and the update APK at 203.0.113.10/appDownload,
// and the PNG images behind /file/uploadImage.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds canned replies in place of the external weather, vehicle-limit, static-map,
 * agreement-page and update-download services, computing each payload from fixed tables, the date
 * and request parameters instead of fetching real data.
 */
class WebServices {
    // city, pm2.5 base, spring/autumn high and low, wind, conditions in rotation
    static final Object[][] WEATHER = {
            {"北京", 85, 19, 7, "北风3-4级", new String[]{"晴", "多云", "阴", "小雨"}},
            {"天津", 92, 18, 7, "西北风3级", new String[]{"多云", "晴", "晴", "阴"}},
            {"上海", 48, 26, 18, "东南风2级", new String[]{"多云", "小雨", "阴", "晴"}},
            {"杭州", 52, 27, 17, "东风2级", new String[]{"小雨", "阴", "多云", "晴"}},
            {"成都", 68, 25, 16, "微风", new String[]{"阴", "多云", "小雨", "阴"}},
            {"兰州", 75, 17, 4, "西风3级", new String[]{"晴", "晴", "多云", "阴"}},
            {"贵阳", 32, 22, 14, "南风2级", new String[]{"小雨", "多云", "小雨", "阴"}},
            {"南昌", 45, 28, 19, "南风2级", new String[]{"多云", "晴", "小雨", "多云"}},
            {"长春", 40, 13, 1, "西南风4级", new String[]{"晴", "多云", "晴", "阴"}},
            {"哈尔滨", 38, 12, 0, "西风4级", new String[]{"多云", "晴", "阴", "晴"}},
            {"深圳", 28, 30, 23, "东南风3级", new String[]{"阵雨", "多云", "晴", "阵雨"}},
            {"广州", 35, 30, 22, "南风2级", new String[]{"多云", "阵雨", "多云", "晴"}}};
    static final String[][] PICTURES = {{"晴", "qing"}, {"多云", "duoyun"}, {"阴", "yin"}, {"小雨", "xiaoyu"}, {"阵雨", "zhenyu"}};
    static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};
    // pinyin, name, offset of the tail-number rotation (-1: no tail-number rule)
    static final Object[][] LIMITS = {
            {"beijing", "北京", 0}, {"tianjin", "天津", 1}, {"hangzhou", "杭州", 2}, {"chengdu", "成都", 3},
            {"lanzhou", "兰州", 4}, {"guiyang", "贵阳", 0}, {"nanchang", "南昌", 1}, {"changchun", "长春", 2},
            {"haerbin", "哈尔滨", 3}, {"shanghai", "上海", -1}, {"shenzhen", "深圳", -1}};
    static final String[] PAIRS = {"1,6", "2,7", "3,8", "4,9", "5,0"};

    /**
     * Unlike the real weather service, this one knows only the twelve WEATHER cities and derives
     * PM2.5, temperatures and conditions from the day of year; any other city gives error -3.
     */
    static Map<String, Object> weather(String location, LocalDate today) {
        String city = location == null ? "" : location.trim().replaceAll("市$", "");
        for (Object[] w : WEATHER) {
            if (!w[0].equals(city)) continue;
            int doy = today.getDayOfYear(), pm = (Integer) w[1] + doy * 7 % 40;
            int season = (int) Math.round(10 * Math.cos(2 * Math.PI * (doy - 200) / 365.0));
            String[] conds = (String[]) w[5];
            List<Object> data = new ArrayList<>();
            int hi0 = 0;
            for (int i = 0; i < 4; i++) {
                LocalDate d = today.plusDays(i);
                String cond = conds[(doy + i) % conds.length];
                int hi = (Integer) w[2] + season + (doy + i) % 5 - 2, lo = (Integer) w[3] + season + (doy + i) % 3 - 1;
                if (i == 0) hi0 = hi;
                String label = "周" + WEEK[d.getDayOfWeek().getValue() - 1]
                        + (i == 0 ? String.format(" %02d月%02d日 (实时：%d℃)", d.getMonthValue(), d.getDayOfMonth(), (hi + lo) / 2) : "");
                data.add(BackendServer.m("date", label, "dayPictureUrl", picture("day", cond), "nightPictureUrl", picture("night", cond),
                        "weather", cond, "wind", w[4], "temperature", hi + " ~ " + lo + "℃"));
            }
            String dress = hi0 >= 28 ? "炎热" : hi0 >= 18 ? "舒适" : "较冷";
            List<Object> index = new ArrayList<>();
            index.add(BackendServer.m("title", "穿衣", "zs", dress, "tipt", "穿衣指数", "des", "今日体感" + dress + "，请按气温增减衣物。"));
            List<Object> results = new ArrayList<>();
            results.add(BackendServer.m("currentCity", w[0], "pm25", String.valueOf(pm), "index", index, "weather_data", data));
            return BackendServer.m("error", 0, "status", "success", "date", today.toString(), "results", results);
        }
        return BackendServer.m("error", -3, "status", "No result available", "date", today.toString());
    }

    static String picture(String part, String cond) {
        String name = "qing";
        for (String[] p : PICTURES) if (p[0].equals(cond)) name = p[1];
        return "http://api.map.baidu.com/images/weather/" + part + "/" + name + ".png";
    }

    static Map<String, Object> limit(String city, String date) {
        LocalDate d = Store.date(date);
        for (Object[] c : LIMITS) {
            if (!c[0].equals(city)) continue;
            if (d == null) return BackendServer.m("status", "201", "msg", "日期格式错误");
            int dow = d.getDayOfWeek().getValue(), off = (Integer) c[2];
            List<String> time = new ArrayList<>();
            time.add("07:00-20:00");
            // Restricted tail numbers come from a fixed PAIRS rotation shifted per city, not any
            // real city rule.
            String number = off < 0 || dow > 5 ? "不限行" : PAIRS[(dow - 1 + off) % 5];
            return BackendServer.m("status", "0", "msg", "ok", "result", BackendServer.m("city", c[0], "cityname", c[1],
                    "date", d.toString(), "week", "星期" + WEEK[dow - 1], "time", time, "area", c[1] + "市区主要道路",
                    "summary", off < 0 ? "不按尾号限行" : "工作日按尾号轮换限行，周末不限行", "numberrule", "最后一位数字", "number", number));
        }
        return BackendServer.m("status", "202", "msg", "城市不存在");
    }

    /**
     * Ignores location and markers and always draws the same flat red dot and two white lines,
     * unlike a real rendered map.
     */
    static byte[] staticMap(String size) {
        int[] n = Store.parts(size);
        int w = n.length > 1 ? Math.max(16, Math.min(n[0], 1024)) : 400;
        int h = n.length > 1 ? Math.max(16, Math.min(n[1], 1024)) : 300;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int dx = x - w / 2, dy = y - (h / 2 - 8);
                px[y * w + x] = dx * dx + dy * dy <= 64 ? 0xE8453C : Math.abs(y - h / 2) < 4 || Math.abs(x - w / 3) < 4 ? 0xFFFFFF : 0xF2EFE9;
            }
        }
        return encode(w, h, px);
    }

    static byte[] png(int w, int h, int rgb, boolean dot) {
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int dx = 2 * x - w, dy = 2 * y - h;
                px[y * w + x] = dot && dx * dx + dy * dy <= w * h / 4 ? 0xFFFFFF : rgb;
            }
        }
        return encode(w, h, px);
    }

    static byte[] encode(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = px[y * w + x];
                    raw.write(c >> 16 & 0xFF);
                    raw.write(c >> 8 & 0xFF);
                    raw.write(c & 0xFF);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            DeflaterOutputStream d = new DeflaterOutputStream(z);
            raw.writeTo(d);
            d.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static String page(String name, String org) {
        String title = name.equals("baomixieyi.html") ? "隐私保密协议" : name.equals("fuwuxieyi.html") ? "用户服务协议" : null;
        if (title == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                + "</h2><p>本协议由" + org + "与您就考勤云服务的使用订立。</p><p>1. 我们仅为考勤、审批与通讯录功能收集必要的信息。</p>"
                + "<p>2. 未经您的同意，我们不会向第三方提供您的个人信息。</p><p>3. 您可以随时在设置中修改密码或退出登录。</p></body></html>";
    }

    /**
     * Not an installable package: a ZIP holding only a text manifest with the version code,
     * lacking the compiled code and binary manifest an Android APK needs.
     */
    static byte[] apk(int version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Code: " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
