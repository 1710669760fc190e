// Stand-in for the app's backend, which can't be had: JSON endpoints of the stand-in server for start-up,
// members, points, sign-in, missions, steps, stores, coupons, notes and events.
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.State.Row;

public final class Api {
    private Api() { }

    // ---- envelope ------------------------------------------------------------------------------

    public static Map<String, Object> ok(Object data) { return env(0, "成功", data); }
    public static Map<String, Object> ok(Object data, String msg) { return env(0, msg, data); }
    public static Map<String, Object> err(int code, String msg) { return env(code, msg, null); }
    public static Map<String, Object> none(String msg) { return err(10007, msg); }
    public static Map<String, Object> flag() { return ok(true); }

    static Map<String, Object> env(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resCode", code);
        m.put("resMsg", msg);
        m.put("data", data);
        return m;
    }

    /** A list reply: 10007 when empty. */
    public static Map<String, Object> list(List<?> l) { return l.isEmpty() ? none("暂无数据") : ok(l); }

    /** SingleParams: the value both in data and at the top level. */
    static Map<String, Object> single(String name, Object v) {
        Map<String, Object> m = ok(new Row().set(name, v));
        m.put(name, v);
        return m;
    }

    static Map<String, Object> noMember() { return err(10003, "会员不存在,请重新登录"); }

    interface MHandler { Object handle(Req r, State st, Row me); }

    /** Registers an endpoint that needs the member named by the request. */
    static void on(Map<String, StubServer.Handler> routes, String route, MHandler h, String... memberKeys) {
        routes.put(route, r -> {
            Row me = r.member(memberKeys);
            return me == null ? noMember() : h.handle(r, r.st, me);
        });
    }

    // ---- shared computations -------------------------------------------------------------------

    static Row userInfo(State st, Row m) {
        Row u = m.pick("cardCode", "cardId", "phone", "nickname", "userName", "realName", "headImg", "sign", "birthday", "gender", "address", "jobId",
                "gradeName", "gradeCardImg", "cardImg", "cardTypeName", "consumeState", "totalSaleMoney", "upgradeSaleMoney", "masterState", "regTime",
                "cent", "gold", "reportState");
        for (String k : u.keySet()) u.put(k, m.s(k));
        int year = 0;
        for (Row l : st.where("centLog", "memberId", m.s("id"), "type", 0))
            if (l.i("cent") > 0 && l.s("regtime").startsWith(State.today().substring(0, 4))) year += l.i("cent");
        return u.set("id", m.s("id"), "userHead", m.s("headImg"), "jobName", State.v(st.one("jobs", "id", m.s("jobId")), "name"),
                "validCent", m.s("cent"), "yearCent", String.valueOf(year), "tCent", m.s("gold"), "stageCent", m.s("cent"),
                "qrCode", State.IMG + "/qr_" + m.s("cardCode") + ".png", "barCode", State.IMG + "/bar_" + m.s("cardCode") + ".png");
    }

    /** Changes points (type 0) or gold (type 3) and writes the history row. */
    static boolean addCent(State st, Row m, int type, int delta, String reasonCode, String reason) {
        String col = type == 3 ? "gold" : "cent";
        if (m.i(col) + delta < 0) return false;
        m.put(col, m.i(col) + delta);
        st.add("centLog", "id", st.nextId("centLog", "id"), "memberId", m.i("id"), "type", type, "reasonCode", reasonCode,
                "reasonName", reason, "cent", delta, "regtime", State.now(), "orderNo", "P" + System.currentTimeMillis() % 100000000);
        return true;
    }

    static void addNote(State st, int memberId, int noteType, String typeName, String content, int linkType, String linkValue) {
        st.add("notes", "noteId", st.nextId("notes", "noteId"), "memberId", memberId, "noteType", noteType, "typeName", typeName,
                "content", content, "regTime", State.now(), "noteLogo", State.IMG + "/note_" + noteType + ".png", "readed", false,
                "linkType", linkType, "linkValue", linkValue);
    }

    static long daysUntil(String date) {
        try { return LocalDate.now().until(LocalDate.parse(State.day(date)), java.time.temporal.ChronoUnit.DAYS); } catch (Exception e) { return 9999; }
    }

    static Row store(State st, String id) { return st.one("stores", "storeId", id); }

    static Row collect(State st, Row me, String kind, String target) {
        return st.one("collects", "memberId", me.s("id"), "kind", kind, "targetId", target);
    }

    /** A catalogue coupon as ShopDetailModel. */
    static Row couponView(State st, Row c, Row me) {
        Row s = store(st, c.s("storeId"));
        long left = daysUntil(c.s("useTimeEnd"));
        Row col = me == null ? null : collect(st, me, "coupon", c.s("couponId"));
        return c.copy().set("storeName", State.v(s, "storeName"), "storeLogo", State.v(s, "logo"), "storeAddress", State.v(s, "address"),
                "useEnd", c.s("useTimeEnd"), "timeState", left >= 0 && left <= 3 ? 1 : 0,
                "timeText", left < 0 ? "已过期" : left == 0 ? "今天到期" : left <= 3 ? "还剩" + left + "天到期" : "",
                "codeId", "", "couponCode", "", "qrCode", "", "barCode", "", "nickname", "",
                "collectState", col != null, "isCollect", col != null, "collectId", col == null ? 0 : col.i("collectId"));
    }

    /** Owned code state: stored 0 usable / 2 used, 3 once the coupon has expired. */
    static int codeState(State st, Row code) {
        if (code.i("state") != 0) return code.i("state");
        Row c = st.one("coupons", "couponId", code.s("couponId"));
        return c != null && daysUntil(c.s("useTimeEnd")) < 0 ? 3 : 0;
    }

    /** An owned coupon code as CouponModel. */
    static Row ownedView(State st, Row code) {
        Row c = st.one("coupons", "couponId", code.s("couponId"));
        String cc = code.s("couponCode");
        return couponView(st, c == null ? new Row() : c, null).set("codeId", code.s("codeId"), "couponCode", cc, "state", codeState(st, code),
                "qrCode", State.IMG + "/qr_" + cc + ".png", "barCode", State.IMG + "/bar_" + cc + ".png",
                "infoUrl", !State.v(c, "infoUrl").isEmpty() ? c.s("infoUrl") : State.HOST + "/pages/coupon_info.html?codeId=" + code.s("codeId"),
                "addTime", code.s("addTime"), "usedTime", code.s("useTime"), "memberId", code.i("memberId"));
    }

