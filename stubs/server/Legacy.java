// Stand-in for the app's backend, which can't be had: the legacy XML "opType" dispatcher of the stand-in
// server (photo/api/appFunction), working on the same state as the JSON API.
package server;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.State.Row;

public final class Legacy {
    private Legacy() { }

    /** Parameters of one XML call; userId/friendId/vipId name members by member id, legacy id or card id. */
    static final class P {
        final Map<String, String> m;
        final State st;
        P(Map<String, String> m, State st) { this.m = m; this.st = st; }
        String s(String k) { String v = m.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) { try { return s(k).isEmpty() ? def : (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; } }
        Row me() { return who("userId"); }
        Row who(String k) { return st.member(s(k)); }
        <T> List<T> page(List<T> all) {
            int page = Math.max(1, i("page", 1)), size = i("size", 20);
            if (size <= 0) return all;
            int from = (page - 1) * size;
            return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    private static final Map<String, BiFunction<State, P, String>> OPS = new HashMap<>();

    // ---- XML in and out ------------------------------------------------------------------------

    private static final Pattern EL = Pattern.compile("<(\\w+)\\s*>(.*?)</\\1\\s*>|<(\\w+)\\s*/>", Pattern.DOTALL);

    static Map<String, String> parse(String xml) {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher mt = EL.matcher(xml == null ? "" : xml);
        while (mt.find()) {
            if (mt.group(3) != null) m.put(mt.group(3), "");
            else if (!m.containsKey(mt.group(1))) m.put(mt.group(1), unesc(mt.group(2)));
        }
        return m;
    }

    static String unesc(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String doc(String body) { return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + body + "</root>"; }

    public static String rt(int code, String msg) { return doc("<rt>" + code + "</rt><msg>" + esc(msg) + "</msg>"); }

    static String ok() { return rt(0, "成功"); }

    private static void fields(StringBuilder b, Map<String, Object> r, boolean top) {
        for (Map.Entry<String, Object> e : r.entrySet()) {
            if (top && (e.getKey().equals("rt") || e.getKey().equals("msg"))) continue;
            Object v = e.getValue();
            String s = v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v instanceof List ? String.join(",", strs((List<?>) v)) : State.str(v);
            b.append('<').append(e.getKey()).append('>').append(esc(s)).append("</").append(e.getKey()).append('>');
        }
    }

    private static List<String> strs(List<?> l) { List<String> o = new ArrayList<>(); for (Object x : l) o.add(State.str(x)); return o; }

    static String obj(Row r) {
        StringBuilder b = new StringBuilder("<rt>").append(r.containsKey("rt") ? r.s("rt") : "0").append("</rt><msg>")
                .append(esc(r.containsKey("msg") ? r.s("msg") : "成功")).append("</msg>");
        fields(b, r, true);
        return doc(b.toString());
    }

    static String list(List<Row> rows) {
        StringBuilder b = new StringBuilder("<rt>0</rt><msg>").append(rows.isEmpty() ? "暂无数据" : "成功").append("</msg>");
        for (Row r : rows) { b.append("<item>"); fields(b, r, false); b.append("</item>"); }
        return doc(b.toString());
    }

    public static String dispatch(State st, String xml) {
        Map<String, String> m = parse(xml);
        String op = m.getOrDefault("opType", "");
        BiFunction<State, P, String> f = OPS.get(op);
        if (f == null) return rt(10012, op.isEmpty() ? "缺少opType" : "未知的opType: " + op);
        return f.apply(st, new P(m, st));
    }

    // ---- payment helpers (Alipay order strings signed with a key made at start-up) -------------

    private static KeyPair keys;

    /**
     * The RSA key pair is made in this process on the first call and kept only in memory, so it
     * changes with every start. Alipay checks an order string's sign against the public key the
     * merchant registered with it, so orders signed with this key would not verify there.
     */
    static synchronized KeyPair keys() {
        if (keys == null) try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            keys = g.generateKeyPair();
        } catch (Exception e) { throw new RuntimeException(e); }
        return keys;
    }

    static String privateKey() { return Base64.getEncoder().encodeToString(keys().getPrivate().getEncoded()); }

    public static String alipayOrderString(String tradeNo, String subject, int fen) {
        String content = "partner=\"2088000000000000\"&seller_id=\"pay@mall.example\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject
                + "\"&body=\"" + subject + "\"&total_fee=\"" + String.format("%.2f", fen / 100.0) + "\"&notify_url=\"" + State.HOST
                + "/app/api/pay/alipayNotify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        try {
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(keys().getPrivate());
            s.update(content.getBytes(StandardCharsets.UTF_8));
            String sign = java.net.URLEncoder.encode(Base64.getEncoder().encodeToString(s.sign()), "UTF-8");
            return content + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    // ---- views ---------------------------------------------------------------------------------

    static Row user(State st, Row me, Row o) {
        Row rel = me == null ? null : st.one("friends", "memberId", me.s("id"), "friendId", o.s("id"));
        String name = rel != null && !rel.s("remarkName").isEmpty() ? rel.s("remarkName") : o.s("nickname");
        return new Row().set("userId", o.s("id"), "userName", name, "userHead", o.s("headImg"), "userSex", o.s("gender"), "userSign", o.s("sign"),
                "masterState", o.s("masterState"), "state", rel == null ? "0" : String.valueOf(rel.i("status") == 1 ? 1 : 0),
                "msg", rel == null ? "" : rel.s("remark"), "message", "", "regTime", rel == null ? o.s("regTime") : rel.s("regTime"),
                "firstName", o.s("firstName").isEmpty() ? "#" : o.s("firstName"));
    }

    static List<Row> users(State st, Row me, List<Row> members) {
        List<Row> out = new ArrayList<>();
        for (Row o : members) if (o != null) out.add(user(st, me, o));
        return out;
    }

    /** The members named by column key of the rows, as FriendModel items seen by me. */
    static List<Row> people(State st, Row me, List<Row> rows, String key) {
        List<Row> ms = new ArrayList<>();
        for (Row r : rows) ms.add(st.member(r.s(key)));
        return users(st, me, ms);
    }

    static <T> List<T> first(List<T> l, int n) { return n > 0 && l.size() > n ? l.subList(0, n) : l; }

    static boolean follows(State st, Row a, Row b) { return a != null && b != null && st.one("follows", "userId", a.s("id"), "friendId", b.s("id")) != null; }

    static boolean blocked(State st, Row a, Row b) { return a != null && b != null && st.one("blacklist", "userId", a.s("id"), "friendId", b.s("id")) != null; }

    static Row wall(State st, Row w, Row me) {
        Row o = st.member(w.s("memberId"));
        String[] photos = w.s("photoUrls").split(",");
        boolean sup = me != null && st.one("photoSupports", "photoWallId", w.s("photoWallId"), "memberId", me.s("id")) != null;
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        for (String id : w.s("labelIds").split(",")) {
            Row l = st.one("labels", "lableId", id.trim());
            if (l != null) { ids.add(l.s("lableId")); names.add(l.s("lableName")); }
        }
        return new Row().set("photoWallId", w.s("photoWallId"), "userId", w.s("memberId"), "userName", o == null ? "" : o.s("nickname"),
                "userHead", o == null ? "" : o.s("headImg"), "masterState", o == null ? "0" : o.s("masterState"), "photoUrl", photos[Math.max(0, Math.min(w.i("defaultPhotoNum"), photos.length - 1))],
                "photoCount", String.valueOf(w.s("photoUrls").isEmpty() ? 0 : photos.length),
                "supportCount", String.valueOf(st.where("photoSupports", "photoWallId", w.s("photoWallId")).size()), "isSupport", sup ? "1" : "0",
                "commentCount", String.valueOf(st.where("photoComments", "photoWallId", w.s("photoWallId")).size()),
                "broweCount", String.valueOf(w.i("broweCount") + st.where("photoBrowses", "photoWallId", w.s("photoWallId")).size()),
                "regTime", w.s("regTime"), "textContent", w.s("textContent"), "cityName", w.s("cityName"),
                "labelId", String.join(",", ids), "labelName", String.join(",", names), "lableNames", String.join(",", names));
    }

    static String walls(State st, P p, List<Row> rows) {
        rows.sort(Comparator.comparingInt((Row w) -> w.i("photoWallId")).reversed());
        int cursor = p.i("photoWallId", 0), size = p.i("size", 20);
        List<Row> picked = new ArrayList<>();
        if (cursor > 0) { for (Row w : rows) if (w.i("photoWallId") < cursor && picked.size() < size) picked.add(w); }
        else picked = p.page(rows);
        List<Row> out = new ArrayList<>();
        for (Row w : picked) out.add(wall(st, w, p.me()));
        return list(out);
    }

    static Row lot(State st, P p) {
        String plate = Social.plate(p.s("plateNum")), bar = p.s("barcode");
        for (Row l : st.t("parkLot")) if ((!plate.isEmpty() && (l.s("carNumber").equals(plate) || l.s("barcode").equals(plate))) || (!bar.isEmpty() && l.s("barcode").equals(bar))) return l;
        return null;
    }

    /** Yuan (as kept in the state) to whole fen, the unit of the legacy screens' amounts. */
    static long fen(double yuan) { return Math.round(yuan * 100); }

    /** The legacy fee query of a car in the lot (amounts in fen, as the old screens divide by 100). */
    static Row fee(State st, Row lot) {
        long charge = Social.parkFee(st, lot), dis = fen(lot.d("disMoney")), paid = fen(lot.d("payedMoney"));
        long pay = Math.max(0, charge - dis - paid);
        int rt = charge == 0 ? 3 : pay <= 0 ? 2 : 0;
        return new Row().set("rt", rt, "msg", rt == 0 ? "请缴费" : "无需缴费", "orderId", "LO" + lot.s("id"), "orderCharge", String.valueOf(charge),
                "charge", String.valueOf(charge), "payCharge", String.valueOf(pay), "payedMoney", String.valueOf(paid),
                "freeMoney", "0", "disMoney", String.valueOf(dis), "disTime", lot.s("disTime"), "inTimes", lot.s("enterTime"),
                "getTimes", State.now(), "plateNum", lot.s("carNumber"), "disMoney1", String.valueOf(dis), "disTime1", lot.s("disTime"));
    }

    /** A coupon as DiscountModel: type "0" (links to the store) for a coupon that is bought, not grabbed; a held one starts when claimed. */
    static Row discount(State st, Row c, Row code) {
        Row s = Api.store(st, c.s("storeId"));
        Row v = new Row().set("couponId", c.s("couponId"), "couponName", c.s("couponName"), "couponDesc", c.s("couponDesc"), "couponPic", c.s("couponImage"),
                "couponInfoPic", c.s("intrPic"), "couponInfoPic1", c.s("intrPic"), "storeId", c.s("storeId"), "storeName", s == null ? "" : s.s("storeName"),
                "address", s == null ? "" : s.s("address"), "phone", s == null ? "" : s.s("telphone"), "operateTime", s == null ? "" : s.s("operateTime"),
                "nowPrice", c.d("nowPrice") > 0 ? String.format("%.2f", c.d("nowPrice")) : "", "oldPrice", c.d("oldPrice") > 0 ? String.format("%.2f", c.d("oldPrice")) : "",
                "type", c.i("couponType") == 3 ? "0" : "1", "startTime", c.s("addTime"), "endTime", c.s("useTimeEnd"), "useStart", c.s("addTime"), "useEnd", c.s("useTimeEnd"),
                "discount", c.i("disType") == 1 ? c.s("disValue") + "折" : c.s("disValue") + "元", "disMoney", c.s("disValue"), "disTime", "0");
        if (code != null) v.set("startTime", code.s("addTime"), "codeId", code.s("codeId"), "couponCode", code.s("couponCode"), "barCode", State.IMG + "/bar_" + code.s("couponCode") + ".png",
                "state", String.valueOf(Api.codeState(st, code)), "useTime", code.s("useTime"));
        return v;
    }

    static Row goodsView(State st, Row g) {
        Row s = Api.store(st, g.s("storeId"));
        return g.copy().set("storeName", s == null ? "" : s.s("storeName"), "storeLogo", s == null ? "" : s.s("logo"));
    }

    static String labels(State st, P p, String q) {
        List<Row> out = new ArrayList<>();
        for (Row l : st.t("labels")) if (q == null ? l.b("rcmd") : l.s("lableName").contains(q)) out.add(l.pick("lableId", "lableName"));
        return list(p.page(out));
    }

    static Row labelByName(State st, String name) {
        Row l = st.one("labels", "lableName", name);
        return l != null ? l : st.add("labels", "lableId", String.valueOf(st.nextId("labels", "lableId")), "lableName", name, "rcmd", false);
    }

    static Row shareOf(State st, String title, String desc, String img, String url) {
        return new Row().set("rt", "0", "shareState", "1", "shareType", "0", "shareTitle", title, "shareDesc", desc, "shareDetail", desc,
                "shareImg", img, "picUrl", img, "shareUrl", url, "url", url);
    }

    interface Op { String run(State st, P p, Row me); }

    /** Registers an opType that needs the calling member (userId). */
    static void op(String name, Op f) { op(name, "userId", f); }

    /** Registers an opType that needs the calling member, named by the field key. */
    static void op(String name, String key, Op f) {
        OPS.put(name, (st, p) -> { Row me = p.who(key); return me == null ? rt(10003, "用户不存在,请重新登录") : f.run(st, p, me); });
    }

    static {
        // ---- friends (old) ----
        op("getFriendList", (st, p, me) -> {
            int type = p.i("type", 1);
            return list(type == 2 ? people(st, me, st.where("follows", "userId", me.s("id")), "friendId") : type == 3
                    ? people(st, me, st.where("follows", "friendId", me.s("id")), "userId") : people(st, me, st.where("friends", "memberId", me.s("id"), "status", 1), "friendId"));
        });
        op("getVerifyFriendList", (st, p, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row f : st.where("friends", "memberId", me.s("id")))
                if (f.b("incoming") && (f.i("status") <= 1)) { Row o = st.member(f.s("friendId")); if (o != null) out.add(user(st, me, o)); }
            return list(out);
        });
        op("getMessageSession", (st, p, me) -> {
            Map<String, Row> last = new LinkedHashMap<>();
            for (Row msg : st.t("messages")) {
                String other = msg.s("fromId").equals(me.s("id")) ? msg.s("toId") : msg.s("toId").equals(me.s("id")) ? msg.s("fromId") : null;
                if (other != null) last.put(other, msg);
            }
            List<Row> out = new ArrayList<>();
            for (Map.Entry<String, Row> e : last.entrySet()) {
                Row o = st.member(e.getKey());
                if (o != null) out.add(user(st, me, o).set("message", e.getValue().s("content"), "regTime", e.getValue().s("regTime"), "messageId", e.getValue().s("messageId")));
            }
            out.sort(Comparator.comparing((Row r) -> r.s("regTime")).reversed());
            return list(out);
        });
        op("findFriend", (st, p, me) -> {
            String k = p.s("userName");
            if (k.isEmpty()) return list(new ArrayList<>());
            List<Row> ms = new ArrayList<>();
            for (Row o : st.t("members")) if (o != me && (o.s("nickname").contains(k) || o.s("phone").equals(k))) ms.add(o);
            return list(users(st, me, ms));
        });
        op("getFriendRecommend", (st, p, me) -> {
            List<Row> ms = new ArrayList<>();
            for (Row o : st.t("members")) if (o != me && Social.status(st, me, o) != 1 && !blocked(st, me, o)) ms.add(o);
            return list(users(st, me, ms));
        });
        op("getPhoneBook", (st, p, me) -> {
            List<Row> ms = new ArrayList<>();
            // the book is either a plain number list or <item><name/><phone/></item> elements (AddFriendActivity)
            List<String> phones = new ArrayList<>();
            Matcher pm = Pattern.compile("<phone>(.*?)</phone>", Pattern.DOTALL).matcher(p.s("phoneBook"));
            while (pm.find()) phones.add(unesc(pm.group(1)));
            if (phones.isEmpty()) phones.addAll(java.util.Arrays.asList(p.s("phoneBook").split("[,;\\s]+")));
            for (String ph : phones) {
                Row o = st.one("members", "phone", ph.replaceAll("\\D", ""));
                if (o != null && o != me) ms.add(o);
            }
            return list(users(st, me, ms));
        });
        op("getAllBlackList", (st, p, me) -> list(people(st, me, st.where("blacklist", "userId", me.s("id")), "friendId")));
        op("getFollowsList", (st, p, me) -> {
            List<Row> out = people(st, me, st.where("follows", "userId", me.s("id")), "friendId");
            for (Row u : out) u.put("state", "1");
            return list(p.page(out));
        });
        OPS.put("getFansList", (st, p) -> {
            Row who = p.who("userId"), viewer = p.s("operatorUserId").isEmpty() ? who : p.who("operatorUserId");
            if (who == null) return rt(10003, "用户不存在");
            List<Row> out = new ArrayList<>();
            for (Row f : st.where("follows", "friendId", who.s("id"))) {
                Row o = st.member(f.s("userId"));
                if (o != null) out.add(user(st, viewer, o).set("state", follows(st, viewer, o) ? "1" : "0"));
            }
            return list(p.page(out));
        });
        OPS.put("findSocUsersBySocId", (st, p) -> list(people(st, p.me(), st.where("socMembers", "socId", p.s("socId")), "memberId")));
        OPS.put("getPhotoWallSupportUser", (st, p) -> list(first(people(st, p.me(), st.where("photoSupports", "photoWallId", p.s("photoWallId")), "memberId"), p.i("size", 0))));
        OPS.put("getPostSupportUser", (st, p) -> list(first(people(st, p.me(), st.where("supports", "topicId", p.s("postId")), "memberId"), p.i("size", 0))));
        OPS.put("getPhotoBrowseUser", (st, p) -> list(people(st, p.me(), st.where("photoBrowses", "photoWallId", p.s("photoWallId")), "memberId")));
        for (String[] a : new String[][]{{"addFriend", "send"}, {"acceptFriend", "accept"}, {"delFriend", "del"}})
            op(a[0], (st, p, me) -> { Object[] x = Social.friendAct(st, me, p.who("friendId"), a[1], p.s("remarkMsg")); return rt((int) x[1], (String) x[2]); });
        op("addBlackList", (st, p, me) -> {
            Row o = p.who("friendId");
            if (o == null) return rt(2, "用户不存在");
            if (!blocked(st, me, o)) st.add("blacklist", "userId", me.i("id"), "friendId", o.i("id"));
            return ok();
        });
        op("delBlackList", (st, p, me) -> st.removeWhere("blacklist", "userId", me.s("id"), "friendId", p.who("friendId") == null ? "" : p.who("friendId").s("id")) == 0 ? rt(3, "不在黑名单中") : ok());
        op("delVerifyMsg", (st, p, me) -> {
            Row o = p.who("friendId");
            Row r = o == null ? null : st.one("friends", "memberId", me.s("id"), "friendId", o.s("id"));
            if (r == null || !r.b("incoming")) return rt(3, "记录不存在");
            r.put("incoming", false);
            if (r.i("status") == 0 || r.i("status") == -1) { r.put("status", 3); Social.rel(st, o, me).put("status", 3); }
            return ok();
        });
        op("delSession", (st, p, me) -> {
            Row o = p.who("friendId");
            if (o == null) return rt(2, "用户不存在");
            st.t("messages").removeIf(m -> m.s("fromId").equals(me.s("id")) && m.s("toId").equals(o.s("id")) || m.s("toId").equals(me.s("id")) && m.s("fromId").equals(o.s("id")));
            return ok();
        });
        op("addFollows", (st, p, me) -> {
            Row o = p.who("friendId");
            if (o == null || o == me) return rt(2, "用户不存在");
            if (follows(st, me, o)) return rt(3, "已关注");
            st.add("follows", "userId", me.i("id"), "friendId", o.i("id"), "regTime", State.now());
            return ok();
        });
        op("delFollows", (st, p, me) -> st.removeWhere("follows", "userId", me.s("id"), "friendId", p.who("friendId") == null ? "" : p.who("friendId").s("id")) == 0 ? rt(3, "未关注") : ok());
        op("addUserReport", (st, p, me) -> {
            st.add("reports", "kind", "user", "targetId", p.s("friendId"), "memberId", me.i("id"), "question", p.s("question"), "regTime", State.now());
            return rt(0, "举报成功");
        });
        op("getFriendInfoById", (st, p, me) -> {
            Row o = p.who("friendId");
            if (o == null) return rt(2, "用户不存在");
            Row u = user(st, me, o);
            u.set("isFollow", follows(st, me, o) ? "1" : "0", "blackListState", blocked(st, me, o) ? "1" : "0", "blackToMe", blocked(st, o, me) ? "1" : "0",
                    "followCount", String.valueOf(st.where("follows", "friendId", o.s("id")).size()),
                    "photoCount", String.valueOf(st.where("photoWalls", "memberId", o.s("id")).size()),
                    "postCount", String.valueOf(st.where("topics", "memberId", o.s("id")).size()),
                    "socCount", String.valueOf(st.where("socMembers", "memberId", o.s("id")).size()));
            return obj(u);
        });
        OPS.put("getUserOrg", (st, p) -> {
            Row o = p.me();
            return o == null ? rt(2, "用户不存在") : obj(new Row().set("background", o.s("background")));
        });
        OPS.put("getShareFriend", (st, p) -> obj(shareOf(st, st.setting("appShareTitle"), st.setting("appShareDesc"), st.setting("appShareImg"), st.setting("appShareUrl"))));
        OPS.put("shareFriendCard", (st, p) -> {
            Row o = p.me();
            if (o == null) return rt(2, "用户不存在");
            return obj(shareOf(st, o.s("cardName").isEmpty() ? o.s("nickname") + "的名片" : o.s("cardName"), o.s("cardDesc"), o.s("headImg"),
                    State.HOST + "/pages/card.html?userId=" + o.s("id")));
        });
        OPS.put("getUserCardInfo", (st, p) -> {
            Row o = p.me();
            if (o == null) return rt(2, "用户不存在");
            List<String> urls = new ArrayList<>();
            for (String id : o.s("cardPhotoWallIds").split(",")) {
                Row w = st.one("photoWalls", "photoWallId", id.trim());
                if (w != null) urls.add(wall(st, w, null).s("photoUrl"));
            }
            return obj(new Row().set("cardName", o.s("cardName").isEmpty() ? o.s("nickname") : o.s("cardName"), "cardDesc", o.s("cardDesc"),
                    "photoWallIds", o.s("cardPhotoWallIds"), "photoUrls", String.join(",", urls), "userHead", o.s("headImg")));
        });
        op("shareUserCard", (st, p, me) -> {
            if (p.s("cardName").length() > 20) return rt(2, "名片名称过长");
            me.set("cardName", p.s("cardName"), "cardDesc", p.s("cardDesc"), "cardPhotoWallIds", p.s("photoWallIds"));
            return obj(shareOf(st, p.s("cardName").isEmpty() ? me.s("nickname") + "的名片" : p.s("cardName"), p.s("cardDesc"), me.s("headImg"),
                    State.HOST + "/pages/card.html?userId=" + me.s("id")));
        });

        // ---- chat ----
        op("addMessage", (st, p, me) -> {
            Row o = p.who("friendId");
            if (o == null) return rt(2, "用户不存在");
            if (p.s("content").isEmpty()) return rt(2, "消息不能为空");
            if (blocked(st, o, me)) return rt(5, "对方拒绝接收您的消息");
            st.add("messages", "messageId", st.nextId("messages", "messageId"), "fromId", me.i("id"), "toId", o.i("id"), "content", p.s("content"), "regTime", State.now());
            return ok();
        });
        op("getMessageList", (st, p, me) -> {
            Row o = p.who("friendId");
            if (o == null) return rt(2, "用户不存在");
            int anchor = p.i("messageId", 0), size = Math.max(1, p.i("size", 20));
            boolean older = p.i("type", 0) == 1;
            List<Row> conv = new ArrayList<>();
            for (Row m : st.t("messages"))
                if (m.s("fromId").equals(me.s("id")) && m.s("toId").equals(o.s("id")) || m.s("toId").equals(me.s("id")) && m.s("fromId").equals(o.s("id"))) conv.add(m);
            List<Row> pick = new ArrayList<>();
            if (older) { for (Row m : conv) if (anchor == 0 || m.i("messageId") < anchor) pick.add(m); }
            else { for (Row m : conv) if (m.i("messageId") > anchor) pick.add(m); }
            if (older || anchor == 0) pick = pick.subList(Math.max(0, pick.size() - size), pick.size());
            List<Row> out = new ArrayList<>();
            for (Row m : pick) {
                Row from = st.member(m.s("fromId"));
                out.add(new Row().set("messageId", m.s("messageId"), "userId", m.s("fromId"), "friendId", m.s("toId"), "userHead", from == null ? "" : from.s("headImg"),
                        "userName", from == null ? "" : from.s("nickname"), "msgContent", m.s("content"), "msgRegtime", m.s("regTime"), "showTime", "0"));
            }
            return list(out);
        });

        // ---- photo wall ----
        OPS.put("getRcmdPhotoWall", (st, p) -> walls(st, p, st.filter("photoWalls", w -> w.b("rcmd"))));
        OPS.put("getAllPhotoWall", (st, p) -> walls(st, p, new ArrayList<>(st.t("photoWalls"))));
        op("getFollowPhotoWalls", (st, p, me) -> walls(st, p, st.filter("photoWalls", w -> st.one("follows", "userId", me.s("id"), "friendId", w.s("memberId")) != null)));
        op("getFriendPhotoWall", (st, p, me) -> walls(st, p, st.filter("photoWalls", w -> st.one("friends", "memberId", me.s("id"), "friendId", w.s("memberId"), "status", 1) != null)));
        op("getMyPhotoWall", (st, p, me) -> walls(st, p, st.where("photoWalls", "memberId", me.s("id"))));
        OPS.put("getPhotoWallByLableId", (st, p) -> walls(st, p, st.filter("photoWalls", w -> ("," + w.s("labelIds") + ",").contains("," + p.s("lableId") + ","))));
        OPS.put("getPhotoWallInfo", (st, p) -> {
            Row w = st.one("photoWalls", "photoWallId", p.s("photoWallId"));
            if (w == null) return rt(3, "照片已删除");
            Row me = p.me();
            if (me != null && st.one("photoBrowses", "photoWallId", w.s("photoWallId"), "memberId", me.s("id")) == null)
                st.add("photoBrowses", "photoWallId", w.s("photoWallId"), "memberId", me.i("id"));
            else if (me == null) w.put("broweCount", w.i("broweCount") + 1);
            return obj(wall(st, w, me));
        });
        OPS.put("getPhotoByPhotoWallId", (st, p) -> {
            Row w = st.one("photoWalls", "photoWallId", p.s("photoWallId"));
            List<Row> out = new ArrayList<>();
            if (w != null) for (String u : w.s("photoUrls").split(",")) if (!u.isEmpty())
                out.add(new Row().set("photoWallId", w.s("photoWallId"), "photoUrl", u, "sourcePhoto", u, "userId", w.s("memberId")));
            return list(out);
        });
        OPS.put("getPhotoWallComment", (st, p) -> {
            List<Row> out = new ArrayList<>();
            for (Row c : st.where("photoComments", "photoWallId", p.s("photoWallId"))) {
                Row o = st.member(c.s("memberId")), to = st.member(c.s("replyTo"));
                out.add(new Row().set("commentId", c.s("commentId"), "content", c.s("content"), "regTime", c.s("regTime"), "userId", c.s("memberId"),
                        "userName", o == null ? "" : o.s("nickname"), "userHead", o == null ? "" : o.s("headImg"), "masterState", o == null ? "0" : o.s("masterState"),
                        "replyUserName", to == null ? "" : to.s("nickname")));
            }
            out.sort(Comparator.comparingInt((Row c) -> c.i("commentId")).reversed());
            return list(p.page(out));
        });
        op("addPhotoWallComment", (st, p, me) -> {
            if (st.one("photoWalls", "photoWallId", p.s("photoWallId")) == null) return rt(3, "照片已删除");
            if (p.s("content").isEmpty()) return rt(2, "评论不能为空");
            st.add("photoComments", "commentId", st.nextId("photoComments", "commentId"), "photoWallId", p.s("photoWallId"), "memberId", me.i("id"),
                    "content", p.s("content"), "regTime", State.now(), "replyTo", "");
            return ok();
        });
        op("addCommentReply", (st, p, me) -> {
            Row c = st.one("photoComments", "commentId", p.s("commentId"));
            if (c == null) return rt(3, "评论已删除");
            if (p.s("content").isEmpty()) return rt(2, "回复不能为空");
            st.add("photoComments", "commentId", st.nextId("photoComments", "commentId"), "photoWallId", c.s("photoWallId"), "memberId", me.i("id"),
                    "content", p.s("content"), "regTime", State.now(), "replyTo", c.s("memberId"));
            return ok();
        });
        op("addPhotoWallSupport", (st, p, me) -> {
            if (st.one("photoWalls", "photoWallId", p.s("photoWallId")) == null) return rt(3, "照片已删除");
            if (st.one("photoSupports", "photoWallId", p.s("photoWallId"), "memberId", me.s("id")) != null) return rt(4, "已经赞过了");
            st.add("photoSupports", "photoWallId", p.s("photoWallId"), "memberId", me.i("id"));
            return ok();
        });
        op("delSupport", (st, p, me) -> st.removeWhere("photoSupports", "photoWallId", p.s("photoWallId"), "memberId", me.s("id")) == 0 ? rt(4, "尚未点赞") : ok());
        OPS.put("delPhotoWall", (st, p) -> {
            Row w = st.one("photoWalls", "photoWallId", p.s("photoWallId"));
            if (w == null) return rt(3, "照片不存在");
            Row me = p.me();
            if (me != null && !w.s("memberId").equals(me.s("id"))) return rt(5, "只能删除自己的照片");
            st.t("photoWalls").remove(w);
            st.removeWhere("photoComments", "photoWallId", w.s("photoWallId"));
            st.removeWhere("photoSupports", "photoWallId", w.s("photoWallId"));
            return ok();
        });
        OPS.put("delPhotoWallComment", (st, p) -> st.removeWhere("photoComments", "commentId", p.s("commentId")) == 0 ? rt(3, "评论不存在") : ok());
        OPS.put("addPhotoWallReport", (st, p) -> {
            Row me = p.me();
            st.add("reports", "kind", "photoWall", "targetId", p.s("photoWallId"), "memberId", me == null ? 0 : me.i("id"), "question", p.s("question"), "regTime", State.now());
            return rt(0, "举报成功");
        });
        OPS.put("getSharePhotoWallUrl", (st, p) -> {
            Row w = st.one("photoWalls", "photoWallId", p.s("photoWallId"));
            if (w == null) return rt(3, "照片已删除");
            Row v = wall(st, w, null);
            return obj(shareOf(st, v.s("userName") + "的照片", w.s("textContent"), v.s("photoUrl"), State.HOST + "/pages/photo.html?photoWallId=" + w.s("photoWallId")));
        });
        op("addPhotoWallByLable", (st, p, me) -> {
            List<String> urls = new ArrayList<>();
            for (String n : p.s("photoPicNames").split(",")) if (!n.trim().isEmpty()) urls.add(n.trim().startsWith("http") ? n.trim() : State.HOST + "/files/image/" + n.trim());
            if (urls.isEmpty()) return rt(2, "请选择照片");
            List<String> ids = new ArrayList<>();
            for (int k = 1; k <= 3; k++) if (!p.s("lableName" + k).isEmpty()) ids.add(labelByName(st, p.s("lableName" + k)).s("lableId"));
            if (!p.s("labels").isEmpty()) for (String n : p.s("labels").split(",")) if (!n.isEmpty()) ids.add(labelByName(st, n).s("lableId"));
            int id = st.nextId("photoWalls", "photoWallId");
            Row city = st.one("cities", "code", p.s("cityCode"));
            st.add("photoWalls", "photoWallId", id, "memberId", me.i("id"), "textContent", p.s("textContent"), "cityName", city == null ? "" : city.s("name"),
                    "labelIds", String.join(",", ids), "photoUrls", String.join(",", urls), "defaultPhotoNum", p.i("defaultPhotoNum", 0), "regTime", State.now(),
                    "broweCount", 0, "rcmd", false);
            // PublishActivity reads data as [result, new photoWallId]
            return obj(new Row().set("photoWallId", String.valueOf(id), "data", java.util.Arrays.asList("0", String.valueOf(id))));
        });
        OPS.put("getRcmdLable", (st, p) -> labels(st, p, null));
        OPS.put("getSearchLable", (st, p) -> labels(st, p, p.s("str")));
        OPS.put("getAllTitleLable", (st, p) -> {
            // the photo wall's fixed channels (PhotoFrament maps these ids to their own opTypes), then the title labels
            List<Row> out = new ArrayList<>();
            for (String[] c : new String[][]{{"TYPE_RANDOM", "推荐"}, {"TYPE_NEW", "最新"}, {"TYPE_ATTENTION", "关注"}, {"TYPE_FRIEND", "好友"}, {"TYPE_MINE", "我的"}})
                out.add(new Row().set("lableId", c[0], "lableName", c[1]));
            for (Row l : st.filter("labels", l -> l.b("title"))) out.add(l.pick("lableId", "lableName"));
            return list(out);
        });

        // ---- parking (old) ----
        op("getPlateNumsByUser", (st, p, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row c : st.where("cars", "memberId", me.s("id"))) out.add(new Row().set("plateNum", c.s("carNumber")));
            return list(out);
        });
        op("addPlateNum", (st, p, me) -> {
            String no = Social.plate(p.s("plateNum"));
            if (!no.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) return rt(2, "车牌号格式不正确");
            if (st.one("cars", "memberId", me.s("id"), "carNumber", no) != null) return rt(3, "该车牌已绑定");
            st.add("cars", "id", st.nextId("cars", "id"), "memberId", me.i("id"), "carNumber", no, "addTime", State.now());
            return ok();
        });
        op("delPlateNum", (st, p, me) -> st.removeWhere("cars", "memberId", me.s("id"), "carNumber", Social.plate(p.s("plateNum"))) == 0 ? rt(3, "车牌不存在") : ok());
        op("getOrderList", (st, p, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row h : st.where("parkHistory", "memberId", me.s("id"))) out.add(h.copy());
            out.sort(Comparator.comparing((Row h) -> h.s("orderDate")).reversed());
            return list(p.page(out));
        });
        OPS.put("getParkSpaceNum", (st, p) -> obj(new Row().set("spaceNum", String.valueOf(Math.max(0, st.settingInt("parkSpaces") - st.t("parkLot").size())))));
        op("getUseablePlateCouponCount", (st, p, me) -> {
            int n = 0;
            for (Row c : st.where("plateCoupons", "memberId", me.s("id"), "state", 0)) if (Api.daysUntil(c.s("useEnd")) >= 0) n++;
            return obj(new Row().set("count", String.valueOf(n)));
        });
        for (String name : new String[]{"getPlateCouponByUserIdPlateNum", "getPlateCouponByBarcodeNum"}) op(name, (st, p, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row c : st.where("plateCoupons", "memberId", me.s("id"), "state", 0))
                if (Api.daysUntil(c.s("useEnd")) >= 0) out.add(c.copy().set("disMoney", String.valueOf(fen(c.d("disMoney")))));
            return list(p.page(out));
        });
        op("getPaymentRechargeByOrderNo", (st, p, me) -> {
            Row lot = lot(st, p);
            if (lot == null) return rt(6, "车辆已离场");
            Row c = st.one("plateCoupons", "couponCode", p.s("couponCode"), "memberId", me.s("id"));
            if (c == null) return rt(3, "优惠券不存在");
            Row f = fee(st, lot);
            long amount = f.i("charge"), dis = c.d("disMoney") > 0 ? fen(c.d("disMoney")) : c.i("disTime") * st.settingInt("parkFeePerHour") / 60;
            return obj(new Row().set("disTime", c.s("disTime"), "disMoney", String.valueOf(Math.min(dis, amount)), "amount", String.valueOf(amount),
                    "payCharge", String.valueOf(Math.max(0, f.i("payCharge") - dis))));
        });
        for (String name : new String[]{"useStorePlateCoupon", "useBarcodeStorePlateCoupon"}) OPS.put(name, (st, p) -> {
            Row me = p.me();
            if (me == null || p.s("couponCode").isEmpty() || p.s(name.equals("useStorePlateCoupon") ? "plateNum" : "barcode").isEmpty()) return rt(2, "参数错误");
            Row c = st.one("plateCoupons", "couponCode", p.s("couponCode"), "memberId", me.s("id"));
            if (c == null || c.i("state") != 0) return rt(3, "优惠券不存在或已使用");
            if (Api.daysUntil(c.s("useEnd")) < 0) return rt(4, "优惠券已过期");
            Row lot = lot(st, p);
            if (!c.s("plateNum").isEmpty() && !c.s("plateNum").equals(Social.plate(p.s("plateNum")))) return rt(5, "优惠券与车牌不符");
            if (lot == null) return rt(6, "车辆已离场");
            Row f = fee(st, lot);
            if (f.i("rt") != 0) return rt(7, "已缴费,无需使用");
            double dis = c.d("disMoney") > 0 ? c.d("disMoney") : c.i("disTime") / 60.0 * st.settingInt("parkFeePerHour") / 100.0;
            lot.set("disMoney", lot.d("disMoney") + dis, "disTime", String.valueOf(State.toInt(lot.s("disTime")) + c.i("disTime")));
            c.set("state", 2, "useTime", State.now(), "plateNum", lot.s("carNumber"));
            return ok();
        });
        op("useCentToPayMoney", (st, p, me) -> {
            Row lot = lot(st, p);
            int use = p.i("useCent", 0);
            if (lot == null || use <= 0) return rt(1, "系统错误");
            if (me.i("cent") < use) return rt(4, "积分不足");
            double dis = p.s("disMoney").isEmpty() ? use / (double) Math.max(1, st.settingInt("parkCentPerYuan")) : Double.parseDouble(p.s("disMoney"));
            Api.addCent(st, me, 0, -use, "PARK", "积分抵扣停车费");
            lot.put("disMoney", lot.d("disMoney") + dis);
            return ok();
        });
        OPS.put("getParkPayInfo", (st, p) -> {
            Row lot = lot(st, p);
            return lot == null ? obj(new Row().set("rt", 2, "msg", "未查询到入场记录", "orderCharge", "0", "payCharge", "0", "charge", "0")) : obj(fee(st, lot));
        });
        OPS.put("addAlipayOrder", (st, p) -> {
            Row lot = st.one("parkLot", "id", p.s("orderId").replaceAll("^LO", ""));
            if (lot == null) return rt(3, "订单不存在");
            Row f = fee(st, lot);
            if (f.d("payCharge") <= 0) return rt(2, "无需缴费");
            String trade = "PA" + System.currentTimeMillis();
            lot.put("tradeNo", trade);
            return obj(new Row().set("partner", "2088000000000000", "seller_id", "pay@mall.example", "private_key", privateKey(), "out_trade_no", trade,
                    "body", "停车费 " + lot.s("carNumber"), "total_fee", String.format("%.2f", f.i("payCharge") / 100.0), "notify_url", State.HOST + "/app/api/pay/parkNotify"));
        });

