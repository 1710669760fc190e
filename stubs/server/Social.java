// Stand-in for the app's backend, which can't be had: JSON endpoints of the stand-in server for friends,
// circles (topics, comments, likes), cars and parking, property accounts, turntable/shake and customer
// service.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.State.Row;

import static server.Api.err;
import static server.Api.flag;
import static server.Api.list;
import static server.Api.none;
import static server.Api.ok;
import static server.Api.on;

public final class Social {
    private Social() { }

    // ---- friendship (one directed row per viewer: memberId sees friendId with status) ----------

    /** 1 friends, 4 I asked, 0 they asked, 3 rejected, 2 deleted, 5 no relation. */
    static int status(State st, Row me, Row other) {
        Row r = st.one("friends", "memberId", me.s("id"), "friendId", other.s("id"));
        return r == null ? 5 : r.i("status");
    }

    static Row rel(State st, Row me, Row other) {
        Row r = st.one("friends", "memberId", me.s("id"), "friendId", other.s("id"));
        if (r == null) r = st.add("friends", "memberId", me.i("id"), "friendId", other.i("id"), "status", 5, "incoming", false,
                "remarkName", "", "remark", "", "regTime", State.now());
        return r;
    }

    private static Object[] res(int code, int rt, String msg) { return new Object[]{code, rt, msg}; }

    /** Friend actions of both APIs (send/accept/reject/del): {JSON resCode, XML rt, message}. */
    @SuppressWarnings("fallthrough")
    static Object[] friendAct(State st, Row me, Row o, String act, String remark) {
        if (o == null) return res(10007, 2, "会员不存在");
        int s = status(st, me, o);
        switch (act) {
            case "send":
                if (o == me) return res(10009, 2, "不能添加自己为好友");
                if (s == 1) return res(10011, 3, "你们已经是好友了");
                if (s == 4) return res(10011, 3, "已发送过好友请求,请等待对方验证");
                if (Legacy.blocked(st, o, me)) return res(10013, 5, "对方拒绝接收您的请求");
                if (s != 0 && s != -1) {
                    rel(st, me, o).set("status", 4, "incoming", false, "regTime", State.now());
                    rel(st, o, me).set("status", 0, "incoming", true, "remark", remark, "regTime", State.now());
                    Api.addNote(st, o.i("id"), 3, "好友消息", me.s("nickname") + "请求添加您为好友", 3, me.s("id"));
                    return res(0, 0, "好友请求已发送");
                } // they asked me already: accept
            case "accept":
                if (s == 1) return res(10011, 3, "你们已经是好友了");
                if (s != 0 && s != -1) return res(10010, 4, "没有待处理的好友请求");
                rel(st, me, o).set("status", 1);
                rel(st, o, me).set("status", 1);
                Api.addNote(st, o.i("id"), 3, "好友消息", me.s("nickname") + "通过了您的好友请求", 3, me.s("id"));
                return res(0, 0, "已成为好友");
            case "reject":
                if (s != 0 && s != -1) return res(10010, 4, "没有待处理的好友请求");
                rel(st, me, o).set("status", 3);
                rel(st, o, me).set("status", 3);
                return res(0, 0, "已拒绝");
            default:
                if (s != 1) return res(10010, 3, "你们还不是好友");
                rel(st, me, o).set("status", 2, "remarkName", "");
                rel(st, o, me).set("status", 2, "remarkName", "");
                return res(0, 0, "已删除好友");
        }
    }

    static Row friendView(State st, Row me, Row o) {
        Row rel = st.one("friends", "memberId", me.s("id"), "friendId", o.s("id"));
        String g = o.s("gender");
        return new Row().set("mId", o.i("id"), "memberId", o.i("id"), "nickname", o.s("nickname"), "remarkName", rel == null ? "" : rel.s("remarkName"),
                "headImg", o.s("headImg"), "gender", g.equals("0") || g.equals("1") ? Integer.parseInt(g) : 2, "sign", o.s("sign"),
                "birthday", o.s("birthday"), "address", o.s("address"), "status", rel == null ? 5 : rel.i("status"),
                "remark", rel == null ? "" : rel.s("remark"), "regTime", rel == null ? "" : rel.s("regTime"));
    }

    // ---- circles -------------------------------------------------------------------------------

