// Stands in for the app's backend …/CloudAndroidService/android/json_* (all placeholder hosts), its images at
// /file/uploadImage/<name>, /company.json at 192.168.1.134:8080, and the web services (WebServices): one HTTP
// server on 127.0.0.1 that the app reaches through http.proxyHost/http.proxyPort, dispatching on the path.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store.Bill;
import server.Store.Day;
import server.Store.Device;
import server.Store.Msg;
import server.Store.Node;
import server.Store.Rec;
import server.Store.User;

public class BackendServer {
    private static final String[] STAT_NAMES = {"应到时长", "实到时长", "加班时长", "正常天数", "异常天数", "请假天数"};
    private static final String[] MSG_TYPES = {"", "考勤提醒", "待审批", "审批结果"};
    private final HttpServer http;
    private final Store st = new Store();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static BackendServer start() throws IOException {
        BackendServer s = new BackendServer();
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void addClockEvent(String userId, String date, String time) {
        st.clock(Integer.parseInt(userId), Store.dateTime(date + " " + time));
    }

    public synchronized void addHealthScore(String userId, long timeMillis, int score) {
        st.score(Integer.parseInt(userId), Store.time(timeMillis), score);
    }

    public synchronized void setLatestVersion(int versionCode, String url, boolean must) {
        st.version = versionCode;
        st.versionUrl = url;
        st.versionMust = must;
    }

    /** The last verification code json_check_mobile_for_chpwd issued for this mobile (what an SMS would carry). */
    public synchronized String lastCode(String mobile) {
        return st.codes.get(mobile);
    }

    /** The terminal finishes the user's finger-vein enrolment requested by json_dev_register. */
    public synchronized boolean completeEnrolment(String userId) {
        boolean done = false;
        for (Rec r : st.enrolments) {
            if (r.userId == Integer.parseInt(userId) && r.text2 == null) {
                r.text2 = "done";
                st.users.get(r.userId).biometric = done = true;
            }
        }
        return done;
    }

    /** Feedback stored by json_feedBack, as "userId|title|content|feedTime". */
    public synchronized List<String> feedback() {
        List<String> l = new ArrayList<>();
        for (Rec r : st.feedback) l.add(r.userId + "|" + r.text + "|" + r.text2 + "|" + r.t.toLocalDate());
        return l;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Reply {
        final String type;
        final byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> p = new HashMap<>();
            form(uri.getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            synchronized (this) {
                r = route(uri.getPath(), p);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = new Reply("text/plain", null);
        }
        byte[] body = r == null ? "not found".getBytes(StandardCharsets.UTF_8) : r.body == null ? "error".getBytes(StandardCharsets.UTF_8) : r.body;
        ex.getResponseHeaders().set("Content-Type", r == null || r.body == null ? "text/plain; charset=UTF-8" : r.type);
        ex.sendResponseHeaders(r == null ? 404 : r.body == null ? 500 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        try {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i < 0) continue;
                p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply json(Object o) {
        return new Reply("application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Reply route(String path, Map<String, String> p) {
        LocalDate today = LocalDate.now();
        if (path.startsWith("/CloudAndroidService/android/")) {
            Object o = backend(path.substring(path.lastIndexOf('/') + 1), p);
            return o == null ? null : json(o);
        }
        if (path.startsWith("/file/uploadImage/")) {
            String name = path.substring("/file/uploadImage/".length());
            byte[] img = st.images.get(name);
            return img == null ? null : new Reply(name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg", img);
        }
        switch (path) {
            case "/company.json":
                return json(company(st.user(p.get("userId"))));
            case "/telematics/v3/weather":
                return json(WebServices.weather(p.get("location"), today));
            case "/vehiclelimit/query":
                return json(WebServices.limit(p.get("city"), p.get("date")));
            case "/v3/staticmap":
                return new Reply("image/png", WebServices.staticMap(p.get("size")));
            default:
        }
        if (path.equals(URI.create(st.versionUrl).getPath())) return new Reply("application/vnd.android.package-archive", WebServices.apk(st.version));
        if (path.startsWith("/appDownload/")) {
            String html = WebServices.page(path.substring("/appDownload/".length()), st.orgs.get(2).name);
            return html == null ? null : new Reply("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    private static Map<String, Object> ret(String code, Object data) {
        return m("retStr", code, "retData", data);
    }

    private static Map<String, Object> noUser(String ok) {
        return ret(ok.substring(0, ok.length() - 3) + "_NEED_USER_ID", null);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private Map<String, Object> userJson(User u) {
        String dn = st.deptName(u.deptId), org = st.orgs.get(u.orgId).name;
        return m("userId", u.id, "orgId", u.orgId, "name", u.name, "gender", u.gender,
                "birthday", u.birthday == null ? null : String.valueOf(u.birthday), "departmentId", u.deptId,
                "departmentName", dn, "department", dn, "departmentFullname", dn.isEmpty() ? org : org + "/" + dn,
                "position", st.positions.containsKey(u.posId) ? st.positions.get(u.posId) : "", "mobile", u.mobile,
                "email", u.email, "wechat", u.wechat, "remark", u.remark, "imageUrl", u.image, "organization", org,
                "isNotIncumbency", u.notIncumbency, "hasBiometric", u.biometric, "hasSigned", st.present(u, LocalDate.now()));
    }

    private List<Object> usersJson(List<User> us) {
        List<Object> l = new ArrayList<>();
        for (User u : us) l.add(userJson(u));
        return l;
    }

    private Object backend(String name, Map<String, String> p) {
        User me = st.user(p.get("userId"));
        LocalDateTime now = Store.now();
        LocalDate today = now.toLocalDate();
        switch (name) {
            case "json_login": {
                if (empty(p.get("mobile"))) return ret("LOGIN_NEED_MOBILE", null);
                if (empty(p.get("password"))) return ret("LOGIN_NEED_PASSWORD", null);
                User u = st.byMobile(p.get("mobile"));
                if (u == null || u.pwd == null || u.notIncumbency == 1) return ret("LOGIN_NO_USER", null);
                if (!u.pwd.equalsIgnoreCase(p.get("password").trim())) return ret("LOGIN_ERROR_PWD", null);
                return ret("LOGIN_OK", userJson(u));
            }
            case "json_check_mobile_for_chpwd": {
                if (empty(p.get("mobile"))) return ret("CHECK_MOBILE_NEED_MOBILE", null);
                User u = st.byMobile(p.get("mobile"));
                if (u == null) return ret("RESET_PWD_MOBILE_NEED_REG", null);
                String code = String.format("%06d", random.nextInt(1000000));
                st.codes.put(u.mobile, code);
                System.out.println("== SMS " + u.mobile + ": " + code);
                return ret(u.pwd == null ? "RESET_PWD_MOBILE_NEED_ACTIVATE" : "RESET_PWD_MOBILE_EXIST", code);
            }
            case "json_register": {
                if (empty(p.get("mobile"))) return ret("REGISTER_NEED_MOBILE", null);
                if (empty(p.get("password"))) return ret("REGISTER_NEED_PASSWORD", null);
                User u = st.byMobile(p.get("mobile"));
                if (u != null && u.pwd != null) return ret("REGISTER_MOBILE_EXIST", null);
                if (u == null) {
                    u = new User();
                    u.id = ++st.seq;
                    u.orgId = 2;
                    u.mobile = p.get("mobile").trim();
                    u.name = u.mobile;
                    u.gender = 1;
                    u.hired = LocalDate.now();
                    st.users.put(u.id, u);
                }
                u.pwd = p.get("password").trim();
                return ret("REGISTER_OK", account(u));
            }
            case "json_change_password": {
                if (empty(p.get("mobile"))) return ret("CHPWD_NEED_MOBILE", null);
                if (empty(p.get("password"))) return ret("CHPWD_NEED_PASSWORD", null);
                User u = st.byMobile(p.get("mobile"));
                if (u == null) return ret("CHPWD_NO_USER", null);
                u.pwd = p.get("password").trim();
                return ret("CHPWD_OK", account(u));
            }
            case "json_getAppVersion":
                return ret("CHECK_UPDATE_OK", m("version", String.valueOf(st.version), "address", st.versionUrl,
                        "mssage", "新版本 " + st.version + "：修复已知问题，优化考勤与审批体验。", "isMust", st.versionMust ? "1" : "0"));
            case "json_setPushMessageData":
                if (me == null) return m("retStr", "PUSHMESSAGE_NEED_USER_ID");
                st.pushDevices.put(me.id, p.get("deviceNo"));
                return m("retStr", "PUSHMESSAGE_OK");
            case "json_getHomeRead": {
                if (me == null) return noUser("GETHOMEREAD_OK");
                int unread = 0;
                for (Msg msg : st.msgs) if (msg.userId == me.id && !msg.read) unread++;
                return ret("GETHOMEREAD_OK", m("isRead", unread));
            }
            case "json_user_show":
                return userShow(me, Store.date(p.get("curDate")) == null ? today : Store.date(p.get("curDate")));
            case "json_get_total_by_user":
                return me == null ? noUser("GET_USER_TOTAL_OK") : totalByUser(me, today);
            case "json_get_stat_by_date_range": {
                if (me == null) return noUser("GET_STAT_OK");
                LocalDate from = Store.date(p.get("startDate")), to = Store.date(p.get("endDate"));
                if (from == null || to == null) return ret("GET_STAT_DATE_ERROR", null);
                double[] v = st.stats(me, from, to);
                List<Object> l = new ArrayList<>();
                for (int i = 0; i < 6; i++) l.add(m("code", i + 1, "value", v[i], "description", STAT_NAMES[i]));
                return ret("GET_STAT_OK", l);
            }
            case "json_get_daily_detail_by_code":
                return me == null ? noUser("GET_DAILY_DETAIL_OK") : dailyDetail(me, p);
            case "json_get_daily_class_by_user": {
                if (me == null) return noUser("GET_DAILY_CLASS_OK");
                LocalDate from = Store.date(p.get("startDate")), to = Store.date(p.get("endDate"));
                if (from == null) return ret("GET_DAILY_CLASS_DATE_ERROR", null);
                List<Object> l = new ArrayList<>();
                for (LocalDate d = from; !d.isAfter(to == null ? from : to); d = d.plusDays(1)) {
                    Day day = st.day(me, d);
                    l.add(m("date", d.toString(), "arriveTime", Store.ms(day.arrive), "leaveTime", Store.ms(day.leave),
                            "shouldArrive", Store.ms(d.atTime(Store.ARRIVE)), "shouldLeave", Store.ms(d.atTime(Store.LEAVE))));
                }
                return ret("GET_DAILY_CLASS_OK", l);
            }
            case "json_get_daily_attendance_by_date_range": {
                if (me == null) return noUser("GET_DAILY_ATTENDANCE_OK");
                LocalDate from = Store.date(p.get("startDate")), to = Store.date(p.get("endDate"));
                if (from == null || to == null) return ret("GET_DAILY_ATTENDANCE_DATE_ERROR", null);
                List<Object> l = new ArrayList<>();
                for (Day d : st.days(me, from, to)) {
                    int status = d.kind == Store.REST ? 3 : d.kind == Store.ON_LEAVE ? 1 : d.kind == Store.ABNORMAL ? 2 : 0;
                    l.add(m("date", d.d.toString(), "status", status, "description", d.desc));
                }
                return ret("GET_DAILY_ATTENDANCE_OK", l);
            }
            case "json_get_sign_count": {
                if (me == null) return noUser("SIGN_COUNT_OK");
                LocalDate d = Store.date(p.get("curDate"));
                return ret("SIGN_COUNT_OK", m("signCount", st.on(st.signs, me.id, d == null ? today : d).size()));
            }
            case "json_sign": {
                if (empty(p.get("userId"))) return ret("SIGN_NEED_USER_ID", null);
                if (me == null) return ret(Store.num(p.get("userId")) == null ? "SIGN_NEED_INTEGER_AS_USER_ID" : "SIGN_NO_USER", null);
                Rec r = new Rec();
                try {
                    r.lat = Double.parseDouble(p.get("latitude"));
                    r.lng = Double.parseDouble(p.get("longitude"));
                } catch (RuntimeException e) {
                    return ret("SIGN_NEED_LOCATION", null);
                }
                r.userId = me.id;
                r.t = now;
                r.text = p.get("address");
                st.signs.add(r);
                me.integral += 2;
                return ret("SIGN_OK", m("integral", me.integral, "signCount", st.on(st.signs, me.id, today).size()));
            }
            case "json_get_department_total_by_org": {
                Integer org = Store.num(p.containsKey("org") ? p.get("org") : p.get("orgId"));
                if (org == null || !st.orgs.containsKey(org)) return ret("GET_DPT_TOTAL_NEED_ORG", null);
                List<Object> l = new ArrayList<>();
                l.add(deptTotal(-1, st.orgs.get(org).name, st.staff(org, null), today));
                for (Store.Dept d : st.depts.values()) {
                    if (d.orgId == org) l.add(deptTotal(d.id, d.name, st.staff(org, d.id), today));
                }
                return ret("GET_DPT_TOTAL_OK", l);
            }
            case "json_list_user_by_org": {
                Integer org = Store.num(p.containsKey("org") ? p.get("org") : p.get("orgId"));
                if (org == null || !st.orgs.containsKey(org)) return ret("LIST_USER_NEED_ORG", null);
                return ret("LIST_USER_OK", usersJson(st.staff(org, null)));
            }
            case "json_list_user_by_dpt": {
                Integer id = Store.num(p.get("departmentId"));
                if (id == null) return ret("LIST_USER_NEED_DEPARTMENT_ID", null);
                Store.Dept d = st.depts.get(id);
                return m("retStr", "LIST_USER_OK", "retData", usersJson(d == null ? new ArrayList<User>() : st.staff(d.orgId, id)),
                        "params", m("departmentId", id, "departmentName", st.deptName(id)));
            }
            case "json_get_user_by_id":
                if (empty(p.get("userId"))) return ret("GET_USER_NEED_USER_ID", null);
                if (me == null) return ret(Store.num(p.get("userId")) == null ? "GET_USER_NEED_INTEGER_AS_USER_ID" : "GET_USER_NOT_FOUND", null);
                return ret("GET_USER_OK", userJson(me));
            case "json_edit_user_by_id":
                return editUser(me, p);
            case "json_getPositionList": {
                List<Object> l = new ArrayList<>();
                for (Map.Entry<Integer, String> e : st.positions.entrySet()) l.add(m("positionId", e.getKey(), "positionName", e.getValue()));
                return ret("POSITION_OK", l);
            }
            case "json_getDepartmentList": {
                List<Object> l = new ArrayList<>();
                for (Store.Dept d : st.depts.values()) {
                    if (me == null || d.orgId == me.orgId) l.add(m("departmentId", d.id, "departmentName", d.name));
                }
                return ret("DEPARTMENT_OK", l);
            }
            case "json_uploadUserImage": {
                if (me == null) return noUser("UPLOADUSERIMAGE_OK");
                if (empty(p.get("imageStr"))) return ret("UPLOADUSERIMAGE_NEED_IMAGE", null);
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(p.get("imageStr").replace(' ', '+'));
                } catch (IllegalArgumentException e) {
                    return ret("UPLOADUSERIMAGE_FAILED", null);
                }
                String n = p.get("imageName") == null ? "" : p.get("imageName").toLowerCase();
                String ext = n.matches(".*\\.[a-z0-9]{1,5}") ? n.substring(n.lastIndexOf('.')) : ".png";
                me.image = "u" + me.id + "_" + (++st.seq) + ext;
                st.images.put(me.image, img);
                return ret("UPLOADUSERIMAGE_OK", m("imageUrl", me.image));
            }
            case "json_GetLeaveType": {
                List<Object> l = new ArrayList<>();
                for (Map.Entry<Integer, String> e : st.leaveTypes.entrySet()) l.add(m("leaveType", e.getKey(), "leaveTypeName", e.getValue()));
                return ret("LEAVETYPE_OK", l);
            }
            case "json_SaveAproveInfo":
                return saveApplication(me, p, now);
            case "json_GetApproveList":
                return me == null ? noUser("APPROVELIST_OK") : approveList(me, p);
            case "json_GetApproveDetails": {
                Bill b = st.bills.get(Store.num(p.get("approveId")));
                if (b == null) return ret("GETAPPROVEDETAILS_NOT_FOUND", null);
                User a = st.users.get(b.userId);
                String type = st.leaveTypes.get(b.typeId);
                return ret("GETAPPROVEDETAILS_OK", m("userId", a.id, "userName", a.name, "img", a.image, "approveName", type + "申请",
                        "billsID", b.id, "departmentName", st.deptName(b.deptId), "leaveType", type, "beginTime", Store.ms(b.begin),
                        "endTime", Store.ms(b.end), "leaveDays", b.days, "leavePurpose", b.purpose, "leaveStatus", b.status, "leaveAgree", b.agree));
            }
            case "json_GetApprovedNodes": {
                Bill b = st.bills.get(Store.num(p.get("approveId")));
                if (b == null) return ret("GETAPPROVEDNODES_NOT_FOUND", null);
                List<Object> l = new ArrayList<>();
                for (Node n : b.nodes) {
                    User a = st.users.get(n.approverId);
                    l.add(m("nodeID", n.id, "img", a.image, "nodeName", a.name, "status", n.status, "opinion", n.opinion,
                            "approveTime", n.approveTime, "updateTime", n.updateTime));
                }
                return ret("GETAPPROVEDNODES_OK", l);
            }
            case "json_SubmmitComments": {
                if (me == null) return m("retStr", "SUBMMITCOMMENTS_NEED_USER_ID");
                Bill b = st.bills.get(Store.num(p.get("approveId")));
                if (b == null) return m("retStr", "SUBMMITCOMMENTS_NOT_FOUND");
                Node n = st.pending(b);
                if (n == null || n.approverId != me.id) return m("retStr", "SUBMMITCOMMENTS_NOT_APPROVER");
                if (!"0".equals(p.get("status")) && !"1".equals(p.get("status"))) return m("retStr", "SUBMMITCOMMENTS_NEED_STATUS");
                st.decide(b, me, "0".equals(p.get("status")), p.get("comment"), now);
                return m("retStr", "SUBMMITCOMMENTS_OK");
            }
            case "json_getApprovePushContentList": {
                if (me == null) return noUser("GET_MSG_LIST_OK");
                List<Msg> ms = new ArrayList<>();
                for (Msg msg : st.msgs) if (msg.userId == me.id) ms.add(msg);
                ms.sort(Comparator.comparing((Msg x) -> x.t).thenComparing(x -> x.id).reversed());
                List<Object> l = new ArrayList<>();
                for (Msg msg : ms) {
                    Bill b = st.bills.get(msg.billId);
                    String title = st.users.get(b.userId).name + "的请假" + (msg.type == 3 ? st.statusText(b) : "");
                    l.add(m("pushContentId", String.valueOf(msg.id), "approveId", String.valueOf(b.id), "msgType", msg.type,
                            "msgTypeName", MSG_TYPES[msg.type], "timeMsg", msg.t.format(Store.YMDHM), "msgTitle", title,
                            "leaveType", st.leaveTypes.get(b.typeId), "startTime", b.begin.format(Store.YMDHM),
                            "endTime", b.end.format(Store.YMDHM), "approveType", 1, "approveTypeName", "请假"));
                }
                return ret("GET_MSG_LIST_OK", l);
            }
            case "json_setPushContentHaveRead":
                for (Msg msg : st.msgs) {
                    if (String.valueOf(msg.id).equals(p.get("pushContentId")) && me != null && msg.userId == me.id) {
                        msg.read = true;
                        return ret("SET_HAVE_READ_OK", null);
                    }
                }
                return ret("SET_HAVE_READ_NOT_FOUND", null);
            case "json_get_cur_health_score": {
                if (me == null) return noUser("GET_CUR_HEALTH_SCORE_OK");
                List<Rec> l = st.on(st.scores, me.id, null);
                if (l.isEmpty()) return m("retStr", "GET_CUR_HEALTH_SCORE_NULL", "params", m("userId", me.id));
                Rec r = l.get(l.size() - 1);
                return m("retStr", "GET_CUR_HEALTH_SCORE_OK", "retData", m("clockDate", r.t.format(Store.YMDHMS), "healthScore", r.score),
                        "params", m("userId", me.id));
            }
            case "json_get_today_health_score_list": {
                if (me == null) return noUser("GET_TODAY_HEALTH_SCORE_OK");
                List<Object> l = new ArrayList<>();
                for (Rec r : st.on(st.scores, me.id, today)) l.add(m("clockDate", r.t.format(Store.YMDHMS), "healthScore", r.score));
                return ret("GET_TODAY_HEALTH_SCORE_OK", l);
            }
            case "json_get_health_score_list": {
                if (me == null) return noUser("GET_HEALTH_SCORE_LIST_OK");
                Integer count = Store.num(p.get("resCount"));
                Map<LocalDate, Rec> last = new LinkedHashMap<>();
                for (Rec r : st.on(st.scores, me.id, null)) last.put(r.t.toLocalDate(), r);
                List<Object> l = new ArrayList<>();
                for (Rec r : last.values()) l.add(m("clockDate", r.t.format(Store.YMDHMS), "healthScore", r.score));
                int n = count == null ? 30 : Math.max(0, count);
                return ret("GET_HEALTH_SCORE_LIST_OK", l.subList(Math.max(0, l.size() - n), l.size()));
            }
            case "json_get_bookable_eqp_by_org": {
                if (me == null) return noUser("GET_BOOKABLE_EQP_OK");
                List<Object> l = new ArrayList<>();
                for (Device d : st.devices.values()) {
                    if (d.room && d.orgId == me.orgId) l.add(m("deviceId", d.id, "deviceName", d.name, "name", d.name, "eqpNum", d.eqpNum, "orgId", d.orgId));
                }
                return ret("GET_BOOKABLE_EQP_OK", l);
            }
            case "json_book_eqp":
                return m("retStr", book(me, p));
            case "json_dev_register":
                return m("retStr", devRegister(p, now));
            case "json_feedBack": {
                if (me == null) return m("retStr", "FEED_BACK_NEED_USER_ID");
                if (empty(p.get("feedContent")) && empty(p.get("feedTitle"))) return m("retStr", "FEED_BACK_NEED_CONTENT");
                Rec r = new Rec();
                r.userId = me.id;
                r.text = p.get("feedTitle");
                r.text2 = p.get("feedContent");
                r.t = Store.date(p.get("feedTime")) == null ? now : Store.date(p.get("feedTime")).atTime(now.toLocalTime());
                st.feedback.add(r);
                return m("retStr", "FEED_BACK_SUCCESS");
            }
            default:
                return null;
        }
    }

    private Map<String, Object> account(User u) {
        return m("hasBiometric", u.biometric, "isNotIncumbency", u.notIncumbency, "mobile", u.mobile, "userId", u.id);
    }

    private Map<String, Object> userShow(User me, LocalDate month) {
        int org = me == null ? 2 : me.orgId;
        List<User> birthdays = new ArrayList<>(), excellent = new ArrayList<>(), newcomers = new ArrayList<>();
        LocalDate prev = month.withDayOfMonth(1).minusMonths(1);
        final Map<Integer, Double> overtime = new HashMap<>();
        for (User u : st.staff(org, null)) {
            if (u.birthday != null && Store.time(u.birthday).getMonthValue() == month.getMonthValue()) birthdays.add(u);
            if (u.hired != null && u.hired.getYear() == month.getYear() && u.hired.getMonthValue() == month.getMonthValue()) newcomers.add(u);
            double[] v = st.stats(u, prev, prev.plusMonths(1).minusDays(1));
            if (u.pwd != null && v[3] > 0 && v[4] == 0) {
                excellent.add(u);
                overtime.put(u.id, v[2]);
            }
        }
        excellent.sort(Comparator.comparing((User u) -> -overtime.get(u.id)).thenComparing(u -> u.id));
        List<List<User>> all = new ArrayList<>();
        all.add(birthdays);
        all.add(excellent.subList(0, Math.min(3, excellent.size())));
        all.add(newcomers);
        List<Object> groups = new ArrayList<>();
        int code = 1;
        for (List<User> g : all) {
            List<Object> l = new ArrayList<>();
            for (User u : g) l.add(m("userId", u.id, "name", u.name, "imageUrl", u.image));
            groups.add(m("code", code++, "userlist", l));
        }
        return ret("USER_SHOW_OK", groups);
    }

    private Map<String, Object> totalByUser(User me, LocalDate today) {
        Day day = st.day(me, today);
        if (day.kind == Store.REST && day.arrive == null) return ret("GET_USER_TOTAL_NULL", null);
        List<LocalDateTime> ins = new ArrayList<>(), outs = new ArrayList<>();
        for (User u : st.staff(me.orgId, null)) {
            List<LocalDateTime> ts = st.clocksOn(u.id, today);
            if (!ts.isEmpty()) ins.add(ts.get(0));
            if (ts.size() > 1) outs.add(ts.get(ts.size() - 1));
        }
        ins.sort(null);
        outs.sort(null);
        return ret("GET_USER_TOTAL_OK", m("shouldArrive", Store.ms(today.atTime(Store.ARRIVE)), "shouldLeave", Store.ms(today.atTime(Store.LEAVE)),
                "workClockTime", Store.ms(day.arrive), "afterClockTime", Store.ms(day.leave), "userId", me.id, "organizationId", me.orgId,
                "upRanking", ins.indexOf(day.arrive) + 1, "downRanking", outs.indexOf(day.leave) + 1));
    }

    private Map<String, Object> dailyDetail(User me, Map<String, String> p) {
        LocalDate from = Store.date(p.get("startDate")), to = Store.date(p.get("endDate"));
        Integer code = Store.num(p.get("code"));
        if (from == null || to == null) return ret("GET_DAILY_DETAIL_DATE_ERROR", null);
        if (code == null || code < 1 || code > 6) return ret("GET_DAILY_DETAIL_NEED_CODE", null);
        List<Object> l = new ArrayList<>();
        for (Day d : st.days(me, from, to)) {
            String desc = null;
            if (code == 1 && d.kind != Store.NONE && d.kind != Store.REST) desc = Store.hours(Store.SHIFT_HOURS) + "小时";
            if (code == 2 && d.hours > 0) desc = Store.hours(d.hours) + "小时";
            if (code == 3 && d.overtime > 0) desc = Store.hours(d.overtime) + "小时";
            if (code == 4 && d.kind == Store.NORMAL || code == 5 && d.kind == Store.ABNORMAL || code == 6 && d.kind == Store.ON_LEAVE) desc = d.desc;
            if (desc != null) l.add(m("date", d.d.toString(), "description", desc));
        }
        return ret("GET_DAILY_DETAIL_OK", l);
    }

    private Map<String, Object> deptTotal(int id, String name, List<User> us, LocalDate today) {
        int actual = 0;
        for (User u : us) if (st.present(u, today)) actual++;
        return m("departmentId", id, "departmentName", name, "shouldNum", String.valueOf(us.size()), "actualNum", String.valueOf(actual));
    }

    private Map<String, Object> editUser(User me, Map<String, String> p) {
        if (empty(p.get("userId"))) return ret("EDIT_USER_NEED_USER_ID", null);
        if (me == null) return ret(Store.num(p.get("userId")) == null ? "EDIT_USER_NEED_INTEGER_AS_USER_ID" : "EDIT_USER_NOT_FOUND", null);
        LocalDate birthday = Store.date(p.get("birthday"));
        Integer gender = Store.num(p.get("gender")), dept = Store.num(p.get("departmentId")), pos = Store.num(p.get("positionId"));
        if (p.containsKey("birthday") && birthday == null || p.containsKey("gender") && (gender == null || gender < 1 || gender > 2)
                || p.containsKey("departmentId") && (dept == null || !st.depts.containsKey(dept))
                || p.containsKey("positionId") && (pos == null || !st.positions.containsKey(pos))) {
            return ret("EDIT_USER_PARAM_ERROR", null);
        }
        if (birthday != null) me.birthday = Store.ms(birthday.atStartOfDay());
        if (gender != null) me.gender = gender;
        if (dept != null) me.deptId = dept;
        if (pos != null) me.posId = pos;
        if (p.containsKey("remark")) me.remark = p.get("remark");
        return ret("EDIT_USER_OK", null);
    }

    private Map<String, Object> saveApplication(User me, Map<String, String> p, LocalDateTime now) {
        if (me == null) return noUser("LEAVE_OK");
        Integer type = Store.num(p.get("leaveTypeId"));
        if (type == null || !st.leaveTypes.containsKey(type)) return ret("LEAVE_NEED_LEAVE_TYPE", null);
        LocalDateTime begin = Store.dateTime(p.get("beginTime")), end = Store.dateTime(p.get("endTime"));
        if (begin == null || end == null) return ret("LEAVE_TIME_FORMAT_ERROR", null);
        if (end.isBefore(begin)) return ret("LEAVE_BEGIN_AFTER_END", null);
        float days;
        try {
            days = Float.parseFloat(p.get("leaveDays").trim());
        } catch (RuntimeException e) {
            return ret("LEAVE_NEED_LEAVE_DAYS", null);
        }
        List<Integer> approvers = new ArrayList<>();
        for (String s : (p.get("approver") == null ? "" : p.get("approver")).split("[;,]")) {
            User a = st.user(s);
            if (a != null && a.orgId == me.orgId && a.id != me.id && !approvers.contains(a.id)) approvers.add(a.id);
        }
        if (approvers.isEmpty()) return ret("LEAVE_NEED_APPROVER", null);
        Integer dept = Store.num(p.get("deaprtmentId"));
        Bill b = st.createBill(me, type, begin, end, days, p.get("leavePurpose") == null ? "" : p.get("leavePurpose"),
                dept != null && st.depts.containsKey(dept) ? dept : me.deptId, approvers, now);
        return ret("LEAVE_OK", m("approverId", String.valueOf(b.id)));
    }

    private Map<String, Object> approveList(User me, Map<String, String> p) {
        boolean mine = !"1".equals(p.get("derectFlag")), decided = "1".equals(p.get("status"));
        List<Bill> bs = new ArrayList<>();
        for (Bill b : st.bills.values()) {
            Node pending = st.pending(b);
            boolean decidedByMe = false;
            for (Node n : b.nodes) decidedByMe |= n.approverId == me.id && !"".equals(n.status);
            if (mine ? b.userId == me.id : decided ? decidedByMe : pending != null && pending.approverId == me.id) bs.add(b);
        }
        bs.sort(Comparator.comparing((Bill b) -> b.updated).thenComparing(b -> b.id).reversed());
        List<Object> l = new ArrayList<>();
        for (Bill b : bs) {
            User a = st.users.get(b.userId);
            l.add(m("billId", b.id, "billName", a.name + "的请假", "img", a.image, "status", st.statusText(b), "updateTime", Store.ms(b.updated)));
        }
        return ret("APPROVELIST_OK", l);
    }

    private String book(User me, Map<String, String> p) {
        if (empty(p.get("userId"))) return "BOOK_DEV_NEED_USER_ID";
        if (Store.num(p.get("userId")) == null) return "BOOK_DEV_NEED_INTEGER_AS_USER_ID";
        if (me == null) return "BOOK_DEV_NOT_FOUND_USER";
        if (empty(p.get("startTime"))) return "BOOK_DEV_NEED_STARTTIME";
        LocalDateTime start = Store.dateTime(p.get("startTime"));
        if (start == null) return "BOOK_DEV_STARTTIME_FORMAT_ERROR";
        if (empty(p.get("endTime"))) return "BOOK_DEV_NEED_ENDTIME";
        LocalDateTime end = Store.dateTime(p.get("endTime"));
        if (end == null) return "BOOK_DEV_ENDTIME_FORMAT_ERROR";
        Device d = st.devices.get(Store.num(p.get("deviceId")));
        if (d == null || !d.room || d.orgId != me.orgId) return "BOOK_DEV_NEED_USER_IN_ORGNIZATION";
        if (!start.isBefore(end)) return "BOOK_DEV_STARTTIME_AFTER_ENDTIME";
        for (Store.Booking b : st.bookings) {
            if (b.deviceId == d.id && start.isBefore(b.end) && b.start.isBefore(end)) return "BOOK_DEV_TIME_CONFLICT";
        }
        Store.Booking b = new Store.Booking();
        b.deviceId = d.id;
        b.userId = me.id;
        b.start = start;
        b.end = end;
        st.bookings.add(b);
        return "BOOK_DEV_OK";
    }

    private String devRegister(Map<String, String> p, LocalDateTime now) {
        if (empty(p.get("mobile"))) return "DEV_REG_NEED_MOBILE";
        if (empty(p.get("eqpNum"))) return "DEV_REG_NEED_EQUIPMENT_NUMBER";
        User u = st.byMobile(p.get("mobile"));
        if (u == null) return "DEV_REG_NO_USER";
        Device d = null;
        for (Device x : st.devices.values()) if (x.eqpNum.equals(p.get("eqpNum").trim())) d = x;
        if (d == null) return "DEV_REG_NO_DEV_INFO";
        if (d.room) return "DEV_REG_FAILED";
        if (d.orgId != u.orgId) return "DEV_REG_NEED_USER_IN_ORGNIZATION";
        Rec r = new Rec();
        r.userId = u.id;
        r.t = now;
        r.text = d.eqpNum;
        st.enrolments.add(r);
        return "DEV_REG_OK";
    }

    private Map<String, Object> company(User me) {
        int org = me == null ? 2 : me.orgId;
        LocalDate today = LocalDate.now();
        List<User> in = new ArrayList<>(), late = new ArrayList<>(), absent = new ArrayList<>(), leave = new ArrayList<>();
        for (User u : st.staff(org, null)) {
            Day d = st.day(u, today);
            if (d.kind == Store.ON_LEAVE) leave.add(u);
            else if (d.arrive != null) in.add(u);
            else if (d.kind != Store.REST && d.kind != Store.NONE) absent.add(u);
            if (d.kind != Store.REST && d.arrive != null && d.arrive.toLocalTime().isAfter(Store.ARRIVE)) late.add(u);
        }
        List<User> pending = new ArrayList<>(), done = new ArrayList<>();
        for (Bill b : st.bills.values()) {
            User a = st.users.get(b.userId);
            if (a.orgId != org) continue;
            if (b.status == 0) pending.add(a);
            else if (b.updated.toLocalDate().equals(today)) done.add(a);
        }
        List<Object> sign = new ArrayList<>(), approve = new ArrayList<>();
        sign.add(group("已签到", in));
        sign.add(group("迟到", late));
        sign.add(group("未签到", absent));
        sign.add(group("请假", leave));
        approve.add(group("待审批", pending));
        approve.add(group("今日已审批", done));
        List<Object> l = new ArrayList<>();
        l.add(m("titleIcon", "icon_sign.png", "titleName", "签到", "retDataB", sign));
        l.add(m("titleIcon", "icon_approve.png", "titleName", "审批", "retDataB", approve));
        return ret("OK", l);
    }

    private Map<String, Object> group(String title, List<User> us) {
        Map<String, Object> g = m("titleNameB", title, "num", us.size());
        for (int i = 0; i < us.size() && i < 6; i++) {
            g.put("name" + (i + 1), us.get(i).name);
            g.put("imageUrl" + (i + 1), us.get(i).image);
        }
        return g;
    }
}