        // ---- coupons and points mall (old) ----
        OPS.put("getCouponByCouponId", (st, p) -> {
            Row c = st.one("coupons", "couponId", p.s("couponId"));
            return c == null ? rt(3, "优惠券不存在") : obj(discount(st, c, null));
        });
        op("addUserCouponOrder", (st, p, me) -> {
            Row c = st.one("coupons", "couponId", p.s("couponId"));
            if (c == null) return rt(2, "优惠券不存在");
            if (c.i("couponType") == 3) return rt(5, "该券需购买后获得");
            if (c.i("remainTotal") <= 0) return rt(3, "优惠券已抢光");
            for (Row code : st.where("userCoupons", "memberId", me.s("id"), "couponId", c.s("couponId")))
                if (Api.codeState(st, code) == 0) return rt(4, "您已领取过该券");
            Api.issueCode(st, c, me, "claim");
            return rt(0, "领取成功");
        });
        OPS.put("getCouponInfoByCodeId", (st, p) -> {
            Row code = st.one("userCoupons", "codeId", p.s("codeId"));
            if (code != null) {
                Row c = st.one("coupons", "couponId", code.s("couponId"));
                return c == null ? rt(3, "优惠券不存在") : obj(discount(st, c, code));
            }
            Row pc = st.one("plateCoupons", "couponCode", p.s("codeId"));
            if (pc == null) return rt(3, "优惠券不存在");
            return obj(pc.copy().set("codeId", pc.s("couponCode"), "state", pc.s("state"), "startTime", pc.s("useStart"), "endTime", pc.s("useEnd"),
                    "couponPic", State.IMG + "/park_coupon.png", "barCode", State.IMG + "/bar_" + pc.s("couponCode") + ".png", "type", "1"));
        });
        OPS.put("addCouponOrder", (st, p) -> {
            Row me = p.me();
            Row g = st.one("goods", "couponId", p.s("couponId"));
            if (me == null || g == null) return rt(2, "参数错误");
            if (g.i("remain") <= 0) return rt(3, "商品已兑完");
            if (me.i("cent") < g.i("price")) return rt(4, "积分不足");
            Api.addCent(st, me, 0, -g.i("price"), "MALL", "积分兑换:" + g.s("couponName"));
            g.put("remain", g.i("remain") - 1);
            st.add("bills", "billId", "B" + String.format("%06d", st.t("bills").size() + 1), "memberId", me.i("id"), "couponId", g.s("couponId"), "state", 0, "regTime", State.now());
            return rt(0, "兑换成功");
        });
        op("getAllGiftLogs", "vipId", (st, p, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row b : st.where("bills", "memberId", me.s("id"), "state", p.i("type", 0))) {
                Row g = st.one("goods", "couponId", b.s("couponId"));
                if (g != null) out.add(goodsView(st, g).set("billId", b.s("billId"), "regTime", b.s("regTime"), "state", b.s("state")));
            }
            return list(out);
        });
        op("getExBillList", "vipId", (st, p, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row b : st.where("bills", "memberId", me.s("id"))) {
                Row g = st.one("goods", "couponId", b.s("couponId"));
                if (g != null) out.add(goodsView(st, g).set("billId", b.s("billId"), "regTime", b.s("regTime"), "state", b.s("state")));
            }
            out.sort(Comparator.comparing((Row b) -> b.s("regTime")).reversed());
            return list(p.page(out));
        });

        // ---- AR module ----
        op("checkBoss", (st, p, me) -> {
            // rt 2: the member already fought today; haveBoss 0: every boss has been beaten
            for (Row w : st.where("bossWins", "memberId", me.s("id")))
                if (State.day(w.s("regTime")).equals(State.today())) return rt(2, "今天已经参加过BOSS战");
            for (Row b : st.t("bosses"))
                if (st.one("bossWins", "bossId", b.s("bossId"), "memberId", me.s("id")) == null) return obj(b.copy().set("haveBoss", "1"));
            return obj(new Row().set("haveBoss", "0"));
        });
        op("getBossGift", (st, p, me) -> {
            Row b = st.one("bosses", "bossId", p.s("bossId"));
            if (b == null) return rt(2, "BOSS不存在");
            if (st.one("bossWins", "bossId", b.s("bossId"), "memberId", me.s("id")) != null) return rt(4, "已领取过奖励");
            Row c = st.one("coupons", "couponId", b.s("couponId"));
            if (c == null || c.i("remainTotal") <= 0) return rt(3, "奖品已发完");
            st.add("bossWins", "bossId", b.s("bossId"), "memberId", me.i("id"), "regTime", State.now());
            Row code = Api.issueCode(st, c, me, "boss");
            me.put("newCoupon", true);
            return obj(discount(st, c, code));
        });
        OPS.put("selectStore", (st, p) -> {
            String k = p.s("keyWord");
            List<Row> out = new ArrayList<>();
            for (Row s : st.t("stores")) if (k.isEmpty() || s.s("storeName").contains(k)) {
                Row v = Api.storeView(st, s, null);
                out.add(new Row().set("storeId", s.s("storeId"), "storeName", s.s("storeName"), "logo", s.s("logo"), "floorName", v.s("floorName"),
                        "address", s.s("address"), "telphone", s.s("telphone"), "categoryName", v.s("categoryName")));
            }
            return list(out);
        });
    }
}
