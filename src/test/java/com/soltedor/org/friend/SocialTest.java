/*
 * Drives the friend hub, add and search screens, user lists, profile, chat and business card
 * through Robolectric. Each test seeds rows into the tables reached through st(), signs a member
 * in, then clicks views the way a user would. Screens are opened with start and an intent, or
 * through next and nextStarted from the screen that launched them. Results are checked on screen,
 * through texts and toast, and in the state rows the screens' requests changed. The plain signIn()
 * is member 1 and the signIn with a number is member 2, as the chat test shows when the message
 * sent to friend 2 arrives for that session.
 */
package com.soltedor.org.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.base.circle.view.popup.PopShare;
import com.soltedor.org.friend.config.FriendConfig;
import com.soltedor.org.friend.myfriend.AddFriendActivity;
import com.soltedor.org.friend.myfriend.DefaultFriendListActivity;
import com.soltedor.org.friend.myfriend.FriendMainActivity;
import com.soltedor.org.friend.myfriend.SearchFriendActivity;
import com.soltedor.org.friend.myfriend.personinfo.AddFriendEditActivity;
import com.soltedor.org.friend.myfriend.personinfo.FriendDetailActivity;
import com.soltedor.org.friend.myfriend.personinfo.MineVisitCardActivity;
import com.soltedor.org.photowall.PhotoDetailActivity;
import com.soltedor.org.talk.MsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;


/** The older social module: friends hub and user lists, profile, chat, business card. */
@Config(qualifiers = "w400dp-h2400dp")
public class SocialTest extends AppTest {

