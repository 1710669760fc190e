/*
 * Tests of the circle feature: the circle tab with its type filter, circle detail with join and
 * quit, posting a topic with a photo, the discard prompt for a draft, reading a topic with
 * comments and likes, and the my-circles screen with deleting posts and comments. The screens read
 * from and write to the stub server, and the tests check both the shown texts and the server
 * records by table and field. The tall screen qualifier gives lists room to lay out their rows,
 * since list views only build rows that fit. Helpers find a view by its text, climb to the list
 * row holding it and click buttons in the latest dialog.
 */
package com.soltedor.org.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.circle.mine.MineCircleMainActivity;
import com.soltedor.org.circle.model.CirCleModel;
import com.soltedor.org.imageutil.utils.ImageMoreValue;
import com.soltedor.org.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import server.State;

/** Circles: browse, detail, post, comment and like, my circles. */
@Config(qualifiers = "w400dp-h2400dp")
public class CircleTest extends AppTest {

    /**
     * Searches the whole window, starting from the decor view.
     */
    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The list row (direct child of the list) that shows the text. */
    static View row(Activity a, String text) {
        // Climbs from the view showing the text until its parent is a list view or RecyclerView;
        // the text must sit inside a list row, and null comes back if it is not shown at all.
        View v = find(a, text);
        while (v != null && !(v.getParent() instanceof android.widget.AbsListView)
                && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Clicks by view id in the most recent dialog and fails the test if no dialog was shown.
     */
    static void clickDialog(int buttonId) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("dialog", d);
        d.findViewById(buttonId).performClick();
    }

    /**
     * Opens circle detail with a model that carries only its id, then waits for the header counts
     * to match the circle's member and topic records; circle 1 starts at 成员 2   内容 2.
     */
    static CircleDetailActivity openCircle(String id) throws Exception {
        CirCleModel m = new CirCleModel();
        m.id = id;
        final CircleDetailActivity a = start(CircleDetailActivity.class, new Intent().putExtra("cirCleModel", m));
        waitFor("circle detail", () -> texts(a).contains("成员 " + st().where("socMembers", "socId", id).size()
                + "   内容 " + st().where("topics", "socId", id).size()));
        return a;
    }

    @Test
    public void circleTabListsCirclesByType() throws Exception {
        Session.signIn();
        final MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id._home_circle).performClick();
        waitFor("circles", () -> texts(main).containsAll(Arrays.asList("吃货联盟", "宝妈交流圈", "跑步俱乐部", "随手拍")));
        // The heat label shows a circle's heat value prefixed by 热度.
        assertTrue(texts(main).contains("热度120"));
        waitFor("type labels", () -> find(main, "运动") != null);
        // Picking a type label filters the list, so a circle of another type disappears while a
        // sports circle stays.
        find(main, "运动").performClick();
        waitFor("sports circles", () -> !texts(main).contains("吃货联盟"));
        assertTrue(texts(main).contains("跑步俱乐部"));
        assertFalse(texts(main).contains("随手拍"));

        row(main, "跑步俱乐部").performClick();
        Intent open = nextStarted(main);
        assertEquals(CircleDetailActivity.class.getName(), open.getComponent().getClassName());
        // The started intent carries the whole circle model as a parcelable, and its id for the
        // running club row is "2".
        assertEquals("2", ((CirCleModel) open.getParcelableExtra("cirCleModel")).getId());
    }

    @Test
    public void circleDetailListsTopicsJoinAndQuit() throws Exception {
        Session.signIn();
        final CircleDetailActivity a = openCircle("1");
        waitFor("new topics", () -> texts(a).contains("推荐三楼的海底捞,服务太贴心了!") && texts(a).contains("星巴克新品尝鲜,味道不错~"));
        final TextView right = a.findViewById(R.id.title_right_button1);
        // The signed-in member already belongs to circle 1, so the title button first offers to
        // quit.
        assertEquals("退出圈子", right.getText().toString());

        right.performClick();
        waitFor("quit", () -> "加入圈子".equals(right.getText().toString()));
        // Quitting drops the member count from 2 to 1 and removes the member's record for circle
        // 1.
        assertTrue(texts(a).contains("成员 1   内容 2"));
        assertNull(st().one("socMembers", "socId", "1", "memberId", "1"));
        a.findViewById(R.id.add).performClick();
        // Non-members are refused with a toast and no add screen is started.
        assertEquals("亲,请先加入圈子才可以发帖子哦", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));