    static boolean isSocMember(State st, String socId, Row me) {
        return me != null && st.one("socMembers", "socId", socId, "memberId", me.s("id")) != null;
    }

    static Row socView(State st, Row s, Row me) {
        Row v = s.copy();
        boolean in = isSocMember(st, s.s("id"), me);
        Row type = st.one("societyTypes", "id", s.s("type"));
        v.set("personCount", st.where("socMembers", "socId", s.s("id")).size(), "topicCount", st.where("topics", "socId", s.s("id")).size(),
                "ifSocMember", in, "isIfSocMember", in, "isSocMember", in, "typeName", type == null ? "" : type.s("name"));
        return v;
    }

    static List<Row> pics(String csv) {
        List<Row> out = new ArrayList<>();
        for (String u : csv.split(",")) if (!u.trim().isEmpty()) out.add(new Row().set("soucreUrl", u.trim(), "thumbUrl", u.trim()));
        return out;
    }

    static Row topicView(State st, Row t, Row me) {
        Row soc = st.one("societies", "id", t.s("socId"));
        Row a = st.member(t.s("memberId"));
        Row type = soc == null ? null : st.one("societyTypes", "id", soc.s("type"));
        boolean sup = me != null && st.one("supports", "topicId", t.s("topicId"), "memberId", me.s("id")) != null;
        boolean author = me != null && me.s("id").equals(t.s("memberId"));
        boolean in = isSocMember(st, t.s("socId"), me);
        List<Row> pics = pics(t.s("pics"));
        String reg = t.s("regTime");
        return new Row().set("topicId", t.s("topicId"), "topicText", t.s("topicContent"), "topicContent", t.s("topicContent"),
                "getTime", reg.length() >= 16 ? reg.substring(0, 16) : reg, "regTime", reg,
                "supportCount", st.where("supports", "topicId", t.s("topicId")).size(), "isSupport", sup, "support", sup,
                "commentCount", st.where("comments", "topicId", t.s("topicId")).size(), "browseCount", t.s("browseCount"),
                "imageUrls", pics, "pictureList", pics, "socId", t.s("socId"), "socName", soc == null ? "" : soc.s("name"),
                "socLogo", soc == null ? "" : soc.s("logo"), "socType", soc == null ? "" : soc.s("type"), "socTypeName", type == null ? "" : type.s("name"),
                "memberId", t.s("memberId"), "authorId", t.s("memberId"), "authorName", a == null ? "" : a.s("nickname"),
                "authorHeadImg", a == null ? "" : a.s("headImg"), "userHead", a == null ? "" : a.s("headImg"), "userName", a == null ? "" : a.s("nickname"),
                "userCard", a == null ? "" : a.s("gradeName"), "isAuthor", author, "ifAuthor", author, "author", author,
                "isSocMember", in, "ifSocMember", in, "socMember", in,
                "topicCount", String.valueOf(a == null ? 0 : st.where("topics", "memberId", a.s("id"), "socId", t.s("socId")).size()));
    }

    static Row commentView(State st, Row c) {
        Row t = st.one("topics", "topicId", c.s("topicId"));
        Row soc = t == null ? null : st.one("societies", "id", t.s("socId"));
        Row a = st.member(c.s("memberId"));
        return new Row().set("commentId", c.s("commentId"), "content", c.s("content"), "regTime", c.s("regTime"),
                "userHead", a == null ? "" : a.s("headImg"), "userName", a == null ? "" : a.s("nickname"), "memberId", c.s("memberId"),
                "topicId", c.s("topicId"), "topicContent", t == null ? "" : t.s("topicContent"), "socName", soc == null ? "" : soc.s("name"),
                "socId", t == null ? "" : t.s("socId"));
    }

    static void hot(State st, String socId) {
        Row s = st.one("societies", "id", socId);
        if (s != null) s.put("hotCount", s.i("hotCount") + 1);
    }

    // ---- parking -------------------------------------------------------------------------------