    /** The row (the nearest ancestor with a click listener) that shows the text. */
    static View row(Activity a, String text) {
        // find locates the view showing the text anywhere in the window. The loop then climbs
        // parents until one has a click listener, so a tap on the result reaches the list row
        // rather than a bare label. A null from find comes back as null.
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    @Test
    public void friendsHubChatsFriendsRequestsAndAddBySearch() throws Exception {
        // 李四 (not the demo member): besides 张三, a friend 赵六 he calls 小赵 and a request from 王五
        st().add("friends", "memberId", 2, "friendId", 4, "status", 1, "incoming", false, "remarkName", "小赵", "remark", "", "regTime", "");
        // Member 2 already has member 4 as an accepted friend (status 1) under a remark name.
        // Member 3's pending request (status 0, incoming) carries the greeting that the third page
        // shows later.
        st().add("friends", "memberId", 2, "friendId", 3, "status", 0, "incoming", true, "remarkName", "", "remark", "李四你好,我是王五", "regTime", "");
        // From here on the session is member 2, so the hub's lists are his.
        Session.signIn("13900000000");
        final FriendMainActivity hub = start(FriendMainActivity.class, new Intent());
        // 最近聊天: the conversation with 张三 and its last message
        waitFor("recent chats", () -> texts(hub).containsAll(Arrays.asList("张三", "晚上六点,三楼见")));
        // Tapping the row that holds the last message opens that conversation, and the started
        // intent carries member 1's id as friendId.
        row(hub, "晚上六点,三楼见").performClick();
        assertEquals("1", nextStarted(hub).getStringExtra("friendId"));
        // Page 1 of the pager is the friend list and page 2 the new-friend requests; this pager
        // reference is reused further down.
        ViewPager pager = hub.findViewById(R.id.vPager);
        // 好友列表: A-Z list, the index letter over the friends
        pager.setCurrentItem(1);
        waitFor("friend list", () -> texts(hub).containsAll(Arrays.asList("Z", "生活不止眼前的苟且", "小赵")));

        // 添加好友: members who are not friends yet, then a search by nickname opens the profile
        hub.findViewById(R.id.title_right_imageView1).performClick();
        final AddFriendActivity add = next(hub, AddFriendActivity.class);
        // Member 3 is offered because his request is still pending. Member 4 must be absent
        // because his row already has status 1.
        waitFor("recommended", () -> texts(add).contains("王五"));
        assertFalse(texts(add).contains("赵六"));
        add.findViewById(R.id.linear_addfriend_share).performClick();
        waitFor("share", () -> popup() instanceof PopShare && popup().isShowing());
        add.findViewById(R.id.linear_addfriend_lookfor).performClick();
        // The search screen's title edit is the search field, and one typed character matches
        // member 4 by his remark name.
        final SearchFriendActivity search = next(add, SearchFriendActivity.class);
        ((EditText) search.findViewById(R.id.title_center_edit2)).setText("赵");
        waitFor("found", () -> texts(search).contains("小赵"));
        assertFalse(texts(search).contains("王五"));
        // The result row opens the profile screen, and the assertions below check its class and
        // that it got member 4's id.
        row(search, "小赵").performClick();
        Intent profile = nextStarted(search);
        assertEquals(FriendDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("4", profile.getStringExtra("friendId"));

        // 新的朋友: 王五's request is accepted
        pager.setCurrentItem(2);
        waitFor("request", () -> texts(hub).contains("李四你好,我是王五"));
        // The request's own text locates its row, and the row's userBtn accepts it.
        row(hub, "李四你好,我是王五").findViewById(R.id.userBtn).performClick();
        waitFor("accepted", () -> "已同意对方添加您为好友".equals(toast()));
        // Acceptance must hold in both directions: member 2's row for 3 and a row from 3 back to 2
        // both end with status 1.
        assertEquals(1, st().one("friends", "memberId", 2, "friendId", 3).i("status"));
        assertEquals(1, st().one("friends", "memberId", 3, "friendId", 2).i("status"));
    }

    @Test
    public void clearingTheFriendSearchShowsEveryFriendAgain() throws Exception {
        st().add("friends", "memberId", 2, "friendId", 4, "status", 1, "incoming", false, "remarkName", "小赵", "remark", "", "regTime", "");
        Session.signIn("13900000000");
        final FriendMainActivity hub = start(FriendMainActivity.class, new Intent());
        ((ViewPager) hub.findViewById(R.id.vPager)).setCurrentItem(1);
        // 张三's sign shows in the friend list only
        waitFor("friend list", () -> texts(hub).containsAll(Arrays.asList("生活不止眼前的苟且", "小赵")));
        // Filtering by the remark name hides member 1's row, identified by his sign line. Setting
        // the filter back to empty must restore every row, not keep the last filtered set.
        EditText search = hub.findViewById(R.id.filter_edit);
        search.setText("小赵");
        waitFor("search", () -> !texts(hub).contains("生活不止眼前的苟且"));
        search.setText("");
        waitFor("every friend", () -> texts(hub).containsAll(Arrays.asList("生活不止眼前的苟且", "小赵")));
    }

    @Test
    public void moreMenuBeforeTheProfileHasLoaded() throws Exception {
        // The plain signIn is member 1, who is viewing member 4 here.
        Session.signIn();
        // the profile is asked for on resume; until it answers, "more" opens no menu
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("friendId", "4");
        // create() runs without start or resume, so the profile request made on resume is never
        // sent and the screen holds no profile.
        final FriendDetailActivity p = Robolectric.buildActivity(FriendDetailActivity.class, i).create().get();
        p.findViewById(R.id.title_right_imageView2).performClick();
        assertNull(popup());
    }

    @Test
    public void contactsFansFollowsAndBlacklistLists() throws Exception {
        // The contact book is a string of item elements, each with a name and a phone. The phones
        // are written with spaces, with dashes and with no separators. The screen is expected to
        // list the matching members under their own nicknames and to leave member 2 out.
        Session.signIn();
        // the contacts AddFriendActivity read, handed on as it builds them
        String book = "<item><name>老王</name><phone>137 0000 0000</phone></item><item><name>小赵</name><phone>136-0000-0000</phone></item>"
                + "<item><name>陌生人</name><phone>13500000000</phone></item>";
        final DefaultFriendListActivity contacts = start(DefaultFriendListActivity.class,
                new Intent().putExtra("type", FriendConfig.FRIEND_PHONE).putExtra("photoBook", book));
        waitFor("members among the contacts", () -> texts(contacts).containsAll(Arrays.asList("王五", "赵六")));
        assertFalse(texts(contacts).contains("李四"));

        // my fans: 王五 follows me, I follow back from the list
        final DefaultFriendListActivity fans = start(DefaultFriendListActivity.class,
                new Intent().putExtra("type", FriendConfig.FRIEND_FANS).putExtra("friendId", "1"));
        // friendId 1 is the signed-in member, so this is his own fans list, and member 3 is
        // already in it before any click.
        waitFor("fans", () -> texts(fans).contains("王五"));
        // userBtnImg on a fan's row follows back, which writes a follows row from 1 to 3.
        row(fans, "王五").findViewById(R.id.userBtnImg).performClick();
        waitFor("followed", () -> "已成功关注".equals(toast()));
        assertNotNull(st().one("follows", "userId", "1", "friendId", "3"));

        // my follows: 李四 (老李) and now 王五; unfollow 李四
        final DefaultFriendListActivity follows = start(DefaultFriendListActivity.class,
                new Intent().putExtra("type", FriendConfig.FRIEND_FOLLOWS).putExtra("friendId", "1"));
        // The follows list shows member 2 under his remark name, along with member 3, who was just
        // followed.
        waitFor("follows", () -> texts(follows).containsAll(Arrays.asList("老李", "王五")));
        // Unfollowing removes the row from the list and deletes the follows row from 1 to 2.
        row(follows, "老李").findViewById(R.id.userBtnImg).performClick();
        waitFor("unfollowed", () -> !texts(follows).contains("老李"));
        assertEquals("已成功取消关注", toast());
        assertNull(st().one("follows", "userId", "1", "friendId", "2"));

        // blacklist: take 赵六 off after confirming
        st().add("blacklist", "userId", 1, "friendId", 4);
        // One blacklist row is added first, and after removal the whole table must be empty, so no
        // other blacklist rows exist at the start.
        final DefaultFriendListActivity black = start(DefaultFriendListActivity.class,
                new Intent().putExtra("type", FriendConfig.FRIEND_BLACKLIST));
        waitFor("blacklist", () -> texts(black).contains("赵六"));
        // userBtn asks for confirmation before removing, and confirm answers the dialog that shows
        // this message.
        row(black, "赵六").findViewById(R.id.userBtn).performClick();
        confirm("确定要将好友移出黑名单?");
        waitFor("removed", () -> !texts(black).contains("赵六"));
        assertEquals(0, st().t("blacklist").size());
    }

    @Test
    public void profileWithPhotoWallFollowBlockReportAndAdd() throws Exception {
        Session.signIn();
        // The wait covers both member 4's nickname and a line of his profile, so the request has
        // come back before anything is clicked.
        final FriendDetailActivity p = start(FriendDetailActivity.class, new Intent().putExtra("friendId", "4"));
        waitFor("profile", () -> texts(p).containsAll(Arrays.asList("赵六", "摄影爱好者")));
        // 赵六's photo wall: one entry, opened by its id
        View photo = p.findViewById(R.id.listView).findViewById(R.id.imageView);
        // With one photo on the wall the empty view stays gone. The click goes to the image's
        // parent, which carries the listener, and the detail screen gets the photo's id as pId.
        assertEquals(View.GONE, p.findViewById(R.id.textViewNone).getVisibility());
        ((View) photo.getParent()).performClick();
        assertEquals("3", next(p, PhotoDetailActivity.class).getIntent().getStringExtra("pId"));

        // follow
        p.findViewById(R.id.person_right).performClick();
        // person_right follows. The fans count then reads 1, so member 4 had no fans before.
        waitFor("followed", () -> "已成功关注".equals(toast()));
        assertNotNull(st().one("follows", "userId", "1", "friendId", "4"));
        waitFor("fans", () -> "1".equals(((TextView) p.findViewById(R.id.userFans)).getText().toString()));

        // block, then report, from the "more" menu
        p.findViewById(R.id.title_right_imageView2).performClick();
        // In the menu the second item blocks and the first reports. After blocking, reopening the
        // menu shows the second item relabelled as unblock.
        popup().getContentView().findViewById(R.id.pop_bottom_menu_second).performClick();
        confirm("确定拉黑?");
        waitFor("blocked", () -> "您已拉黑对方".equals(toast()));
        assertNotNull(st().one("blacklist", "userId", "1", "friendId", "4"));
        p.findViewById(R.id.title_right_imageView2).performClick();
        assertEquals("取消拉黑", ((TextView) popup().getContentView().findViewById(R.id.pop_bottom_menu_second)).getText().toString());
        popup().getContentView().findViewById(R.id.pop_bottom_menu_first).performClick();
        confirm("确定要举报对方?");
        waitFor("reported", () -> "举报成功".equals(toast()));
        // The report is stored with kind user and member 4 as the target.
        assertNotNull(st().one("reports", "kind", "user", "targetId", "4"));

        // not a friend yet: the left button asks to be friends
        p.findViewById(R.id.person_left).performClick();
        // person_left opens the friend-request editor, since member 4 is not member 1's friend.
        final AddFriendEditActivity ask = next(p, AddFriendEditActivity.class);
        ((EditText) ask.findViewById(R.id.edit)).setText("我是张三");
        // Sending finishes the editor and stores the request on member 4's side: a friends row
        // from 4 to 1 with the typed message as remark.
        ask.findViewById(R.id.title_right_button1).performClick();
        waitFor("sent", ask::isFinishing);
        assertEquals("我是张三", st().one("friends", "memberId", 4, "friendId", 1).s("remark"));

        // his fans (type 6) now list me
        p.findViewById(R.id.re_userFans).performClick();
        // Tapping the fans count opens member 4's fans list, which now includes member 1 because
        // of the follow above.
        final DefaultFriendListActivity his = next(p, DefaultFriendListActivity.class);
        waitFor("his fans", () -> texts(his).contains("张三"));
    }

    @Test
    public void chatMessageShowsInTheOtherMembersChat() throws Exception {
        Session.signIn();
        // friendName is only the title passed in; friendId 2 picks the conversation with member 2.
        final MsgActivity chat = start(MsgActivity.class, new Intent().putExtra("friendId", "2").putExtra("friendName", "老李"));
        waitFor("history", () -> texts(chat).containsAll(Arrays.asList("周末去吃火锅吗?", "好啊,几点?", "晚上六点,三楼见")));
        chat.findViewById(R.id.btn_send).performClick();
        // An empty message is refused with a toast.
        assertEquals("发送内容不能为空", toast());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("我到了,在电梯口");
        chat.findViewById(R.id.btn_send).performClick();
        final View list = chat.findViewById(R.id.pullView);
        waitFor("sent", () -> texts(list).contains("我到了,在电梯口"));
        // msg_remark marks the sender's own bubble. The same message seen by member 2 below uses
        // msg_he_remark, the other side's bubble.
        assertEquals(R.id.msg_remark, find(list, "我到了,在电梯口").getId());
        chat.finish();

        Session.signIn("13900000000");
        // Now signed in as member 2, he opens his chat with member 1.
        final MsgActivity other = start(MsgActivity.class, new Intent().putExtra("friendId", "1").putExtra("friendName", "张三"));
        final View received = other.findViewById(R.id.pullView);
        waitFor("received", () -> texts(received).contains("我到了,在电梯口"));
        assertEquals(R.id.msg_he_remark, find(received, "我到了,在电梯口").getId());
        other.finish();
    }

    @Test
    public void businessCardShareAndEdit() throws Exception {
        Session.signIn();
        final MineVisitCardActivity card = start(MineVisitCardActivity.class, new Intent());
        waitFor("card", () -> texts(card).containsAll(Arrays.asList("张三的名片", "爱逛街的张三")));
        final GridView grid = card.findViewById(R.id.userGridView);
        // The grid shows the card's photo-wall entries plus one add cell, so one photo gives a
        // count of 2.
        assertEquals(2, grid.getAdapter().getCount()); // photo wall 1 and the "add" cell

        card.findViewById(R.id.title_right_image).performClick();
        waitFor("share", () -> popup() instanceof PopShare && popup().isShowing());

        // take the photo off the card and leave: the card is saved
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.del).performClick();
        // The del clicked above belongs to a view the adapter built on demand for position 0, so
        // its listener must act on the adapter itself. The count then drops to 1, the add cell
        // alone.
        waitFor("photo removed", () -> grid.getAdapter().getCount() == 1);
        // Leaving through the title's back button saves the card: the photo-wall id list is stored
        // empty and the card name stays.
        card.findViewById(R.id.title_left).performClick();
        waitFor("saved", card::isFinishing);
        assertEquals("", st().one("members", "id", 1).s("cardPhotoWallIds"));
        assertEquals("张三的名片", st().one("members", "id", 1).s("cardName"));
    }

    @Test
    public void errorsTheSocialScreensCheck() throws Exception {
        Session.signIn();
        // a profile that cannot be had closes
        final FriendDetailActivity gone = start(FriendDetailActivity.class, new Intent().putExtra("friendId", "99"));
        // There is no member 99, so the profile load fails and the screen closes itself with the
        // failure toast.
        waitFor("closed", gone::isFinishing);
        assertEquals("获取用户信息失败,请稍后重试", toast());

        // 李四 has blocked me: his profile says so, and the chat it opens refuses my message
        st().add("blacklist", "userId", 2, "friendId", 1);
        // The blacklist row has member 2 as owner and member 1 as target, so the viewer is blocked
        // and the profile says so.
        final FriendDetailActivity p = start(FriendDetailActivity.class, new Intent().putExtra("friendId", "2"));
        waitFor("blocked notice", () -> "对方已将您拉黑".equals(toast()));
        p.findViewById(R.id.person_left).performClick();
        final MsgActivity chat = next(p, MsgActivity.class);
        // The chat opened from the profile is titled with member 1's remark name for member 2, not
        // with the nickname.
        assertEquals("老李", chat.getIntent().getStringExtra("friendName"));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        // The send fails and no messages row with that content is written.
        waitFor("refused", () -> "发送失败".equals(toast()));
        assertNull(st().one("messages", "content", "在吗"));
        chat.finish();
    }
}