    /** Issues one code of the coupon to the member (no stock check). */
    static Row issueCode(State st, Row c, Row m, String source) {
        int id = st.nextId("userCoupons", "codeId");
        c.put("remainTotal", Math.max(0, c.i("remainTotal") - 1));
        return st.add("userCoupons", "codeId", String.valueOf(id), "couponId", c.i("couponId"), "memberId", m.i("id"),
                "couponCode", String.format("8866%08d", id), "state", 0, "addTime", State.now(), "useTime", "", "source", source);
    }

    static Row eventView(State st, Row e, Row me) {
        String t = State.today();
        boolean running = State.cmpDay(e.s("startTime"), t) <= 0 && State.cmpDay(e.s("endTime"), t) >= 0;
        Row col = me == null ? null : collect(st, me, "promotion", e.s("proId"));
        Row ap = me == null ? null : st.one("applies", "memberId", me.s("id"), "proId", e.s("proId"));
        return e.copy().set("isRunning", running, "running", running, "finished", State.cmpDay(e.s("endTime"), t) < 0,
                "collectState", col != null, "isCollect", col != null, "collectId", col == null ? 0 : col.i("collectId"),
                "apply", ap != null, "applyName", State.v(ap, "name"), "applyPhone", State.v(ap, "linkPhone"),
                "applyCount", st.where("applies", "proId", e.s("proId")).size());
    }

    static Row storeView(State st, Row s, Row me) {
        Row col = me == null ? null : collect(st, me, "store", s.s("storeId"));
        return s.copy().set("isCollect", col != null, "collect", col != null, "collectId", col == null ? 0 : col.i("collectId"),
                "categoryName", State.v(st.one("storeCategories", "cateId", s.s("categoryId")), "cateName"),
                "floorName", State.v(st.one("floors", "id", s.s("floorId")), "name"), "photoNum", st.where("storePhotos", "storeId", s.s("storeId")).size());
    }

    // ---- sign-in and metrics -------------------------------------------------------------------

    static Set<String> signDays(State st, Row m) {
        Set<String> d = new HashSet<>();
        for (Row r : st.where("signins", "memberId", m.s("id"))) d.add(r.s("date"));
        return d;
    }

    static int streak(State st, Row m) {
        Set<String> days = signDays(st, m);
        LocalDate d = LocalDate.now();
        if (!days.contains(d.toString())) d = d.minusDays(1);
        int n = 0;
        while (days.contains(d.toString())) { n++; d = d.minusDays(1); }
        return n;
    }

    static int signCentFor(State st, int day) {
        return st.settingInt("signCent") + Math.min(Math.max(day - 1, 0), 6) * st.settingInt("signStep");
    }

    /** metric -> table, date column, summed column ("" = count rows). */
    private static final Map<String, String[]> METRICS = new java.util.HashMap<>();
    static {
        String[][] m = {{"signin", "signins", "date", ""}, {"topic", "topics", "regTime", ""}, {"comment", "comments", "regTime", ""},
                {"support", "supports", "regTime", ""}, {"collect", "collects", "addTime", ""}, {"coupon", "userCoupons", "addTime", ""},
                {"event", "applies", "regTime", ""}, {"selfPoint", "selfPoints", "addTime", ""}, {"share", "shares", "regTime", ""},
                {"steps", "steps", "date", "count"}, {"car", "cars", "addTime", ""}};
        for (String[] x : m) METRICS.put(x[0], new String[]{x[1], x[2], x[3]});
    }
    static final String[] FLOOR_KEYS = new String[17];
    static {
        FLOOR_KEYS[3] = "mainPointModel"; FLOOR_KEYS[5] = "mainWalkModel"; FLOOR_KEYS[6] = "mainAchiModel"; FLOOR_KEYS[7] = "mainTaskModel";
        FLOOR_KEYS[8] = "mainRankModel"; FLOOR_KEYS[10] = "mainSignModel"; FLOOR_KEYS[11] = "mainParkModel"; FLOOR_KEYS[12] = "mainEventModel";
        FLOOR_KEYS[13] = "mainColectModel"; FLOOR_KEYS[16] = "mainCouponModel";
    }

    /** Countable facts about a member; "xToday" counts today's rows only. */
    static int metric(State st, Row m, String name) {
        boolean today = name.endsWith("Today");
        String base = today ? name.substring(0, name.length() - 5) : name;
        String id = m.s("id");
        switch (base) {
            case "streak": return streak(st, m);
            case "cent": return m.i("cent");
            case "friend": return st.where("friends", "memberId", id, "status", 1).size();
            default:
        }
        String[] spec = METRICS.get(base);
        if (spec == null) return 0;
        int n = 0;
        String t = State.today();
        for (Row r : st.where(spec[0], "memberId", id))
            if (!today || r.s(spec[1]).startsWith(t)) n += spec[2].isEmpty() ? 1 : r.i(spec[2]);
        return n;
    }

    /** When the member's metric reached target: the time of the row that made it up ("" when not reached). */
    static String reachedAt(State st, Row m, String name, int target) {
        boolean today = name.endsWith("Today");
        String base = today ? name.substring(0, name.length() - 5) : name;
        String[] spec = base.equals("friend") ? new String[]{"friends", "regTime", ""} : METRICS.get(base);
        if (spec == null) return "";
        List<Row> rows = new ArrayList<>();
        for (Row r : st.where(spec[0], "memberId", m.s("id")))
            if ((!today || r.s(spec[1]).startsWith(State.today())) && (!base.equals("friend") || r.i("status") == 1)) rows.add(r);
        rows.sort(Comparator.comparing((Row r) -> r.s(spec[1])));
        int n = 0;
        for (Row r : rows) if ((n += spec[2].isEmpty() ? 1 : r.i(spec[2])) >= target) return r.s(spec[1]);
        return "";
    }

    static Row missionView(State st, Row ms, Row me) {
        int cur = metric(st, me, ms.s("metric")), target = Math.max(1, ms.i("targetValue"));
        Row claim = null;
        for (Row c : st.where("missionClaims", "missionId", ms.s("missionId"), "memberId", me.s("id")))
            if (ms.i("type") != 0 || c.s("updateTime").startsWith(State.today())) claim = c;
        return ms.copy().set("currentValue", Math.min(cur, target), "targetPre", Math.min(1.0, cur / (double) target),
                "status", claim != null ? 2 : cur >= target ? 1 : 0, "updateTime", claim != null ? claim.s("updateTime") : reachedAt(st, me, ms.s("metric"), target),
                "missionImage", State.IMG + "/mission_" + ms.s("missionId") + ".png");
    }