    static long minutesSince(String time) {
        try { return Math.max(0, (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000); }
        catch (Exception e) { return 0; }
    }

    /** Fee in fen for a car in the lot: free minutes, then per started hour, capped per day. */
    static int parkFee(State st, Row lot) {
        long min = minutesSince(lot.s("enterTime"));
        if (min <= st.settingInt("parkFreeMinutes")) return 0;
        long hours = (min + 59) / 60, days = hours / 24, rest = hours % 24;
        return (int) (days * st.settingInt("parkDayCap") + Math.min(rest * st.settingInt("parkFeePerHour"), st.settingInt("parkDayCap")));
    }

    static String plate(String s) { return s.trim().toUpperCase().replace(" ", ""); }

    // ---- endpoints -----------------------------------------------------------------------------

    static void register(Map<String, StubServer.Handler> R) {
        // 5.9 friends
        on(R, "friend/getFriendMemberList", (r, st, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row f : st.where("friends", "memberId", me.s("id"), "status", 1)) {
                Row o = st.member(f.s("friendId"));
                if (o != null) out.add(friendView(st, me, o));
            }
            return list(out);
        }, "phone");
        on(R, "friend/getFriendRequestList", (r, st, me) -> {
            List<Row> rows = new ArrayList<>();
            for (Row f : st.where("friends", "memberId", me.s("id")))
                if (f.b("incoming") && (f.i("status") <= 1 || f.i("status") == 3)) {
                    Row o = st.member(f.s("friendId"));
                    if (o != null) rows.add(friendView(st, me, o));
                }
            rows.sort(Comparator.comparing((Row x) -> x.s("regTime")).reversed());
            return list(rows);
        });
        on(R, "friend/selectFriendMember", (r, st, me) -> {
            String k = r.s("keyword");
            if (k.isEmpty()) return err(10008, "请输入手机号或昵称");
            List<Row> out = new ArrayList<>();
            for (Row m : st.t("members"))
                if (m != me && (m.s("phone").equals(k) || (k.length() >= 4 && m.s("phone").contains(k)) || m.s("nickname").contains(k)))
                    out.add(friendView(st, me, m).set("phone", m.s("phone")));
            return list(out);
        });
        on(R, "friend/uploadPhoneBook", (r, st, me) -> {
            List<Row> out = new ArrayList<>();
            for (Map<String, Object> c : r.objects("phoneBooks")) {
                String phone = State.str(c.get("phone")).replaceAll("\\D", "");
                if (phone.startsWith("86") && phone.length() == 13) phone = phone.substring(2);
                Row m = st.one("members", "phone", phone);
                if (m == null || m == me) continue;
                out.add(new Row().set("phoneBookName", State.str(c.get("name")), "memberId", m.i("id"), "mId", m.i("id"), "nickname", m.s("nickname"),
                        "headImg", m.s("headImg"), "friendStatus", status(st, me, m), "phone", phone));
            }
            return list(out);
        });
        for (String[] a : new String[][]{{"sendFriendRequest", "send"}, {"acceptFriendRequest", "accept"}, {"rejectFriendRequest", "reject"}, {"delFriend", "del"}})
            on(R, "friend/" + a[0], (r, st, me) -> {
                Object[] x = friendAct(st, me, st.member(r.s("friendMemberId")), a[1], r.s("remark"));
                return (int) x[0] == 0 ? ok(true, (String) x[2]) : err((int) x[0], (String) x[2]);
            });
        on(R, "friend/getFriendMemberInfo", (r, st, me) -> {
            Row o = st.member(r.s("friendMemberId"));
            return o == null ? none("会员不存在") : ok(friendView(st, me, o).set("phone", status(st, me, o) == 1 ? o.s("phone") : ""));
        });
        on(R, "friend/updateFriendRemark", (r, st, me) -> {
            Row o = st.member(r.s("friendMemberId"));
            if (o == null) return none("会员不存在");
            if (status(st, me, o) != 1) return err(10013, "你们还不是好友");
            if (r.s("remark").length() > 16) return err(10009, "备注最多16个字");
            rel(st, me, o).put("remarkName", r.s("remark"));
            return flag();
        });

        // 5.10 circles
        R.put("society/getSocietyTypeList", r -> list(Api.copies(r.st.t("societyTypes"))));
        R.put("society/getSocietyListByType", r -> {
            Row me = r.member();
            String type = r.s("type");
            List<Row> out = new ArrayList<>();
            for (Row s : r.st.t("societies")) if (type.isEmpty() || type.equals("0") || type.equals(s.s("type"))) out.add(socView(r.st, s, me));
            out.sort(Comparator.comparingInt((Row s) -> s.i("hotCount")).reversed());
            return list(r.page(out));
        });
        R.put("society/getSocietyById", r -> {
            Row s = r.st.one("societies", "id", r.s("id"));
            return s == null ? none("圈子不存在") : ok(socView(r.st, s, r.member()));
        });
        on(R, "society/joinInSociety", (r, st, me) -> {
            Row s = st.one("societies", "id", r.s("id"));
            if (s == null) return none("圈子不存在");
            if (isSocMember(st, s.s("id"), me)) return err(10011, "您已加入该圈子");
            st.add("socMembers", "socId", s.s("id"), "memberId", me.i("id"), "joinTime", State.now());
            return ok(true, "加入成功");
        });
        on(R, "society/quitSociety", (r, st, me) -> {
            Row s = st.one("societies", "id", r.s("id"));
            if (s == null) return none("圈子不存在");
            if (st.removeWhere("socMembers", "socId", s.s("id"), "memberId", me.s("id")) == 0) return err(10010, "您还未加入该圈子");
            return ok(true, "已退出圈子");
        });
        on(R, "society/getSocietyListByMemberId", (r, st, me) -> {
            List<Row> rows = new ArrayList<>();
            for (Row m : st.where("socMembers", "memberId", me.s("id"))) {
                Row s = st.one("societies", "id", m.s("socId"));
                if (s != null) rows.add(socView(st, s, me));
            }
            return list(r.paged(rows, "id"));
        });
        on(R, "society/getSocietyCount", (r, st, me) -> ok(new Row().set("societyCount", st.where("socMembers", "memberId", me.s("id")).size(),
                "topicCount", st.where("topics", "memberId", me.s("id")).size())));
        on(R, "society/addSocietyTopic", (r, st, me) -> {
            Row s = st.one("societies", "id", r.s("socId"));
            if (s == null) return none("圈子不存在");
            if (!isSocMember(st, s.s("id"), me)) return err(10013, "加入圈子后才能发帖");
            List<String> pics = r.list("picList");
            if (!r.has("topicContent") && pics.isEmpty()) return err(10008, "请输入内容");
            st.add("topics", "topicId", st.nextId("topics", "topicId"), "socId", s.s("id"), "memberId", me.i("id"), "topicContent", r.s("topicContent"),
                    "pics", String.join(",", pics), "regTime", State.now(), "browseCount", 0);
            hot(st, s.s("id"));
            return ok(true, "发布成功");
        });
        R.put("society/getSocietyTopicList", r -> {
            Row me = r.member();
            List<Row> out = new ArrayList<>();
            for (Row t : r.st.where("topics", "socId", r.s("socId"))) out.add(topicView(r.st, t, me));
            if (r.i("order", 0) == 1) out.sort(Comparator.comparingInt((Row t) -> t.i("supportCount") * 2 + t.i("commentCount") * 3 + t.i("browseCount") / 10)
                    .thenComparingInt(t -> t.i("topicId")).reversed());
            else out.sort(Comparator.comparingInt((Row t) -> t.i("topicId")).reversed());
            return list(r.page(out));
        });
        R.put("society/getSocietyTopicById", r -> {
            Row t = r.st.one("topics", "topicId", r.s("id"));
            if (t == null) return none("帖子已删除");
            t.put("browseCount", t.i("browseCount") + 1);
            return ok(topicView(r.st, t, r.member()));
        });
        on(R, "society/getSocietyTopicByMemberId", (r, st, me) -> {
            List<Row> rows = new ArrayList<>();
            for (Row t : st.where("topics", "memberId", me.s("id"))) rows.add(topicView(st, t, me));
            return list(r.paged(rows, "topicId"));
        });
        on(R, "society/delSocietyTopic", (r, st, me) -> {
            Row t = st.one("topics", "topicId", r.s("id"));
            if (t == null) return none("帖子不存在");
            if (!t.s("memberId").equals(me.s("id"))) return err(10013, "只能删除自己的帖子");
            st.t("topics").remove(t);
            st.removeWhere("comments", "topicId", t.s("topicId"));
            st.removeWhere("supports", "topicId", t.s("topicId"));
            return ok(true, "已删除");
        });
        on(R, "support/addTopicSupport", (r, st, me) -> {
            Row t = st.one("topics", "topicId", r.s("id"));
            if (t == null) return none("帖子不存在");
            if (st.one("supports", "topicId", t.s("topicId"), "memberId", me.s("id")) != null) return err(10011, "您已经赞过了");
            st.add("supports", "topicId", t.s("topicId"), "memberId", me.i("id"), "regTime", State.now());
            hot(st, t.s("socId"));
            return ok(true, "点赞成功");
        });
        R.put("comment/getTopicComment", r -> {
            List<Row> out = new ArrayList<>();
            for (Row c : r.st.where("comments", "topicId", r.s("id"))) out.add(commentView(r.st, c));
            Comparator<Row> byId = Comparator.comparingInt(c -> c.i("commentId"));
            out.sort(r.i("order", 1) == 1 ? byId.reversed() : byId);
            return list(r.page(out));
        });
        on(R, "comment/addTopicComment", (r, st, me) -> {
            Row t = st.one("topics", "topicId", r.s("id"));
            if (t == null) return none("帖子不存在");
            if (!r.has("content")) return err(10008, "请输入评论内容");
            if (r.s("content").length() > 500) return err(10009, "评论最多500字");
            st.add("comments", "commentId", st.nextId("comments", "commentId"), "topicId", t.s("topicId"), "memberId", me.i("id"),
                    "content", r.s("content"), "regTime", State.now(), "readOnly", r.s("readOnly"));
            hot(st, t.s("socId"));
            return ok(true, "评论成功");
        });
        on(R, "comment/getTopicCommentByMemberId", (r, st, me) -> {
            List<Row> rows = new ArrayList<>();
            for (Row c : st.where("comments", "memberId", me.s("id"))) rows.add(commentView(st, c));
            return list(r.paged(rows, "commentId"));
        });
        on(R, "comment/delComment", (r, st, me) -> {
            Row c = st.one("comments", "commentId", r.s("id"));
            if (c == null) return none("评论不存在");
            Row t = st.one("topics", "topicId", c.s("topicId"));
            if (!c.s("memberId").equals(me.s("id")) && (t == null || !t.s("memberId").equals(me.s("id")))) return err(10013, "只能删除自己的评论");
            st.t("comments").remove(c);
            return ok(true, "已删除");
        });

        // 5.11 cars and parking
        on(R, "car/addMemberCar", (r, st, me) -> {
            String no = plate(r.s("carNumber"));
            if (!no.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) return err(10006, "车牌号格式不正确");
            if (st.one("cars", "memberId", me.s("id"), "carNumber", no) != null) return err(10011, "该车牌已添加");
            if (st.where("cars", "memberId", me.s("id")).size() >= 5) return err(10010, "最多绑定5个车牌");
            st.add("cars", "id", st.nextId("cars", "id"), "memberId", me.i("id"), "carNumber", no, "addTime", State.now());
            return ok(true, "添加成功");
        });
        on(R, "car/getMemberCar", (r, st, me) -> list(Api.copies(st.where("cars", "memberId", me.s("id")))));
        on(R, "car/delMemberCar", (r, st, me) -> st.removeWhere("cars", "memberId", me.s("id"), "carNumber", plate(r.s("carNumber"))) == 0
                ? none("车牌不存在") : ok(true, "已删除"));
        on(R, "park/createOrderByCarNumber", (r, st, me) -> {
            String no = plate(r.s("carNumber"));
            Row lot = st.one("parkLot", "carNumber", no);
            if (lot == null) lot = st.one("parkLot", "barcode", no); // a scanned parking ticket
            if (lot == null) return err(-1, "未查询到车辆" + no + "的入场记录");
            no = lot.s("carNumber");
            Row o = st.one("parkOrders", "carNumber", no, "status", 0);
            if (o == null) {
                int id = st.nextId("parkOrders", "id");
                o = st.add("parkOrders", "id", id, "mId", me.i("id"), "carId", lot.i("id"), "status", 0, "carNo", no, "carNumber", no,
                        "parkingNo", lot.s("parkingNo"), "parkingOrderNo", "PK" + State.fmt("yyyyMMdd", new java.util.Date()) + String.format("%05d", id),
                        "enterPicUrl", lot.s("enterPicUrl"), "enterTime", lot.s("enterTime"), "outTime", "", "createTime", State.now());
            }
            long min = minutesSince(lot.s("enterTime"));
            o.set("queryTime", State.now(), "updateTime", State.now(), "totalAmount", parkFee(st, lot), "parkMinutes", (int) min,
                    "parkTime", (min / 60) + "小时" + (min % 60) + "分钟");
            return ok(o.copy());
        });

        // 5.12 property
        R.put("property/getPropertyPayCompany", r -> {
            List<Row> out = new ArrayList<>();
            for (Row c : r.st.t("propertyCompanies")) if (!r.has("type") || c.s("type").equals(r.s("type"))) out.add(c.copy());
            return list(out);
        });
        on(R, "property/updatePropertyMember", (r, st, me) -> {
            int type = r.i("type", -1), id = r.i("id", 0);
            if (type < 0 || type > 3) return err(10009, "缴费类型不正确");
            if (!r.has("name")) return err(10008, "请填写户名");
            if (!r.s("proCardCode").matches("\\d{10}")) return err(10006, "户号应为10位数字");
            Row co = st.one("propertyCompanies", "id", r.s("companyId"), "type", type);
            if (co == null) return err(10009, "请选择缴费单位");
            Row dup = st.one("propertyMembers", "memberId", me.s("id"), "type", type, "proCardCode", r.s("proCardCode"));
            if (dup != null && dup.i("id") != id) return err(10011, "该户号已添加");
            Row row = id == 0 ? st.add("propertyMembers", "id", st.nextId("propertyMembers", "id"), "memberId", me.i("id"))
                    : st.one("propertyMembers", "id", id, "memberId", me.s("id"));
            if (row == null) return none("缴费账户不存在");
            row.set("type", type, "companyId", co.i("id"), "companyName", co.s("name"), "proCardCode", r.s("proCardCode"), "name", r.s("name"));
            return ok(true, "保存成功");
        });
        on(R, "property/getPropertyMember", (r, st, me) -> {
            List<Row> out = new ArrayList<>();
            for (Row p : st.where("propertyMembers", "memberId", me.s("id"))) if (!r.has("type") || p.s("type").equals(r.s("type"))) out.add(p.copy());
            return list(out);
        });
        on(R, "property/delPropertyMember", (r, st, me) -> st.removeWhere("propertyMembers", "id", r.s("id"), "memberId", me.s("id")) == 0
                ? none("缴费账户不存在") : ok(true, "已删除"));
        R.put("property/getPropertyNotice", r -> ok(r.st.setting("propertyNotice")));

        // 5.13 turntable, shake, customer service
        R.put("shake/getShareInfo", r -> ok(share(r.st, "turn")));
        on(R, "shake/addChanceByShare", (r, st, me) -> {
            me.put("turnChances", me.i("turnChances") + 1);
            st.add("shares", "memberId", me.i("id"), "regTime", State.now(), "kind", "turntable");
            return ok(true, "分享成功,获得一次抽奖机会");
        }, "mId");
        on(R, "shake/getShakeResult", (r, st, me) -> {
            String minor = r.s("minor");
            Row prize = st.one("shakePrizes", "minor", minor);
            if (prize == null) return none("这里没有奖品,换个地方试试吧");
            if (st.one("shakes", "memberId", me.s("id"), "minor", minor, "date", State.today()) != null) return err(10010, "今天已经摇过了,明天再来吧");
            st.add("shakes", "memberId", me.i("id"), "minor", minor, "date", State.today());
            Row c = st.one("coupons", "couponId", prize.s("couponId"));
            if (c == null || c.i("remainTotal") <= 0) return none("很遗憾,奖品已发完");
            Api.issueCode(st, c, me, "shake");
            me.put("newCoupon", true);
            return ok(true, "恭喜获得" + c.s("couponName"));
        });
        R.put("kefu/getKeFuList", r -> list(Api.copies(r.st.t("kefu"))));
    }

    /** A CcShareModel from the settings with the given prefix. */
    static Row share(State st, String prefix) {
        String title = st.setting(prefix + "ShareTitle"), desc = st.setting(prefix + "ShareDesc"), img = st.setting(prefix + "ShareImg"), url = st.setting(prefix + "ShareUrl");
        return new Row().set("shareState", 1, "shareType", "0", "shareTitle", title, "shareDesc", desc, "shareDetail", desc, "shareImg", img,
                "picUrl", img, "shareUrl", url, "url", url);
    }
}
