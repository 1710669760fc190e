/*
 * Drives the friend screens against the stub server and checks both what the screens show and the
 * server's rows. It covers requests sent by search or from a phone book, requests accepted from
 * the new-friends list or from a profile, rejections, remarks and deletion, and coupons given or
 * asked for. Member 1 is the default session, and signing in by phone switches to 赵六 (member 4) or
 * 李四 (member 2). The static helpers find list rows and dialog titles by text and read the
 * friendship status stored for an ordered pair of members, so each test can assert both directions
 * of a relation.
 */
package com.soltedor.org.myfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.mine.MineEdit2Activity;
import com.soltedor.org.myfriend.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;
import server.StubServer;

/** Friends: list and requests, profile, give and ask for coupons. */
@Config(qualifiers = "w400dp-h2400dp")
public class FriendTest extends AppTest {

    /** The list row (child of the RecyclerView / ListView) that shows the text. */
    static View row(Activity a, String text) {
        // Climbs from the view showing the text to the ancestor whose parent is the list, so the
        // returned row holds the item's buttons; it is null when no view shows the text.
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof android.widget.AbsListView)
                && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static String dialogTitle() {
        // Returns null rather than throwing while no dialog or no title view exists yet, so it can
        // be polled inside waitFor until the dialog appears.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d == null ? null : (TextView) d.findViewById(R.id.cc_dialog_title);
        return title == null ? null : title.getText().toString();
    }

    static void clickDialog(int buttonId) {
        // Acts on the most recently shown dialog and throws if none has been shown.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    static int status(int me, int other) {
        State.Row r = st().one("friends", "memberId", me, "friendId", other);
        // A pair with no row reads as 5, the same value askingNeedsAFriend passes as the status
        // extra. The row is looked up one way only, so status(4, 2) and status(2, 4) can differ.
        return r == null ? 5 : r.i("status");
    }

    @Test
    public void friendListSearchAddAndRequestAccepted() throws Exception {
        // 赵六 finds 李四 by phone number and asks to be friends
        Session.signIn("13600000000");
        ChatActivity chat = start(ChatActivity.class, new Intent());
        chat.findViewById(R.id.title_right_imageView1).performClick();
        final MyFriendActivity mine = next(chat, MyFriendActivity.class);
        mine.findViewById(R.id.title_right_imageView1).performClick();
        AddMyFriendActivity add = next(mine, AddMyFriendActivity.class);
        add.findViewById(R.id.addfriend_layout).performClick();
        final SearchFriendActivity search = next(add, SearchFriendActivity.class);
        // the screen's own first request (no keyword yet) answers before anything is typed
        waitFor("first answer", () -> "请输入手机号或昵称".equals(toast()));
        ((EditText) search.findViewById(R.id.searchfriend_edit)).setText("13900000000");
        // Setting the text is enough to start the search, since nothing is clicked; the result row
        // is found by its 手机号 text.
        waitFor("search result", () -> texts(search).contains("手机号：13900000000"));
        row(search, "李四").findViewById(R.id.item_searchfriend_button).performClick();
        waitFor("request sent", () -> "好友请求成功！".equals(dialogTitle()));
        waitFor("waiting", () -> texts(search).contains("待验证"));
        // The request is stored on both sides with different values: 4 on the sender's row and 0
        // on the receiver's, which the accept step below turns into 1 on both.
        assertEquals(4, status(4, 2));
        assertEquals(0, status(2, 4));

        // 李四 sees the request under 新的朋友 at the top of the A-Z list and accepts it
        Session.signIn("13900000000");
        // Opened directly with the title and type extras for 李四, whose list must show the existing
        // friend 张三 together with the 新的朋友 entry.
        final MyFriendActivity list = start(MyFriendActivity.class, new Intent().putExtra("title", "我的好友").putExtra("type", 1));
        waitFor("friend list", () -> texts(list).contains("张三") && texts(list).contains("新的朋友"));
        row(list, "新的朋友").findViewById(R.id.myfriend_newfriends).performClick();
        final NewMyFriendActivity requests = next(list, NewMyFriendActivity.class);
        waitFor("request", () -> texts(requests).contains("赵六"));
        row(requests, "赵六").findViewById(R.id.item_newfriend_button).performClick();
        // Accepting closes the request screen, and the list opened earlier is then expected to
        // refresh to include 赵六.
        waitFor("accepted", requests::isFinishing);
        assertEquals(1, status(2, 4));
        assertEquals(1, status(4, 2));
        waitFor("new friend in the list", () -> texts(list).contains("赵六") && texts(list).contains("张三"));
        // After 赵六 joins, the A-Z list must also show a Z.
        assertTrue(texts(list).contains("Z"));
    }