    static Row achievementView(State st, Row a, Row me) {
        int cur = metric(st, me, a.s("metric")), target = Math.max(1, a.i("targetValue"));
        return a.copy().set("currentValue", Math.min(cur, target), "targetPre", Math.min(1.0, cur / (double) target), "status", cur >= target ? 1 : 0,
                "updateTime", reachedAt(st, me, a.s("metric"), target), "achImage", State.IMG + "/ach_" + a.s("id") + ".png");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? State.toInt(x[k].replaceAll("\\D", "")) : 0, q = k < y.length ? State.toInt(y[k].replaceAll("\\D", "")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static List<Row> banners(State st, String type) {
        List<Row> out = new ArrayList<>();
        String now = State.now();
        for (Row b : st.where("banners", "type", type))
            if ((b.s("timeStart").isEmpty() || b.s("timeStart").compareTo(now) <= 0) && (b.s("timeEnd").isEmpty() || b.s("timeEnd").compareTo(now) >= 0))
                out.add(b.copy());
        out.sort(Comparator.comparingInt(b -> b.i("sort")));
        return out;
    }

    /** The content of one home "floor" card (MainType codes). */
    static Object mainItem(State st, Row me, int type) {
        switch (type) {
            case 3: {
                List<Row> log = st.where("centLog", "memberId", me.s("id"), "type", 0);
                Row last = log.isEmpty() ? null : log.get(log.size() - 1);
                return new Row().set("id", State.v(last, "id"), "userId", me.s("id"), "cent", last == null ? 0 : last.i("cent"), "reson", State.v(last, "reasonName"), "store", State.v(last, "store"));
            }
            case 5: {
                int steps = metric(st, me, "stepsToday");
                return new Row().set("meter", String.valueOf(Math.round(steps * 0.7)), "text", "今日已走 " + steps + " 步");
            }
            case 6: {
                Row best = null;
                for (Row a : st.t("achievements")) { Row v = achievementView(st, a, me); if (best == null || v.i("status") == 1) best = v; }
                return best == null ? null : new Row().set("achievementName", best.s("achName"), "achievementDesc", best.s("achDesc"), "achievementImage", best.s("achImage"));
            }
            case 7: {
                for (Row ms : st.t("missions")) {
                    Row v = missionView(st, ms, me);
                    if (v.i("status") != 2) return new Row().set("missionName", v.s("missionName"), "missionDesc", v.s("missionDesc"), "missionImage", v.s("missionImage"));
                }
                return null;
            }
            case 8: {
                int rank = 1;
                for (Row m : st.t("members")) if (m.i("cent") > me.i("cent")) rank++;
                return new Row().set("userHead", me.s("headImg"), "userName", me.s("nickname"), "rank", String.valueOf(rank), "exponent", me.s("cent"));
            }
            case 10: {
                boolean signed = signDays(st, me).contains(State.today());
                int s = streak(st, me);
                return new Row().set("isSignin", signed, "signin", signed, "contCount", s, "cent", signCentFor(st, signed ? s : s + 1));
            }
            case 11: {
                List<Row> cars = st.where("cars", "memberId", me.s("id"));
                int free = Math.max(0, st.settingInt("parkSpaces") - st.t("parkLot").size());
                if (cars.isEmpty()) return new Row().set("carNumber", "", "loc", "", "fee", "", "freeNumber", String.valueOf(free));
                String car = cars.get(0).s("carNumber");
                Row lot = st.one("parkLot", "carNumber", car);
                return new Row().set("carNumber", car, "loc", lot == null ? "未入场" : lot.s("parkingNo"),
                        "fee", lot == null ? "0.00" : String.format("%.2f", Social.parkFee(st, lot) / 100.0), "freeNumber", String.valueOf(free));
            }
            case 12: {
                for (Row e : st.t("events")) { Row v = eventView(st, e, me); if (v.b("isRunning")) return new Row().set("activityName", v.s("proName"), "activityDesc", v.s("proDesc")); }
                return null;
            }
            case 13: {
                List<Row> cs = st.where("collects", "memberId", me.s("id"));
                if (cs.isEmpty()) return null;
                Row c = cs.get(cs.size() - 1), s = c.s("kind").equals("store") ? store(st, c.s("targetId")) : c.s("kind").equals("coupon")
                        ? st.one("coupons", "couponId", c.s("targetId")) : st.one("events", "proId", c.s("targetId"));
                return new Row().set("collectName", State.v(s, "storeName") + State.v(s, "couponName") + State.v(s, "proName"), "collectDesc", "共收藏 " + cs.size() + " 项",
                        "collectImage", State.v(s, "logo") + State.v(s, "couponImage") + State.v(s, "imgUrl"));
            }
            case 16: {
                Row best = null;
                for (Row code : st.where("userCoupons", "memberId", me.s("id"))) {
                    if (codeState(st, code) != 0) continue;
                    Row v = ownedView(st, code);
                    if (best == null || v.s("useEnd").compareTo(best.s("useEnd")) < 0) best = v;
                }
                return best == null ? null : new Row().set("couponName", best.s("couponName"), "useEnd", best.s("useEnd"));
            }
            default: return null;
        }
    }

    // ---- endpoints -----------------------------------------------------------------------------

    static void register(Map<String, StubServer.Handler> R) {
        // 5.1 start-up and home
        R.put("version/getVersion", r -> {
            State st = r.st;
            String latest = st.setting("appVersion"), mine = r.s("version");
            boolean older = !mine.isEmpty() && compareVersions(mine, latest) < 0;
            boolean force = older && !st.setting("minVersion").isEmpty() && compareVersions(mine, st.setting("minVersion")) < 0;
            return ok(new Row().set("isUpdate", force ? 2 : older ? 1 : 0, "version", latest, "verDesc", st.setting("verDesc"), "url", st.setting("apkUrl")));
        });
        R.put("version/getArVersion", r -> {
            String id = r.s("id"), cur = r.st.setting(id.equals("2") ? "arDbVersion" : "arImgVersion");
            boolean same = r.s("version").equals(cur);
            return ok(new Row().set("isUpdate", same ? 0 : 2, "version", cur, "zipVersion", cur,
                    "url", State.HOST + "/files/ar/" + (id.equals("2") ? "ar_db_" : "ar_img_") + cur + ".zip"));
        });
        R.put("banner/getBannerByType", r -> list(banners(r.st, r.s("type"))));
        on(R, "main/getMainPageFloor", (r, st, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row f : st.t("mainFloors")) {
                Row v = f.copy();
                if (f.i("floorType") == 2) v.put("banners", banners(st, f.s("floorCode")));
                else {
                    int fc = f.i("floorCode");
                    String key = fc >= 0 && fc < FLOOR_KEYS.length ? FLOOR_KEYS[fc] : null;
                    if (key != null) v.put(key, mainItem(st, me, f.i("floorCode")));
                }
                out.add(v);
            }
            return list(out);
        });
        on(R, "main/getMainItemDetail", (r, st, me) -> {
            Object o = mainItem(st, me, r.i("floorCode", 0));
            return o == null ? none("暂无数据") : ok(o);
        });
        on(R, "coupon/getMyCouponCount", (r, st, me) -> {
            int n = 0;
            for (Row c : st.where("userCoupons", "memberId", me.s("id"))) if (codeState(st, c) == 0) n++;
            int park = 0;
            for (Row c : st.where("plateCoupons", "memberId", me.s("id"))) if (c.i("state") == 0 && daysUntil(c.s("useEnd")) >= 0) park++;
            return ok(new Row().set("couponCount", String.valueOf(n), "parkCouponCount", String.valueOf(park)));
        });
        on(R, "coupon/getNewCouponState", (r, st, me) -> {
            boolean b = me.b("newCoupon");
            me.put("newCoupon", false);
            return ok(b);
        });

        // 5.2 member
        R.put("member/getMemberInfo", r -> {
            String v = r.s("pValue");
            String pt = r.s("pType");
            Row m = null;
            for (Row x : r.st.t("members"))
                if (pt.equals("0") ? v.equals(x.s("cardCode")) : pt.equals("1") ? v.equals(x.s("phone")) : pt.equals("2") ? v.equals(x.s("id")) : false) m = x;
            return m == null ? none("未查询到会员信息") : ok(java.util.Collections.singletonList(userInfo(r.st, m)));
        });
        on(R, "member/updateMemberInfo", (r, st, me) -> {
            String[] fields = {"nickname", "birthday", "gender", "jobId", "headImg", "sign", "address", "realName"};
            int n = 0;
            for (String f : fields) {
                if (!r.p.containsKey(f)) continue;
                String v = r.s(f);
                switch (f) {
                    case "nickname": if (v.isEmpty() || v.length() > 16) return err(10009, "昵称应为1-16个字"); break;
                    case "birthday": if (!v.matches("\\d{4}-\\d{2}-\\d{2}")) return err(10006, "生日格式不正确"); break;
                    case "gender": if (!v.equals("0") && !v.equals("1")) return err(10009, "性别不正确"); break;
                    case "jobId": { Row j = st.one("jobs", "id", v); if (j == null || j.s("parentId").equals("0")) return err(10009, "请选择具体职业"); break; }
                    case "headImg": if (v.isEmpty()) return err(10008, "请上传头像"); break;
                    default:
                }
                me.put(f, v);
                if (f.equals("nickname")) me.put("userName", v);
                n++;
            }
            return n == 0 ? err(10008, "没有要修改的内容") : ok(userInfo(st, me));
        }, "phone");
        R.put("hobby/getAllHobby", r -> {
            Row me = r.member("memberId", "phone");
            if (me == null) return noMember();
            Set<String> mine = new HashSet<>();
            for (Row h : r.st.where("memberHobbies", "memberId", me.s("id"))) mine.add(h.s("hobbyId"));
            List<Row> out = new ArrayList<>();
            for (Row h : r.st.t("hobbies")) out.add(h.copy().set("has", mine.contains(h.s("hobbyId")), "isHas", mine.contains(h.s("hobbyId"))));
            return list(out);
        });
        on(R, "hobby/updateMemberHobby", (r, st, me) -> {
            List<String> ids = r.list("hobby");
            for (String id : ids) if (st.one("hobbies", "hobbyId", id) == null) return err(10009, "兴趣不存在");
            st.removeWhere("memberHobbies", "memberId", me.s("id"));
            for (String id : new java.util.LinkedHashSet<>(ids)) st.add("memberHobbies", "memberId", me.i("id"), "hobbyId", id);
            return flag();
        }, "phone");
        R.put("job/getAllJobs", r -> {
            List<Row> out = new ArrayList<>();
            for (Row j : r.st.where("jobs", "parentId", "0")) {
                List<Row> ch = new ArrayList<>();
                for (Row c : r.st.where("jobs", "parentId", j.s("id"))) ch.add(c.pick("id", "name"));
                out.add(j.pick("id", "name").set("children", ch));
            }
            return list(out);
        });
        on(R, "reportCard/reportCard", (r, st, me) -> {
            if (me.i("reportState") == 1) return err(10011, "会员卡已挂失");
            me.put("reportState", 1);
            me.put("reportTime", State.now());
            return flag();
        }, "mId");
        on(R, "reportCard/getReportCardInfo", (r, st, me) ->
                ok(new Row().set("reportState", me.i("reportState"), "regTime", me.s("regTime"))), "mId");

        // 5.3 points, gold, sign-in, missions, achievements, ranking
        for (int type : new int[]{0, 3}) {
            on(R, type == 0 ? "cent/getBonusCentItem" : "cent/getBonusGoldItem", (r, st, me) -> {
                String from = r.s("startTime"), to = r.s("endTime");
                List<Row> out = new ArrayList<>();
                for (Row l : st.where("centLog", "memberId", me.s("id"), "type", type)) {
                    if (!from.isEmpty() && l.s("regtime").compareTo(from) < 0) continue;
                    if (!to.isEmpty() && l.s("regtime").compareTo(to.length() == 10 ? to + " 23:59:59" : to) > 0) continue;
                    Row v = l.copy().set("outTradeNo", l.s("orderNo"), "revtime", l.s("regtime"), "status", 1);
                    if (type == 0) v.put("cent", String.valueOf(l.i("cent")));
                    out.add(v);
                }
                out.sort(Comparator.comparing((Row l) -> l.s("regtime")).thenComparingInt(l -> l.i("id")).reversed());
                return list(r.page(out));
            });
        }
        R.put("scale/getCentScale", r -> ok(new Row().set("leftScale", r.st.settingInt("centScaleLeft"), "rightScale", r.st.settingInt("centScaleRight"))));
        R.put("scale/getGoldScale", r -> ok(new Row().set("leftScale", r.st.settingInt("goldScaleLeft"), "rightScale", 1)));
        on(R, "cent/exchangeCent", (r, st, me) -> {
            int cent = r.i("cent", 0), scale = Math.max(1, st.settingInt("centScaleLeft"));
            if (cent <= 0 || cent % scale != 0) return err(10009, "兑换积分须为" + scale + "的整数倍");
            if (me.i("cent") < cent) return err(-1, "积分不足");
            addCent(st, me, 0, -cent, "EXCHANGE", "积分兑换金币");
            addCent(st, me, 3, cent / scale * st.settingInt("centScaleRight"), "EXCHANGE", "积分兑换金币");
            return flag();
        });
        R.put("signin/getSigninExplain", r -> ok(new Row().set("title", r.st.setting("signTitle"), "explain", r.st.setting("signExplain"))));
        on(R, "signin/getSigninInfo", (r, st, me) -> {
            boolean signed = signDays(st, me).contains(State.today());
            int s = streak(st, me);
            return ok(new Row().set("isSignin", signed, "signin", signed, "contCount", s, "cent", signCentFor(st, signed ? s : s + 1),
                    "title", st.setting("signTitle"), "explain", st.setting("signExplain")));
        }, "phone");
        on(R, "signin/doSignin", (r, st, me) -> {
            if (signDays(st, me).contains(State.today())) return err(10011, "今天已经签到过了");
            int c = signCentFor(st, streak(st, me) + 1);
            st.add("signins", "memberId", me.i("id"), "date", State.today(), "cent", c);
            addCent(st, me, 0, c, "SIGNIN", "每日签到");
            return ok(true, "签到成功,获得" + c + "积分");
        }, "phone");
        on(R, "achievement/getMissionList", (r, st, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row ms : st.t("missions")) if (!r.has("type") || ms.s("type").equals(r.s("type"))) out.add(missionView(st, ms, me));
            return list(out);
        });
        on(R, "achievement/getMissionGift", (r, st, me) -> {
            Row ms = st.one("missions", "missionId", r.s("id"));
            if (ms == null) return none("任务不存在");
            Row v = missionView(st, ms, me);
            if (v.i("status") == 2) return err(10011, "奖励已领取");
            if (v.i("status") == 0) return err(10010, "任务尚未完成");
            st.add("missionClaims", "missionId", ms.i("missionId"), "memberId", me.i("id"), "updateTime", State.now());
            addCent(st, me, 0, ms.i("centGift"), "MISSION", "完成任务:" + ms.s("missionName"));
            return ok(true, "领取成功,获得" + ms.i("centGift") + "积分");
        });
        on(R, "achievement/getAchievementList", (r, st, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row a : st.t("achievements")) out.add(achievementView(st, a, me));
            return list(out);
        });
        on(R, "series/getSeries", (r, st, me) -> {
            String[] metrics = {"cent", "steps", "signin", "topic", "coupon"};
            List<Row> out = new ArrayList<>();
            double sum = 0;
            List<Row> members = st.t("members");
            for (int k = 0; k < metrics.length; k++) {
                int mine = metric(st, me, metrics[k]), below = 0;
                for (Row m : members) if (m != me && metric(st, m, metrics[k]) < mine) below++;
                int over = members.size() <= 1 ? 100 : Math.round(100f * below / (members.size() - 1));
                sum += over;
                out.add(new Row().set("type", k, "value", mine, "overCount", over));
            }
            out.add(new Row().set("type", 99, "value", Math.round(sum / metrics.length), "overCount", Math.round(sum / metrics.length)));
            return ok(out);
        });

