/*
 * Walks the photo wall as member 1 (张三) and as 赵六, checking what the screens show and the rows the
 * stub server stores. It covers channel and label filters, a photo's likes, viewers, comments and
 * replies, and reporting through the share popup. It also covers publishing with tags and a cover,
 * comment deletion rights, and a photo that no longer exists. row climbs from a text to the
 * nearest clickable ancestor, and photo writes a tiny PNG to a temp file for the picker.
 */
package com.soltedor.org.photowall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.base.circle.view.popup.PopShare;
import com.soltedor.org.friend.DefaultFriendListActivity;
import com.soltedor.org.imageutil.utils.ImageMoreValue;
import com.soltedor.org.main.fragment.PhotoFrament;
import com.soltedor.org.more.MemberActivity;
import com.soltedor.org.photowall.publish.PublishActivity;
import com.soltedor.org.photowall.ticket.TicketSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import server.State;

/** Photo wall: browse, like, comment and reply, share, report; publish a photo with tags. */
@Config(qualifiers = "w400dp-h3600dp")
public class PhotoWallTest extends AppTest {

    /** The card or row (the nearest ancestor with a click listener) that shows the text. */
    static View row(View root, String text) {
        // Returns null when the text is not found; otherwise it returns the first view, starting
        // at the text itself, that has a click listener.
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    static String photo() throws Exception {
        File f = File.createTempFile("wall", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 ARGB image compressed as PNG at quality 100 gives a readable file, and
            // try-with-resources closes the stream before the path is returned.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void browseLikeCommentReplyShareAndReport() throws Exception {
        Session.signIn();
        // the old "照片" tab, hosted by a screen of the app
        MemberActivity host = start(MemberActivity.class, new Intent());
        // The fragment is added by hand to a running activity's content view, and commitNow makes
        // it create its view at once, so wall.getView() is non-null for the waits below.
        final PhotoFrament wall = new PhotoFrament();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();
        // channels, then the recommended photos
        waitFor("recommended", () -> texts(wall.getView()).containsAll(Arrays.asList("推荐", "最新", "关注", "我的", "美食", "张三", "李四")));
        // 赵六 is absent from 推荐 and appears once 最新 is chosen.
        assertFalse(texts(wall.getView()).contains("赵六"));
        find(wall.getView(), "最新").performClick();
        waitFor("newest", () -> texts(wall.getView()).contains("赵六"));
        find(wall.getView(), "美食").performClick();
        // The 美食 label keeps 张三's photo and drops 李四's.
        waitFor("label 美食", () -> !texts(wall.getView()).contains("李四"));
        assertTrue(texts(wall.getView()).contains("张三"));
        find(wall.getView(), "关注").performClick();
        waitFor("the members I follow", () -> texts(wall.getView()).contains("李四") && !texts(wall.getView()).contains("张三"));

        // 李四's photo: header, my like, supporters
        row(wall.getView(), "李四").performClick();
        final PhotoDetailActivity d = next(host, PhotoDetailActivity.class);
        // 李四's card opens photo id 2, passed as a string extra.
        assertEquals("2", d.getIntent().getStringExtra("pId"));
        waitFor("detail", () -> texts(d).containsAll(Arrays.asList("李四", "商场中庭的樱花", " 1人赞")));
        // content3 holds the supporters; after the unlike it is gone and member 1's like row is
        // removed on the server.
        assertEquals(View.VISIBLE, d.findViewById(R.id.content3).getVisibility());
        d.findViewById(R.id.support_btn).performClick();
        waitFor("unliked", () -> texts(d).contains(" 0人赞") && d.findViewById(R.id.content3).getVisibility() == View.GONE);
        assertNull(st().one("photoSupports", "photoWallId", "2", "memberId", "1"));

        // who has seen it (me), and the other photos under one of its labels
        d.findViewById(R.id.userReadCount).performClick();
        final DefaultFriendListActivity seen = next(d, DefaultFriendListActivity.class);
        waitFor("viewers", () -> texts(seen).contains("张三"));
        // Clicking a label tag opens the wall for that label, id 2 for 街拍.
        find(d.getWindow().getDecorView(), "街拍").performClick();
        final PhotoWallActivity label = next(d, PhotoWallActivity.class);
        assertEquals("2", label.getIntent().getStringExtra("lableId"));
        waitFor("label wall", () -> texts(label).contains("李四"));

        // comment, then reply to it
        ((EditText) d.findViewById(R.id.et_sendmessage)).setText("真美");
        d.findViewById(R.id.btn_send).performClick();
        // A new comment raises the shown count to 1, and the toast confirms it.
        waitFor("commented", () -> texts(d).containsAll(Arrays.asList("真美", " 评论数 1")));
        assertEquals("评论成功", toast());
        // Tapping the comment switches the input to reply mode, shown by a hint naming its author
        // 张三.
        row(d.getWindow().getDecorView(), "真美").performClick();
        waitFor("reply mode", () -> "回复:张三".equals(((EditText) d.findViewById(R.id.et_sendmessage)).getHint().toString()));
        ((EditText) d.findViewById(R.id.et_sendmessage)).setText("同感");
        d.findViewById(R.id.btn_send).performClick();
        waitFor("replied", () -> st().one("photoComments", "content", "同感") != null);
        assertEquals("1", st().one("photoComments", "content", "同感").s("replyTo"));

        // share menu with report
        d.findViewById(R.id.title_right_imageView1).performClick();
        waitFor("share", () -> popup() instanceof PopShare && popup().isShowing());
        // The first action button of the share popup is the report action.
        assertEquals("举报", ((TextView) popup().getContentView().findViewById(R.id.btn_action1)).getText().toString());
        popup().getContentView().findViewById(R.id.btn_action1).performClick();
        // Reporting asks for confirmation first, and the stored report names the photoWall kind
        // and target id 2.
        confirm("确定举报?");
        waitFor("reported", () -> "举报成功".equals(toast()));
        assertNotNull(st().one("reports", "kind", "photoWall", "targetId", "2"));
    }

    @Test
    public void publishAPhotoWithTags() throws Exception {
        Session.signIn();
        final PublishActivity a = start(PublishActivity.class, new Intent());
        a.findViewById(R.id.publish_btn).performClick();
        // Publishing with no picture is refused straight away.
        assertEquals("请添加上传图片", toast());

        // a recommended tag, then a new one typed in
        a.findViewById(R.id.ticket_add).performClick();
        final TicketSearchActivity t = next(a, TicketSearchActivity.class);
        waitFor("recommended tags", () -> texts(t).containsAll(Arrays.asList("美食", "街拍", "萌宠")));
        row(t.getWindow().getDecorView(), "萌宠").performClick();
        // Picking a tag closes the search screen at once.
        assertTrue(t.isFinishing());
        waitFor("tag", () -> texts(a).contains("#萌宠#"));
        a.findViewById(R.id.ticket_add).performClick();
        final TicketSearchActivity t2 = next(a, TicketSearchActivity.class);
        ((EditText) t2.findViewById(R.id.title_center_edit2)).setText("夜#");
        // A # in the typed tag is rejected as it is entered, with no wait.
        assertEquals("含有非法字符!", toast());
        ((EditText) t2.findViewById(R.id.title_center_edit2)).setText("夜景");
        waitFor("offer", () -> texts(t2).contains("点击添加标签: 夜景"));
        // The offer row is tapped to create the typed tag and add it.
        t2.findViewById(R.id.text_title).performClick();
        waitFor("tags", () -> texts(a).containsAll(Arrays.asList("#萌宠#", "#夜景#")));

        // two photos from the picker, the second as cover
        ImageMoreValue.selectPath.addAll(Arrays.asList(photo(), photo()));
        // Fills the picker's shared static selection, then sends the chosen broadcast so the
        // publish screen picks up the two files.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.soltedor.org.CcPhotoGridView.chosen"));
        final GridView grid = a.findViewById(R.id.gridView);
        // Two photos yield three grid cells.
        waitFor("photo cells", () -> grid.getChildCount() == 3);
        a.findViewById(R.id.publish_btn).performClick();
        // Without a cover choice publishing is refused; the second cell (index 1) is then picked
        // as cover.
        assertEquals("请选择一张图片做封面", toast());
        grid.getChildAt(1).performClick();

        ((EditText) a.findViewById(R.id.edit)).setText("夜色里的中庭");
        a.findViewById(R.id.publish_btn).performClick();
        waitFor("published", a::isFinishing);
        assertEquals("发布照片成功", toast());
        assertEquals("4", next(a, PhotoDetailActivity.class).getIntent().getStringExtra("pId"));
        State.Row w = st().one("photoWalls", "photoWallId", 4);
        assertEquals("夜色里的中庭", w.s("textContent"));
        // defaultPhotoNum is the zero-based index of the cover, so 1 means the second photo.
        assertEquals(1, w.i("defaultPhotoNum"));
        assertEquals(2, w.s("photoUrls").split(",").length);
        // Label ids are stored comma-separated in the order the tags were added. The new tag's id
        // is read back because the server assigns it during the test.
        assertEquals("3," + st().one("labels", "lableName", "夜景").s("lableId"), w.s("labelIds"));
    }

    @Test
    public void commentDeletionRightsAndAMissingPhoto() throws Exception {
        // 赵六 may not delete 李四's comment on 张三's photo
        Session.signIn("13600000000");
        final PhotoDetailActivity other = start(PhotoDetailActivity.class, new Intent().putExtra("pId", "1"));
        waitFor("comments", () -> texts(other).containsAll(Arrays.asList("看着好好吃", "下次一起")));
        // A long press by someone who wrote neither the comment nor the photo is refused with a
        // toast.
        row(other.getWindow().getDecorView(), "看着好好吃").performLongClick();
        assertEquals("您没有删除此条评论的权限", toast());

        // the photo's author may
        Session.signIn();
        final PhotoDetailActivity mine = start(PhotoDetailActivity.class, new Intent().putExtra("pId", "1"));
        waitFor("comments", () -> texts(mine).contains("看着好好吃"));
        row(mine.getWindow().getDecorView(), "看着好好吃").performLongClick();
        // As the photo's author, member 1 gets a confirm dialog instead, and accepting removes
        // commentId 1 on the server.
        confirm("确认要删除?");
        waitFor("deleted", () -> !texts(mine).contains("看着好好吃"));
        assertNull(st().one("photoComments", "commentId", "1"));

        // a photo that is gone closes its screen
        final PhotoDetailActivity gone = start(PhotoDetailActivity.class, new Intent().putExtra("pId", "99"));
        // Opening an id with no photo closes the screen and toasts that the photo is gone.
        waitFor("closed", gone::isFinishing);
        assertEquals("该照片已不存在", toast());
    }
}