        right.performClick();
        waitFor("joined", () -> "退出圈子".equals(right.getText().toString()));
        assertTrue(texts(a).contains("成员 2   内容 2"));
        assertNotNull(st().one("socMembers", "socId", "1", "memberId", "1"));
        // After joining again the add button opens AddTopicActivity with the circle id as a string
        // extra.
        a.findViewById(R.id.add).performClick();
        Intent add = nextStarted(a);
        assertEquals(AddTopicActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("circleId"));
    }

    @Test
    public void postTopicWithPhoto() throws Exception {
        Session.signIn();
        final AddTopicActivity a = start(AddTopicActivity.class, new Intent().putExtra("circleId", "2"));
        // Sending with neither text nor picture is refused with a toast before anything is posted.
        a.findViewById(R.id.title_right_button1).performClick();
        assertEquals("请选择上传图片或者写入要发布的内容", ShadowToast.getTextOfLatestToast());

        // the "+" cell of the grid offers album / camera and opens the picker
        GridView grid = a.findViewById(R.id.gridView);
        // At first the grid holds only the "+" cell.
        waitFor("grid", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first item of the bottom menu is the album choice, which must start
        // ImagePopActivity.
        menu.getContentView().findViewById(R.id.pop_bottom_menu_first).performClick();
        assertEquals("com.soltedor.org.imageutil.activity.ImagePopActivity", nextStarted(a).getComponent().getClassName());
        // the picker (ImagePopActivity) puts its choice into ImageMoreValue and tells the grid
        File photo = File.createTempFile("topic", ".png");
        // A real 8x8 PNG is written so the chosen path points at an image file that can be
        // uploaded.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageMoreValue.selectPath.add(photo.getAbsolutePath());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.soltedor.org.CcPhotoGridView.chosen"));
        // After the broadcast the grid shows the photo next to the "+" cell, two cells in all.
        waitFor("photo cell", () -> grid.getChildCount() == 2);

        ((EditText) a.findViewById(R.id.edit)).setText("周六早上环湖跑");
        a.findViewById(R.id.title_right_button1).performClick();
        waitFor("posted", a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The posted topic is found by its text; it belongs to circle 2 and to member 1, the
        // signed-in member.
        State.Row t = st().one("topics", "topicContent", "周六早上环湖跑");
        assertNotNull(t);
        assertEquals("2", t.s("socId"));
        assertEquals("1", t.s("memberId"));
        // The picture is stored as an uploaded file address, not as the local path.
        assertTrue(t.s("pics"), t.s("pics").startsWith("http://shop.example:8080/files/image/"));
        // The shared selection list is emptied after posting, so no photo carries over to the next
        // draft.
        assertEquals(0, ImageMoreValue.selectPath.size());
    }

    @Test
    public void backAsksBeforeDiscardingADraft() throws Exception {
        Session.signIn();
        final AddTopicActivity a = start(AddTopicActivity.class, new Intent().putExtra("circleId", "2"));
        ImageMoreValue.selectPath.add("/sdcard/DCIM/a.jpg");
        ((EditText) a.findViewById(R.id.edit)).setText("草稿");
        // With text and a picture pending, back asks before leaving instead of finishing at once.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃编辑?", ((TextView) d.findViewById(R.id.cc_dialog_title)).getText().toString());
        assertEquals("确定", ((TextView) d.findViewById(R.id.cc_dialog_btn_left)).getText().toString());
        // The left button confirms: the screen finishes, the selection is cleared and no topic is
        // posted.
        d.findViewById(R.id.cc_dialog_btn_left).performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, ImageMoreValue.selectPath.size());
        assertNull(st().one("topics", "topicContent", "草稿"));
    }

    @Test
    public void readTopicCommentAndLike() throws Exception {
        Session.signIn();
        final CircleDetailActivity circle = openCircle("1");
        waitFor("topics", () -> row(circle, "推荐三楼的海底捞,服务太贴心了!") != null);
        row(circle, "推荐三楼的海底捞,服务太贴心了!").performClick();
        Intent open = nextStarted(circle);
        // The row click passes the topic id as a string extra, "1" for this topic.
        assertEquals("1", open.getStringExtra("topicId"));

        final TopicDetailActivity a = start(TopicDetailActivity.class, open);
        // The topic shows 2 comments although 3 comment records exist in all, so the count is per
        // topic.
        waitFor("topic and comments", () -> texts(a).contains("全部评论: 2条") && texts(a).contains("同推荐,毛肚很新鲜")
                && texts(a).contains("谢谢支持"));
        assertTrue(texts(a).contains("推荐三楼的海底捞,服务太贴心了!"));
        assertTrue(texts(a).contains("1 赞"));

        // an empty comment is refused before anything is sent
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Still 3 records: the empty comment never reached the server.
        assertEquals(3, st().t("comments").size());

        ((EditText) a.findViewById(R.id.et_sendmessage)).setText("周末再去一次");
        a.findViewById(R.id.btn_send).performClick();
        // Sending adds a record for topic 1 from member 1 and raises the shown count from 2 to 3.
        waitFor("comment shown", () -> texts(a).contains("全部评论: 3条") && st().one("comments", "topicId", "1", "memberId", "1", "content", "周末再去一次") != null);

        a.findViewById(R.id.btn_img).performClick();
        // One like raises the count from 1 to 2 and stores a support record for the member.
        waitFor("liked", () -> texts(a).contains("2 赞"));
        assertNotNull(st().one("supports", "topicId", "1", "memberId", "1"));
        a.findViewById(R.id.btn_img).performClick();
        // A second like by the same member is refused with a toast.
        assertEquals("您已经点过赞", ShadowToast.getTextOfLatestToast());

        // a commenter's head opens their profile
        View comment = row(a, "同推荐,毛肚很新鲜");
        comment.findViewById(R.id.head).performClick();
        Intent info = nextStarted(a);
        assertEquals("com.soltedor.org.myfriend.FriendInformationActivity", info.getComponent().getClassName());
        // The commenter's member id is passed as an int extra, here 2.
        assertEquals(2, info.getIntExtra("mId", 0));
    }

    @Test
    public void likeBeforeTheTopicHasLoadedDoesNotCrash() throws Exception {
        Session.signIn();
        // The server is stopped before the screen starts, and the click follows right after start;
        // the test only requires the screen to stay open.
        server.StubServer.stop();
        final TopicDetailActivity a = start(TopicDetailActivity.class, new Intent().putExtra("topicId", "1"));
        a.findViewById(R.id.btn_img).performClick();
        assertFalse(a.isFinishing());
    }

    @Test
    public void myCirclesPostsAndCommentsWithDelete() throws Exception {
        Session.signIn();
        final MineCircleMainActivity a = start(MineCircleMainActivity.class, new Intent());
        // The header reads joined circles, then posts: 2 and 2 at the start.
        waitFor("counts", () -> texts(a).contains("2  加入 | 帖子  2"));
        waitFor("my circles", () -> texts(a).contains("吃货联盟") && texts(a).contains("跑步俱乐部"));
        // quit and join again on the circle's screen: the header counts follow
        row(a, "吃货联盟").performClick();
        // The title button of the circle screen started from the row is used for quitting and
        // joining, and the header on this screen has to follow each change.
        final TextView join = next(a, CircleDetailActivity.class).findViewById(R.id.title_right_button1);
        waitFor("circle detail", () -> "退出圈子".equals(join.getText().toString()));
        join.performClick();
        waitFor("quit", () -> texts(a).contains("1  加入 | 帖子  2"));
        join.performClick();
        waitFor("joined", () -> texts(a).contains("2  加入 | 帖子  2"));

        find(a, "我的帖子").performClick();
        waitFor("my posts", () -> row(a, "今晚七点中庭集合夜跑,有人一起吗?") != null && texts(a).contains("推荐三楼的海底捞,服务太贴心了!"));
        // Deleting asks first; the dialog's left button confirms, which removes topic 3 and drops
        // the post count from 2 to 1.
        row(a, "今晚七点中庭集合夜跑,有人一起吗?").findViewById(R.id.delete).performClick();
        clickDialog(R.id.cc_dialog_btn_left);
        waitFor("post deleted", () -> texts(a).contains("2  加入 | 帖子  1") && !texts(a).contains("今晚七点中庭集合夜跑,有人一起吗?"));
        assertNull(st().one("topics", "topicId", "3"));

        find(a, "我的评论").performClick();
        waitFor("my comments", () -> row(a, "下次试试") != null && texts(a).contains("谢谢支持"));
        // Deleting comment 2 must leave comment 3, the other reply shown in this list, in place.
        row(a, "下次试试").findViewById(R.id.del).performClick();
        clickDialog(R.id.cc_dialog_btn_left);
        waitFor("comment deleted", () -> !texts(a).contains("下次试试"));
        assertNull(st().one("comments", "commentId", "2"));
        assertNotNull(st().one("comments", "commentId", "3"));
    }
}