        // 5.4 steps and self-service points
        on(R, "stepCount/getStepCountItem", (r, st, me) -> {
            String from = r.s("startDate"), to = r.s("endDate");
            List<Row> out = new ArrayList<>();
            for (Row s : st.where("steps", "memberId", me.s("id")))
                if ((from.isEmpty() || s.s("date").compareTo(State.day(from)) >= 0) && (to.isEmpty() || s.s("date").compareTo(State.day(to)) <= 0))
                    out.add(s.pick("date", "count"));
            out.sort(Comparator.comparing((Row s) -> s.s("date")).reversed());
            return list(out);
        });
        on(R, "stepCount/getStepTotalCount", (r, st, me) -> ok(metric(st, me, "steps")));
        on(R, "stepCount/getTodayStepCount", (r, st, me) -> ok(metric(st, me, "stepsToday")));
        on(R, "stepCount/updateStepCount", (r, st, me) -> {
            int add = r.i("step", 0);
            if (add < 0) return err(10009, "步数不正确");
            Row s = st.one("steps", "memberId", me.s("id"), "date", State.today());
            if (s == null) s = st.add("steps", "memberId", me.i("id"), "date", State.today(), "count", 0);
            s.put("count", s.i("count") + add);
            return ok(new Row().set("count", s.i("count"), "date", State.today()));
        });
        on(R, "selfPoint/uploadSelfPoint", (r, st, me) -> {
            if (!r.has("img") || !r.has("tipCode") || !r.has("storeId") || !r.has("value")) return err(10008, "请填写完整的小票信息");
            if (store(st, r.s("storeId")) == null) return err(10009, "商户不存在");
            double value;
            try { value = Double.parseDouble(r.s("value")); } catch (NumberFormatException e) { return err(10006, "金额格式不正确"); }
            if (value <= 0) return err(10009, "金额须大于0");
            if (st.one("selfPoints", "tipCode", r.s("tipCode"), "storeId", r.s("storeId")) != null) return err(10011, "该小票已提交过");
            st.add("selfPoints", "id", st.nextId("selfPoints", "id"), "memberId", me.i("id"), "img", r.s("img"), "tipCode", r.s("tipCode"),
                    "storeId", r.s("storeId"), "value", String.format("%.2f", value), "dateStr", r.any("dateStr").isEmpty() ? State.today() : r.s("dateStr"),
                    "state", 0, "reason", "", "addTime", State.now());
            return ok(true, "提交成功,请等待审核");
        });
        on(R, "selfPoint/getSelfPointRecord", (r, st, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row sp : st.where("selfPoints", "memberId", me.s("id"))) {
                if (r.has("state") && !sp.s("state").equals(r.s("state"))) continue;
                Row s = store(st, sp.s("storeId"));
                int state = sp.i("state");
                out.add(sp.copy().set("title", (s == null ? "" : s.s("storeName")) + " 消费" + sp.s("value") + "元",
                        "stateInfo", state == 0 ? "审核中" : state == 1 ? "已通过,获得" + (int) Math.floor(sp.d("value")) + "积分" : "未通过"));
            }
            out.sort(Comparator.comparingInt((Row x) -> x.i("id")).reversed());
            return list(r.page(out));
        });

        // 5.5 stores
        R.put("store/getStorecategorys", r -> {
            String parent = r.has("parentId") ? r.s("parentId") : "0";
            List<Row> out = new ArrayList<>();
            for (Row c : r.st.where("storeCategories", "parentId", parent)) out.add(c.copy().set("id", c.s("cateId"), "name", c.s("cateName")));
            return list(out);
        });
        R.put("store/getFloors", r -> list(copies(r.st.t("floors"))));
        R.put("store/getSelectType", r -> list(copies(r.st.t("selectTypes"))));
        for (String route : new String[]{"store/getStores", "store/getFoodStores"}) R.put(route, r -> {
            Row me = r.member();
            String cat = r.s("categoryId"), floor = r.s("floorId"), sel = r.s("selectType"), id = r.s("storeId");
            List<Row> out = new ArrayList<>();
            for (Row s : r.st.t("stores")) {
                if (!id.isEmpty() && !id.equals(s.s("storeId"))) continue;
                if (!cat.isEmpty() && !cat.equals("0") && !cat.equals(s.s("categoryId")) && !cat.equals(s.s("subCategoryId"))) continue;
                if (!floor.isEmpty() && !floor.equals("0") && !floor.equals(s.s("floorId"))) continue;
                if (!sel.isEmpty() && !sel.equals("0") && !("," + s.s("selectTypes") + ",").contains("," + sel + ",")) continue;
                out.add(storeView(r.st, s, me));
            }
            if (r.s("sortId").equals("1")) out.sort(Comparator.comparing((Row s) -> s.s("storeName")));
            return list(r.page(out));
        });
        R.put("store/getHotStores", r -> {
            List<Row> all = new ArrayList<>(r.st.t("stores"));
            all.sort(Comparator.comparingInt((Row s) -> s.i("hot")).reversed());
            List<Row> out = new ArrayList<>();
            for (Row s : all) out.add(storeView(r.st, s, r.member()));
            return list(out);
        });
        R.put("store/selectStoreByKeyword", r -> {
            String k = r.s("keyword").toLowerCase();
            if (k.isEmpty()) return none("请输入关键字");
            List<Row> out = new ArrayList<>();
            for (Row s : r.st.t("stores")) {
                Row v = storeView(r.st, s, r.member());
                if (s.s("storeName").toLowerCase().contains(k) || v.s("categoryName").contains(k)) out.add(v);
            }
            return list(out);
        });
        R.put("store/getAllStoreList", r -> {
            List<Row> out = new ArrayList<>();
            for (Row s : r.st.t("stores")) out.add(storeView(r.st, s, r.member()));
            return list(out);
        });
        R.put("store/selectStorePhoto", r -> {
            List<Row> out = new ArrayList<>();
            for (Row ph : r.st.where("storePhotos", "storeId", r.s("id")))
                if (r.i("type", 0) == 0 || ph.i("type") == r.i("type", 0)) out.add(ph.copy());
            return list(out);
        });
        on(R, "store/getCollectStores", (r, st, me) -> {
            List<Row> rows = new ArrayList<>();
            for (Row c : st.where("collects", "memberId", me.s("id"), "kind", "store")) {
                Row s = store(st, c.s("targetId"));
                if (s != null) rows.add(storeView(st, s, me).set("collectId", c.i("collectId"), "isCollect", true));
            }
            return list(r.paged(rows, "collectId"));
        });
        R.put("coupon/getStoreCouponList", r -> {
            List<Row> out = new ArrayList<>();
            for (Row c : r.st.where("coupons", "storeId", r.s("storeId")))
                if (daysUntil(c.s("useTimeEnd")) >= 0) out.add(couponView(r.st, c, r.member()));
            return list(r.page(out));
        });
        collectEndpoints(R, "Store", "store", "stores", "storeId");
        collectEndpoints(R, "Coupon", "coupon", "coupons", "couponId");
        collectEndpoints(R, "Promotion", "promotion", "events", "proId");

        // 5.6 coupons
        R.put("coupon/getCouponList", r -> {
            State st = r.st;
            int type = r.i("type", 0);
            Row me = r.member();
            List<Row> out = new ArrayList<>();
            for (Row c : st.t("coupons")) {
                if (daysUntil(c.s("useTimeEnd")) < 0) continue;
                if ((type == 3) != (c.i("couponType") == 3)) continue;
                out.add(couponView(st, c, me).set("issued", st.where("userCoupons", "couponId", c.s("couponId")).size()));
            }
            if (type == 1) out.sort(Comparator.comparingInt((Row c) -> c.i("issued") + c.i("hot")).reversed());
            if (type == 2) out.sort(Comparator.comparingDouble((Row c) -> c.d("disType") == 1 ? (10 - c.d("disValue")) * 10 : c.d("disValue")).reversed());
            return list(r.page(out));
        });
        on(R, "coupon/addUserCouponCode", (r, st, me) -> {
            Row c = st.one("coupons", "couponId", r.s("couponId"));
            if (c == null) return none("优惠券不存在");
            if (c.i("couponType") == 3) return err(10009, "该券需购买后获得");
            if (daysUntil(c.s("useTimeEnd")) < 0) return err(10010, "优惠券已过期");
            if (c.i("remainTotal") <= 0) return err(-1, "优惠券已抢光");
            for (Row code : st.where("userCoupons", "memberId", me.s("id"), "couponId", c.s("couponId")))
                if (codeState(st, code) == 0) return err(10011, "您已领取过该券,请使用后再领");
            issueCode(st, c, me, "claim");
            return ok(true, "领取成功");
        });
        on(R, "coupon/addUserCouponOrder", (r, st, me) -> {
            Row c = st.one("coupons", "couponId", r.s("couponId"));
            if (c == null) return none("优惠券不存在");
            if (c.d("nowPrice") <= 0) return err(10009, "该券无需购买");
            if (c.i("remainTotal") <= 0) return err(-1, "优惠券已抢光");
            String no = "CO" + State.fmt("yyyyMMddHHmmss", new java.util.Date()) + String.format("%04d", st.t("couponOrders").size() + 1);
            st.add("couponOrders", "couponOrderNo", no, "memberId", me.i("id"), "couponId", c.i("couponId"),
                    "amount", (int) Math.round(c.d("nowPrice") * 100), "state", 0, "addTime", State.now(), "codeId", "");
            return single("couponOrderNo", no);
        }, "memberId");
        R.put("coupon/onlinePay", r -> {
            Row o = r.st.one("couponOrders", "couponOrderNo", r.s("couponOrderNo"));
            if (o == null) return none("订单不存在");
            if (o.i("state") == 1) return err(10011, "订单已支付");
            int sum = 0;
            for (Map<String, Object> d : r.objects("payDetail")) sum += State.toInt(d.get("amount"));
            if (r.p.containsKey("payDetail") && sum != o.i("amount")) return err(10009, "支付金额不正确");
            o.put("state", 2);
            return single("alipayInfo", Legacy.alipayOrderString(o.s("couponOrderNo"), "优惠券购买", o.i("amount")));
        });
        on(R, "coupon/getMyCouponList", (r, st, me) -> {
            List<Row> out = new ArrayList<>();
            int state = r.i("state", 0);
            for (Row code : st.where("userCoupons", "memberId", me.s("id"))) if (codeState(st, code) == state) out.add(ownedView(st, code));
            out.sort(Comparator.comparing((Row c) -> c.s("addTime")).thenComparingInt(c -> c.i("codeId")).reversed());
            return list(r.page(out));
        });
        on(R, "coupon/getUserCouponList", (r, st, me) -> {
            Row f = st.member(r.s("mId"));
            if (f == null) return none("会员不存在");
            if (Social.status(st, me, f) != 1) return err(10013, "你们还不是好友");
            List<Row> out = new ArrayList<>();
            int state = r.i("state", 0);
            for (Row code : st.where("userCoupons", "memberId", f.s("id"))) if (codeState(st, code) == state) out.add(ownedView(st, code));
            out.sort(Comparator.comparingInt((Row c) -> c.i("codeId")).reversed());
            return list(r.page(out));
        });
        on(R, "coupon/giftCoupon", (r, st, me) -> {
            Row f = st.member(r.s("friendMemberId"));
            if (f == null) return none("好友不存在");
            if (Social.status(st, me, f) != 1) return err(10013, "你们还不是好友");
            List<Row> codes = new ArrayList<>();
            for (String id : r.list("codes")) {
                Row code = st.one("userCoupons", "codeId", id, "memberId", me.s("id"));
                if (code == null || codeState(st, code) != 0) return err(10009, "优惠券不可赠送");
                codes.add(code);
            }
            if (codes.isEmpty()) return err(10008, "请选择优惠券");
            for (Row code : codes) code.set("memberId", f.i("id"), "addTime", State.now(), "source", "gift");
            f.put("newCoupon", true);
            addNote(st, f.i("id"), 1, "优惠券消息", me.s("nickname") + "赠送给您" + codes.size() + "张优惠券", 2, "");
            return ok(true, "赠送成功");
        });
        on(R, "coupon/askForCoupon", (r, st, me) -> {
            Row f = st.member(r.s("friendMemberId"));
            if (f == null) return none("好友不存在");
            if (Social.status(st, me, f) != 1) return err(10013, "你们还不是好友");
            List<String> ids = r.list("codes");
            if (ids.isEmpty()) return err(10008, "请选择优惠券");
            for (String id : ids) {
                Row code = st.one("userCoupons", "codeId", id, "memberId", f.s("id"));
                if (code == null || codeState(st, code) != 0) return err(10009, "该优惠券已不可用");
            }
            int gid = st.nextId("gifts", "giftId");
            st.add("gifts", "giftId", gid, "fromMemberId", me.i("id"), "toMemberId", f.i("id"), "codes", String.join(",", ids), "giftState", 0, "regTime", State.now());
            addNote(st, f.i("id"), 2, "索券消息", me.s("nickname") + "向您索要优惠券", 1, String.valueOf(gid));
            return ok(true, "已发送索券请求");
        });
        on(R, "coupon/agreeAskForCoupon", (r, st, me) -> answerGift(st, me, r.s("giftId"), true));
        on(R, "coupon/refuseAskForCoupon", (r, st, me) -> answerGift(st, me, r.s("giftId"), false));
        on(R, "coupon/getCollectCoupons", (r, st, me) -> {
            List<Row> rows = new ArrayList<>();
            for (Row c : st.where("collects", "memberId", me.s("id"), "kind", "coupon")) {
                Row cp = st.one("coupons", "couponId", c.s("targetId"));
                if (cp != null) rows.add(couponView(st, cp, me).set("collectId", c.i("collectId"), "collectState", true, "isCollect", true));
            }
            return list(r.paged(rows, "collectId"));
        });

        // 5.7 notes
        on(R, "note/getNoteList", (r, st, me) -> {
            List<Row> rows = new ArrayList<>();
            for (Row n : st.where("notes", "memberId", me.s("id"))) rows.add(n.copy());
            return list(r.paged(rows, "noteId"));
        });
        on(R, "note/getAskForCouponNoteDetail", (r, st, me) -> {
            Row n = st.one("notes", "noteId", r.s("noteId"), "memberId", me.s("id"));
            if (n == null) return none("消息不存在");
            n.put("readed", true);
            Row v = n.copy();
            Row g = st.one("gifts", "giftId", n.s("linkValue"));
            if (g == null) return ok(v);
            String first = g.s("codes").split(",")[0];
            Row code = st.one("userCoupons", "codeId", first);
            Row c = code == null ? null : st.one("coupons", "couponId", code.s("couponId"));
            if (c != null) for (String k : new String[]{"couponName", "couponImage", "couponDesc", "couponType", "disType", "disValue", "minAmount", "useTimeEnd"}) v.put(k, c.get(k));
            v.put("couponCode", code == null ? "" : code.s("couponCode"));
            v.put("linkId", g.i("giftId"));
            v.put("giftState", g.i("giftState"));
            v.put("overDue", code == null || !code.s("memberId").equals(g.s("toMemberId")) && g.i("giftState") == 0 || codeState(st, code) != 0 && g.i("giftState") == 0);
            Row from = st.member(g.s("fromMemberId"));
            v.put("fromName", from == null ? "" : from.s("nickname"));
            return ok(v);
        });
        on(R, "note/delNote", (r, st, me) -> {
            List<String> ids = r.list("ids");
            if (ids.isEmpty()) return err(10008, "请选择要删除的消息");
            int n = 0;
            for (String id : ids) n += st.removeWhere("notes", "noteId", id, "memberId", me.s("id"));
            return n == 0 ? none("消息不存在") : flag();
        });

        // 5.8 events
        R.put("activity/getActivityList", r -> {
            List<Row> out = new ArrayList<>();
            for (Row e : r.st.t("events")) out.add(eventView(r.st, e, r.member()));
            out.sort(Comparator.comparing((Row e) -> e.b("finished")).thenComparing(Comparator.comparing((Row e) -> e.s("startTime")).reversed()));
            return list(r.page(out));
        });
        R.put("activity/getActivityById", r -> {
            Row e = r.st.one("events", "proId", r.s("id"));
            return e == null ? none("活动不存在") : ok(eventView(r.st, e, r.member()));
        });
        on(R, "activity/applyActivity", (r, st, me) -> {
            Row e = st.one("events", "proId", r.s("activityId"));
            if (e == null) return none("活动不存在");
            if (eventView(st, e, me).b("finished")) return err(10010, "活动已结束");
            if (!r.has("name")) return err(10008, "请填写姓名");
            if (!r.s("linkPhone").matches("1\\d{10}")) return err(10006, "手机号格式不正确");
            if (st.one("applies", "memberId", me.s("id"), "proId", e.s("proId")) != null) return err(10011, "您已报名该活动");
            if (e.i("maxApply") > 0 && st.where("applies", "proId", e.s("proId")).size() >= e.i("maxApply")) return err(10010, "报名人数已满");
            st.add("applies", "id", st.nextId("applies", "id"), "memberId", me.i("id"), "proId", e.s("proId"), "name", r.s("name"),
                    "linkPhone", r.s("linkPhone"), "regTime", State.now());
            return ok(true, "报名成功");
        });
        on(R, "activity/getActivityByMemberId", (r, st, me) -> {
            int type = r.i("type", 0);
            List<Row> out = new ArrayList<>();
            for (Row a : st.where("applies", "memberId", me.s("id"))) {
                Row e = st.one("events", "proId", a.s("proId"));
                if (e == null) continue;
                Row v = eventView(st, e, me);
                if (type == 2 ? v.b("finished") : !v.b("finished")) out.add(v.set("applyTime", a.s("regTime"), "applyId", a.i("id")));
            }
            out.sort(Comparator.comparingInt((Row v) -> v.i("applyId")).reversed());
            return list(r.page(out));
        });
        on(R, "activity/getCollectPromotion", (r, st, me) -> {
            List<Row> rows = new ArrayList<>();
            for (Row c : st.where("collects", "memberId", me.s("id"), "kind", "promotion")) {
                Row e = st.one("events", "proId", c.s("targetId"));
                if (e != null) rows.add(eventView(st, e, me).set("collectId", c.i("collectId"), "isCollect", true, "collectState", true));
            }
            return list(r.paged(rows, "collectId"));
        });
    }

    static List<Row> copies(List<Row> l) {
        List<Row> out = new ArrayList<>();
        for (Row r : l) out.add(r.copy());
        return out;
    }

    private static Object answerGift(State st, Row me, String giftId, boolean agree) {
        Row g = st.one("gifts", "giftId", giftId);
        if (g == null) return none("索券请求不存在");
        if (!g.s("toMemberId").equals(me.s("id"))) return err(10013, "无权处理该请求");
        if (g.i("giftState") != 0) return err(10011, "该请求已处理");
        Row from = st.member(g.s("fromMemberId"));
        if (!agree) {
            g.put("giftState", -1);
            addNote(st, from.i("id"), 1, "索券消息", me.s("nickname") + "拒绝了您的索券请求", 2, "");
            return ok(true, "已拒绝");
        }
        int n = 0;
        for (String id : g.s("codes").split(",")) {
            Row code = st.one("userCoupons", "codeId", id, "memberId", me.s("id"));
            if (code != null && codeState(st, code) == 0) { code.set("memberId", from.i("id"), "addTime", State.now(), "source", "ask"); n++; }
        }
        if (n == 0) return err(10010, "优惠券已失效");
        g.put("giftState", 1);
        from.put("newCoupon", true);
        addNote(st, from.i("id"), 1, "索券消息", me.s("nickname") + "同意了您的索券请求,送给您" + n + "张优惠券", 2, "");
        return ok(true, "已赠送");
    }

    private static void collectEndpoints(Map<String, StubServer.Handler> R, String name, String kind, String table, String key) {
        on(R, "collect/check" + name + "Collect", (r, st, me) -> ok(collect(st, me, kind, r.s("id")) != null));
        on(R, "collect/add" + name + "Collect", (r, st, me) -> {
            if (st.one(table, key, r.s("id")) == null) return none("收藏对象不存在");
            Row c = collect(st, me, kind, r.s("id"));
            if (c == null) c = st.add("collects", "collectId", st.nextId("collects", "collectId"), "memberId", me.i("id"), "kind", kind,
                    "targetId", r.s("id"), "addTime", State.now());
            return ok(true, "收藏成功");
        });
        on(R, "collect/remove" + name + "Collect", (r, st, me) -> {
            List<String> ids = new ArrayList<>(r.list("idStr"));
            ids.addAll(r.list("id"));
            ids.addAll(r.list("ids"));
            if (ids.isEmpty()) return err(10008, "请选择要取消的收藏");
            int n = 0;
            for (String id : ids) n += st.removeWhere("collects", "memberId", me.s("id"), "kind", kind, "targetId", id);
            return ok(true, n == 0 ? "未收藏" : "已取消收藏");
        });
    }
}
