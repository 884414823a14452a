// Stands in for the state behind the app's backend …/CloudAndroidService/android/json_* and the web services:
// organisation, people, terminal clock events and health scores, sign-ins, applications and their approval,
// push messages, rooms and bookings, and the attendance computed from them. Kept in memory.
package server;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps seeded records in memory and derives attendance from them. seed() builds two
 * organisations, four departments, eight users, five devices and four leave bills, then adds clock
 * and score records for each biometric user from the first of last month to today, skipping
 * Sundays, days before hiring and days covered by approved leave. day() turns a user's sorted
 * clock times for a date into one status code, which days() and stats() roll up and cap at today.
 * createBill() creates one approval node per approver and messages the first approver. decide()
 * must only be called while pending() still returns a node: it settles that node, then either
 * messages the next approver or closes the bill and messages the applicant.
 */
class Store {
    static final LocalTime ARRIVE = LocalTime.of(9, 0), LEAVE = LocalTime.of(18, 0);
    static final double SHIFT_HOURS = 9.0;
    static final int NONE = 0, REST = 1, NORMAL = 2, ABNORMAL = 3, ON_LEAVE = 4, PENDING = 5;
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter YMDHM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter YMDHMS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Org { int id; String name; }
    static class Dept { int id, orgId; String name; }
    static class User {
        int id, orgId, deptId, posId, gender, notIncumbency, integral;
        String mobile, name, pwd, email, wechat, remark = "", image;
        Long birthday;
        LocalDate hired;
        boolean biometric, punctual;
    }
    static class Rec { int userId; LocalDateTime t; int score; double lat, lng; String text, text2; }
    static class Node { int id, approverId; String status = "", opinion = ""; long approveTime, updateTime; }
    static class Bill {
        int id, userId, deptId, typeId, status, agree;
        LocalDateTime begin, end, created, updated;
        float days;
        String purpose;
        List<Node> nodes = new ArrayList<>();
    }
    static class Msg { int id, userId, type, billId; LocalDateTime t; boolean read; }
    static class Device { int id, orgId; String eqpNum, name; boolean room; }
    static class Booking { int deviceId, userId; LocalDateTime start, end; }
    static class Day { LocalDate d; int kind; LocalDateTime arrive, leave; double hours, overtime; String desc; Bill bill; }

    final Map<Integer, Org> orgs = new LinkedHashMap<>();
    final Map<Integer, Dept> depts = new LinkedHashMap<>();
    final Map<Integer, String> positions = new LinkedHashMap<>();
    final Map<Integer, String> leaveTypes = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Device> devices = new LinkedHashMap<>();
    final List<Rec> clocks = new ArrayList<>(), scores = new ArrayList<>(), signs = new ArrayList<>();
    final List<Rec> feedback = new ArrayList<>(), enrolments = new ArrayList<>();
    final Map<Integer, Bill> bills = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Booking> bookings = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Integer, String> pushDevices = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    int version = Integer.getInteger("update.version", 15), seq = 100;
    boolean versionMust = Boolean.getBoolean("update.must");
    String versionUrl = "http://203.0.113.10/appDownload/cylebex_" + version + ".apk";

    Store() {
        seed();
    }

    static LocalDateTime now() {
        return LocalDateTime.now();
    }