    @Test
    public void phoneBookMatchesMembers() throws Exception {
        Session.signIn();
        // Two numbers carry spaces or a +86 prefix and are still expected to match members;
        // 13500000000 matches none, so 陌生人 must stay off the list.
        String book = "[{\"name\":\"老王\",\"phone\":\"137 0000 0000\"},{\"name\":\"小赵\",\"phone\":\"+86 13600000000\"},"
                + "{\"name\":\"陌生人\",\"phone\":\"13500000000\"}]";
        final Plus2FriendActivity a = start(Plus2FriendActivity.class, new Intent().putExtra("jsonarray", book));
        waitFor("matched contacts", () -> texts(a).contains("老王") && texts(a).contains("小赵"));
        // A matched contact also shows the member's own name, here 王五 next to 老王.
        assertTrue(texts(a).contains("王五"));
        assertFalse(texts(a).contains("陌生人"));
        row(a, "小赵").findViewById(R.id.item_friend_plus_button).performClick();
        waitFor("request sent", () -> "请求添加成功".equals(dialogTitle()));
        // 小赵's number is member 4's, so the request leaves status 4 on member 1's row for member
        // 4.
        assertEquals(4, status(1, 4));
    }

    @Test
    public void friendProfileRemarkAndDelete() throws Exception {
        Session.signIn();
        final FriendInformationActivity a = start(FriendInformationActivity.class, new Intent().putExtra("mId", 2));
        waitFor("profile", () -> texts(a).contains("老李") && texts(a).contains("昵称：李四"));
        assertTrue(texts(a).contains("和平路16号"));

        a.findViewById(R.id.settingremark).performClick();
        final MineEdit2Activity edit = next(a, MineEdit2Activity.class);
        ((EditText) edit.findViewById(R.id.edit)).setText("");
        edit.findViewById(R.id.title_right_button1).performClick();
        // The empty remark is refused synchronously: the toast is checked at once, with no wait.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edit)).setText("李老师");
        edit.findViewById(R.id.title_right_button1).performClick();
        waitFor("remark saved", edit::isFinishing);
        assertEquals("李老师", st().one("friends", "memberId", 1, "friendId", 2).s("remarkName"));

        a.findViewById(R.id.friendinformation_dele).performClick();
        assertEquals("确定删除好友？", dialogTitle());
        clickDialog(R.id.cc_dialog_btn_right);
        // Deleting brings the add-friend layout back, and the server marks both directions with
        // status 2.
        waitFor("deleted", () -> a.findViewById(R.id.friendinformation_layoutadd).getVisibility() == View.VISIBLE);
        assertEquals(2, status(1, 2));
        assertEquals(2, status(2, 1));
    }

    @Test
    public void friendRequestAcceptedOrRejectedFromProfile() throws Exception {
        Session.signIn();
        final FriendInformationActivity a = start(FriendInformationActivity.class, new Intent().putExtra("mId", 3));
        // Member 3's profile shows the accept and reject buttons, and the test waits for them
        // before pressing one.
        waitFor("request profile", () -> a.findViewById(R.id.friendinformation_yes_or_no).getVisibility() == View.VISIBLE);
        assertTrue(texts(a).contains("王五"));
        a.findViewById(R.id.friendinformation_no).performClick();
        waitFor("rejected", a::isFinishing);
        assertEquals(3, status(1, 3));
        assertEquals(3, status(3, 1));

        // Reset restores the server's seed rows, undoing the rejection so the same request can be
        // accepted on a second screen.
        StubServer.reset();
        final FriendInformationActivity b = start(FriendInformationActivity.class, new Intent().putExtra("mId", 3));
        waitFor("request profile", () -> b.findViewById(R.id.friendinformation_yes_or_no).getVisibility() == View.VISIBLE);
        b.findViewById(R.id.friendinformation_yes).performClick();
        waitFor("accepted", b::isFinishing);
        assertEquals(1, status(1, 3));
        assertEquals(1, status(3, 1));
    }