    static long ms(LocalDateTime t) {
        return t == null ? 0 : t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDateTime time(long ms) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), ZoneId.systemDefault());
    }

    static Integer num(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int[] parts(String s) {
        if (s == null) return new int[0];
        List<Integer> l = new ArrayList<>();
        for (String p : s.trim().split("\\D+")) {
            if (!p.isEmpty() && p.length() < 6) l.add(Integer.parseInt(p));
        }
        int[] r = new int[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = l.get(i);
        return r;
    }

    // yyyy-M-d, padded or not; a day past the month's end (the calendar's "-31") is clamped
    static LocalDate date(String s) {
        int[] n = parts(s);
        if (n.length < 3) return null;
        try {
            YearMonth ym = YearMonth.of(n[0], n[1]);
            return ym.atDay(Math.min(n[2], ym.lengthOfMonth()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDateTime dateTime(String s) {
        int[] n = parts(s);
        LocalDate d = date(s);
        if (d == null || n.length < 5) return null;
        try {
            return d.atTime(n[3], n[4], n.length > 5 ? n[5] : 0);
        } catch (RuntimeException e) {
            return null;
        }
    }

    User user(String id) {
        Integer i = num(id);
        return i == null ? null : users.get(i);
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile == null ? null : mobile.trim())) return u;
        return null;
    }

    String deptName(int id) {
        Dept d = depts.get(id);
        return d == null ? "" : d.name;
    }

    List<User> staff(int orgId, Integer deptId) {
        List<User> l = new ArrayList<>();
        for (User u : users.values()) {
            if (u.orgId == orgId && u.notIncumbency == 0 && (deptId == null || u.deptId == deptId)) l.add(u);
        }
        return l;
    }

    private void seed() {
        LocalDate today = LocalDate.now();
        org(2, "云端科技有限公司");
        org(3, "远景贸易有限公司");
        dept(67, "总经办");
        dept(68, "研发部");
        dept(69, "市场部");
        dept(70, "行政部");
        String[] pos = {"总经理", "部门经理", "软件工程师", "销售专员", "行政专员"};
        for (int i = 0; i < pos.length; i++) positions.put(i + 1, pos[i]);
        String[] types = {"事假", "病假", "年假", "调休", "婚假", "产假"};
        for (int i = 0; i < types.length; i++) leaveTypes.put(i + 1, types[i]);
        // id, name, mail, dept, position, gender, punctual, birthday month offset (0 = this month), new staff, activated
        Object[][] rows = {
                {101, "王建国", "wangjianguo", 67, 1, 1, true, 0, false, true},
                {102, "李娜", "lina", 68, 2, 2, true, 3, false, true},
                {103, "张伟", "zhangwei", 68, 3, 1, false, 5, false, true},
                {104, "陈静", "chenjing", 69, 2, 2, true, 8, false, true},
                {105, "赵磊", "zhaolei", 69, 4, 1, false, 0, false, true},
                {106, "刘洋", "liuyang", 70, 5, 1, false, 10, true, true},
                {107, "黄敏", "huangmin", 68, 3, 2, false, 6, false, true},
                {108, "孙丽", "sunli", 70, 5, 2, false, 2, true, false}};
        int[] colours = {0x3F7FBF, 0xBF3F6F, 0x3FBF7F, 0xBF8F3F, 0x6F3FBF, 0x3FAFBF, 0xBF5F3F, 0x7F7F7F};
        for (int i = 0; i < rows.length; i++) {
            Object[] r = rows[i];
            User u = new User();
            u.id = (Integer) r[0];
            u.orgId = 2;
            u.name = (String) r[1];
            u.mobile = "138000001" + String.format("%02d", u.id - 100);
            u.email = r[2] + "@cloud-office.example";
            u.deptId = (Integer) r[3];
            u.posId = (Integer) r[4];
            u.gender = (Integer) r[5];
            u.punctual = (Boolean) r[6];
            int month = (today.getMonthValue() - 1 + (Integer) r[7]) % 12 + 1;
            u.birthday = ms(LocalDate.of(1980 + u.id % 13, month, 3 + u.id % 25).atStartOfDay());
            u.hired = (Boolean) r[8] ? today.withDayOfMonth(1) : LocalDate.of(2010 + u.id % 6, 3, 1);
            u.pwd = (Boolean) r[9] ? BackendServer.sha256("123456") : null;
            u.biometric = u.pwd != null;
            u.wechat = "010-6288" + u.id;
            u.image = "user_" + u.id + ".png";
            images.put(u.image, WebServices.png(96, 96, colours[i], false));
            users.put(u.id, u);
        }
        users.get(101).remark = "以客户为中心";
        device(1, 2, "ROOM-2-001", "第一会议室", true);
        device(2, 2, "ROOM-2-002", "第二会议室", true);
        device(3, 2, "ROOM-2-003", "培训室", true);
        device(11, 2, "YN-T100-000123", "前台考勤机", false);
        device(12, 3, "YN-T100-000999", "远景贸易考勤机", false);
        images.put("icon_sign.png", WebServices.png(48, 48, 0x04BFAD, true));
        images.put("icon_approve.png", WebServices.png(48, 48, 0xFBB03B, true));

        LocalDate from = today.withDayOfMonth(1).minusMonths(1);
        LocalDate l1 = workday(today.minusDays(6)), l2 = workday(today.minusDays(11));
        LocalDateTime c = l1.minusDays(3).atTime(10, 0);
        Bill b = createBill(users.get(103), 1, l1.atTime(ARRIVE), l1.atTime(LEAVE), 1f, "家中有事", 68, list(102, 101), c);
        decide(b, users.get(102), true, "同意", c.plusHours(1));
        decide(b, users.get(101), true, "", c.plusHours(3));
        c = l2.minusDays(1).atTime(8, 20);
        b = createBill(users.get(105), 2, l2.atTime(ARRIVE), l2.atTime(LEAVE), 1f, "感冒发烧", 69, list(104), c);
        decide(b, users.get(104), true, "注意休息", c.plusMinutes(30));
        LocalDate f = workday(today.plusDays(9));
        c = today.minusDays(2).atTime(15, 0);
        b = createBill(users.get(107), 3, f.atTime(ARRIVE), f.plusDays(2).atTime(LEAVE), 3f, "回老家探亲", 68, list(102), c);
        decide(b, users.get(102), false, "项目上线期间，请改期", c.plusHours(2));
        for (Msg m : msgs) m.read = true;
        f = workday(today.plusDays(7));
        createBill(users.get(105), 4, f.atTime(ARRIVE), f.atTime(LEAVE), 1f, "周末加班调休", 69, list(104, 101), today.minusDays(1).atTime(16, 0));

        LocalDateTime now = now();
        for (LocalDate d = from; !d.isAfter(today); d = d.plusDays(1)) {
            for (User u : users.values()) {
                if (u.biometric && !d.isBefore(u.hired) && leaveOn(u, d) == null) seedDay(u, d, now);
            }
        }
    }

    private void seedDay(User u, LocalDate d, LocalDateTime now) {
        int e = (int) d.toEpochDay(), k = (e + u.id * 3) % 13;
        LocalDateTime in = null, out = null;
        if (d.getDayOfWeek() == DayOfWeek.SATURDAY) {
            if (u.id == 101 && (e / 7) % 2 == 0) {
                in = d.atTime(9, 30 + e % 10);
                out = d.atTime(12, 40 + e % 15);
            }
        } else if (d.getDayOfWeek() == DayOfWeek.SUNDAY) {
            return;
        } else if (u.punctual) {
            in = d.atTime(8, 30).plusMinutes((e + u.id) % 25);
            out = (e + u.id) % 4 == 0 ? d.atTime(19, 40).plusMinutes((e + u.id) % 50) : d.atTime(18, 5).plusMinutes((e * 3 + u.id) % 40);
        } else if (k != 10 || ((e / 13) + u.id) % 2 != 0) {
            in = k == 0 ? d.atTime(9, 5 + e % 20) : d.atTime(8, 40 + (e + u.id) % 18);
            out = k == 4 ? d.atTime(17, 20 + e % 25) : k == 7 ? null
                    : (e + u.id) % 5 == 1 ? d.atTime(19, 15).plusMinutes(e % 40) : d.atTime(18, 2 + (e * 3 + u.id) % 30);
        }
        for (LocalDateTime t : new LocalDateTime[]{in, out}) {
            if (t != null && !t.isAfter(now)) {
                clock(u.id, t);
                score(u.id, t, 55 + (e * 31 + u.id * 17 + t.getHour() * 7) % 41);
            }
        }
    }

    static LocalDate workday(LocalDate d) {
        while (d.getDayOfWeek().getValue() > 5) d = d.minusDays(1);
        return d;
    }

    static List<Integer> list(Integer... ids) {
        List<Integer> l = new ArrayList<>();
        Collections.addAll(l, ids);
        return l;
    }

    private void org(int id, String name) {
        Org o = new Org();
        o.id = id;
        o.name = name;
        orgs.put(id, o);
    }

    private void dept(int id, String name) {
        Dept d = new Dept();
        d.id = id;
        d.orgId = 2;
        d.name = name;
        depts.put(id, d);
    }

    private void device(int id, int orgId, String eqpNum, String name, boolean room) {
        Device d = new Device();
        d.id = id;
        d.orgId = orgId;
        d.eqpNum = eqpNum;
        d.name = name;
        d.room = room;
        devices.put(id, d);
    }

    void clock(int userId, LocalDateTime t) {
        Rec r = new Rec();
        r.userId = userId;
        r.t = t;
        r.text = "YN-T100-000123";
        clocks.add(r);
    }

    void score(int userId, LocalDateTime t, int score) {
        Rec r = new Rec();
        r.userId = userId;
        r.t = t;
        r.score = score;
        scores.add(r);
    }

    List<LocalDateTime> clocksOn(int userId, LocalDate d) {
        List<LocalDateTime> l = new ArrayList<>();
        for (Rec r : clocks) if (r.userId == userId && r.t.toLocalDate().equals(d)) l.add(r.t);
        Collections.sort(l);
        return l;
    }

    List<Rec> on(List<Rec> recs, int userId, LocalDate d) {
        List<Rec> l = new ArrayList<>();
        for (Rec r : recs) if (r.userId == userId && (d == null || r.t.toLocalDate().equals(d))) l.add(r);
        l.sort(Comparator.comparing(r -> r.t));
        return l;
    }

    boolean present(User u, LocalDate d) {
        return !clocksOn(u.id, d).isEmpty() || !on(signs, u.id, d).isEmpty();
    }

    Bill leaveOn(User u, LocalDate d) {
        for (Bill b : bills.values()) {
            if (b.userId == u.id && b.status == 1 && b.agree == 0
                    && !d.isBefore(b.begin.toLocalDate()) && !d.isAfter(b.end.toLocalDate())) return b;
        }
        return null;
    }

    Day day(User u, LocalDate d) {
        Day r = new Day();
        r.d = d;
        List<LocalDateTime> ts = clocksOn(u.id, d);
        r.arrive = ts.isEmpty() ? null : ts.get(0);
        r.leave = ts.size() > 1 ? ts.get(ts.size() - 1) : null;
        if (r.leave != null) r.hours = Duration.between(r.arrive, r.leave).toMinutes() / 60.0;
        if (u.hired != null && d.isBefore(u.hired)) {
            r.kind = NONE;
            r.desc = "未入职";
            return r;
        }
        if (d.getDayOfWeek().getValue() > 5) {
            r.kind = REST;
            r.overtime = r.hours;
            r.desc = r.hours > 0 ? "休息日加班 " + hours(r.hours) + "小时" : "休息";
            return r;
        }
        if (r.leave != null && r.leave.toLocalTime().isAfter(LEAVE)) {
            r.overtime = Duration.between(d.atTime(LEAVE), r.leave).toMinutes() / 60.0;
        }
        r.bill = leaveOn(u, d);
        if (r.bill != null) {
            r.kind = ON_LEAVE;
            r.desc = leaveTypes.get(r.bill.typeId);
            return r;
        }
        boolean today = d.equals(LocalDate.now());
        List<String> bad = new ArrayList<>();
        if (r.arrive == null) {
            if (!today) bad.add("缺勤");
        } else {
            if (r.arrive.toLocalTime().isAfter(ARRIVE)) bad.add("迟到 " + r.arrive.format(HM));
            if (r.leave == null) {
                if (!today) bad.add("下班未打卡");
            } else if (r.leave.toLocalTime().isBefore(LEAVE)) {
                bad.add("早退 " + r.leave.format(HM));
            }
        }
        if (!bad.isEmpty()) {
            r.kind = ABNORMAL;
            r.desc = String.join("，", bad);
        } else if (r.leave == null) {
            r.kind = PENDING;
            r.desc = r.arrive == null ? "未打卡" : "已签到 " + r.arrive.format(HM);
        } else {
            r.kind = NORMAL;
            r.desc = "正常 " + r.arrive.format(HM) + "-" + r.leave.format(HM);
        }
        return r;
    }

    List<Day> days(User u, LocalDate from, LocalDate to) {
        List<Day> l = new ArrayList<>();
        LocalDate today = LocalDate.now();
        if (to.isAfter(today)) to = today;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) l.add(day(u, d));
        return l;
    }

    static double hours(double h) {
        return Math.round(h * 10) / 10.0;
    }

    // codes 1..6: should-hours, actual hours, overtime, normal, abnormal and leave days
    double[] stats(User u, LocalDate from, LocalDate to) {
        double[] v = new double[6];
        for (Day d : days(u, from, to)) {
            if (d.kind != NONE && d.kind != REST) v[0] += SHIFT_HOURS;
            v[1] += d.hours;
            v[2] += d.overtime;
            if (d.kind == NORMAL) v[3]++;
            if (d.kind == ABNORMAL) v[4]++;
            if (d.kind == ON_LEAVE) v[5]++;
        }
        for (int i = 0; i < 3; i++) v[i] = hours(v[i]);
        return v;
    }

    Bill createBill(User u, int typeId, LocalDateTime begin, LocalDateTime end, float days, String purpose,
                    int deptId, List<Integer> approvers, LocalDateTime t) {
        Bill b = new Bill();
        b.id = bills.size() + 1;
        b.userId = u.id;
        b.typeId = typeId;
        b.begin = begin;
        b.end = end;
        b.days = days;
        b.purpose = purpose;
        b.deptId = deptId;
        b.created = b.updated = t;
        for (int id : approvers) {
            Node n = new Node();
            n.id = ++seq;
            n.approverId = id;
            n.updateTime = ms(t);
            b.nodes.add(n);
        }
        bills.put(b.id, b);
        message(approvers.get(0), 2, b, t);
        return b;
    }

    Node pending(Bill b) {
        if (b.status == 1) return null;
        for (Node n : b.nodes) if ("".equals(n.status)) return n;
        return null;
    }

    void decide(Bill b, User approver, boolean agree, String opinion, LocalDateTime t) {
        Node n = pending(b);
        n.status = agree ? "已同意" : "已拒绝";
        n.opinion = opinion == null ? "" : opinion;
        n.approveTime = n.updateTime = ms(t);
        b.updated = t;
        Node next = agree ? pending(b) : null;
        if (next != null) {
            message(next.approverId, 2, b, t);
        } else {
            b.status = 1;
            b.agree = agree ? 0 : 1;
            message(b.userId, 3, b, t);
        }
    }

    String statusText(Bill b) {
        return b.status == 0 ? "待审批" : b.agree == 0 ? "已同意" : "已拒绝";
    }

    void message(int to, int type, Bill b, LocalDateTime t) {
        Msg m = new Msg();
        m.id = ++seq;
        m.userId = to;
        m.type = type;
        m.billId = b.id;
        m.t = t;
        msgs.add(m);
    }
}