    @Test
    public void giveCouponToFriend() throws Exception {
        Session.signIn();
        FriendInformationActivity info = start(FriendInformationActivity.class, new Intent().putExtra("mId", 2));
        waitFor("profile", () -> info.findViewById(R.id.friendinformation_give_or_dele).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.friendinformation_givecoupon).performClick();
        final GiveCouponActivity a = next(info, GiveCouponActivity.class);
        waitFor("my coupons", () -> texts(a).contains("海底捞50元代金券") && texts(a).contains("好乐迪欢唱券"));

        a.findViewById(R.id.title_right_button1).performClick();
        // Sending with nothing selected is refused at once with a toast.
        assertEquals("至少选择一张优惠券！", ShadowToast.getTextOfLatestToast());

        row(a, "好乐迪欢唱券").performClick();
        a.findViewById(R.id.title_right_button1).performClick();
        assertEquals("确定赠送给此好友？", dialogTitle());
        clickDialog(R.id.cc_dialog_btn_right);
        // The chosen coupon (codeId 6) moves to member 2, while the unselected one (codeId 1) must
        // stay with member 1.
        waitFor("given", () -> "2".equals(st().one("userCoupons", "codeId", "6").s("memberId")));
        // The given coupon leaves the list once it reloads from the server.
        waitFor("list reloaded", () -> !texts(a).contains("好乐迪欢唱券"));
        assertEquals("1", st().one("userCoupons", "codeId", "1").s("memberId"));

        // a second gift from the reloaded list sends only the newly chosen coupon
        row(a, "海底捞50元代金券").performClick();
        a.findViewById(R.id.title_right_button1).performClick();
        clickDialog(R.id.cc_dialog_btn_right);
        waitFor("given again", () -> "2".equals(st().one("userCoupons", "codeId", "1").s("memberId")));
        assertEquals("赠送优惠券成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askFriendForCoupon() throws Exception {
        Session.signIn();
        FriendInformationActivity info = start(FriendInformationActivity.class, new Intent().putExtra("mId", 2));
        waitFor("profile", () -> info.findViewById(R.id.friendinformation_give_or_dele).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.coupon_he).performClick();
        final HeCouponActivity a = next(info, HeCouponActivity.class);
        waitFor("friend's coupons", () -> texts(a).contains("必胜客满100减30") && texts(a).contains("优衣库满300减50"));

        a.findViewById(R.id.hecoupn_button).performClick();
        assertEquals("至少选择一张优惠券！", ShadowToast.getTextOfLatestToast());

        row(a, "优衣库满300减50").performClick();
        a.findViewById(R.id.hecoupn_button).performClick();
        assertEquals("确定索要此优惠券？", dialogTitle());
        clickDialog(R.id.cc_dialog_btn_right);
        waitFor("asked", a::isFinishing);
        State.Row gift = st().one("gifts", "fromMemberId", 1, "toMemberId", 2);
        assertNotNull(gift);
        // The ask is stored as a gift from member 1 to member 2 carrying the chosen code, plus a
        // note to member 2 whose link value is that gift's id.
        assertEquals("5", gift.s("codes"));
        assertNotNull(st().one("notes", "memberId", 2, "linkValue", gift.s("giftId")));
        // asking moves nothing yet: the friend answers in the message
        assertEquals("2", st().one("userCoupons", "codeId", "5").s("memberId"));
    }

    @Test
    public void couponPackBeforeTheProfileHasLoaded() throws Exception {
        Session.signIn();
        // the profile never answers
        server.StubServer.stop();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FriendInformationActivity.class).putExtra("mId", 2);
        // Built by hand and only created, so the profile has not loaded when the coupon button is
        // pressed.
        FriendInformationActivity a = Robolectric.buildActivity(FriendInformationActivity.class, i).create().get();
        a.findViewById(R.id.coupon_he).performClick();
        // No screen may start while the friend's data is missing.
        assertNull(nextStarted(a));
    }

    @Test
    public void askingNeedsAFriend() throws Exception {
        Session.signIn();
        // Status 5 matches what status() reports for a pair with no row.
        final HeCouponActivity a = start(HeCouponActivity.class, new Intent().putExtra("mId", 4).putExtra("status", 5));
        waitFor("screen", () -> a.findViewById(R.id.hecoupn_button) != null);
        a.findViewById(R.id.hecoupn_button).performClick();
        assertEquals("请先添加好友，再索要优惠券", dialogTitle());
        // The refusal comes as a dialog, and no gift row from member 1 is written.
        assertNull(st().one("gifts", "fromMemberId", 1));
    }
}
