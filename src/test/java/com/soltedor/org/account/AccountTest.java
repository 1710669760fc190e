/*
 * Drives the account and profile screens against the stub server. Each test signs in through
 * Session, starts a screen, clicks views by id or by the text they show, and then checks both the
 * screen's texts and the rows the stub server's state now holds. When a screen fires an intent,
 * the test takes that intent and starts the next screen itself, so every hop of a flow is checked.
 * Helpers find list rows by their text, write small pictures into the app's files directory, and
 * serve a media store of their own, so the avatar flows can pick or capture a photo.
 */
package com.soltedor.org.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.base.circle.view.title.CcTitleLayout;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.imageutil.activity.ImagePopActivity;
import com.soltedor.org.imageutil.activity.choose.ImageSingleChooseActivity;
import com.soltedor.org.main.MineCodeActivity;
import com.soltedor.org.message.MessageActivity;
import com.soltedor.org.message.MessageDetailActivity;
import com.soltedor.org.main.codedialog.Codedialog;
import com.soltedor.org.mine.MineEdit2Activity;
import com.soltedor.org.mine.MineInformationActivity;
import com.soltedor.org.more.CustomerActivity;
import com.soltedor.org.more.MineMoreActivity;
import com.soltedor.org.more.ReportActivity;
import com.soltedor.org.myfriend.AskForCouponInformationActivity;
import com.soltedor.org.web.CcWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import server.StubServer;

/** Account and profile: member card, profile edit, settings, lost card, customer service, messages, coupon requests. */
public class AccountTest extends AppTest {

    /**
     * The title bar whose right button holds the save, edit or confirm action that the tests
     * press.
     */
    static CcTitleLayout title(Activity a) {
        return a.findViewById(R.id.titleLayout);
    }

    /** The list row that holds the view showing text. */
    static View row(Activity a, String text) {
        // Climbs from the view that shows the text up through its parents until the parent is an
        // AbsListView. A click on the result is then the list item's own click. The text must sit
        // inside a list item, or the climb leaves the view tree and throws.
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Reads the field of member "1" from the stub server's current state, so a test can check what
     * a save actually stored.
     */
    static String member(String field) {
        return StubServer.state().member("1").s(field);
    }

    /**
     * The phone's picture library as the media store lists it: _id and _data of each file. A new
     * photo is inserted by its _data, which Robolectric's own media store refuses (it models scoped
     * storage) and a media store without scoped storage takes.
     */
    public static class Media extends ContentProvider {
        /**
         * Static and shared by every instance and test. A path's index plus one is its _id, so
         * tests clear the list before registering a provider, and insertion order decides the ids.
         */
        static final List<String> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds one row for each stored path. The _ID column gets i + 1 and every other
            // requested column gets the path. Any non-null selection is treated as a match of the
            // path against args[0], whatever its text. The sort order is ignored, so rows come
            // back in insertion order.
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < files.size(); i++) {
                if (selection != null && !files.get(i).equals(args[0])) continue;
                Object[] row = new Object[projection.length];
                for (int k = 0; k < row.length; k++) row[k] = projection[k].equals(MediaStore.Images.Media._ID) ? i + 1 : files.get(i);
                c.addRow(row);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the _data path and returns the uri with the new list size as its id, the
            // same i + 1 that query reports. For example, the first insert into an empty list
            // yields an id of 1.
            files.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, files.size());
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes an all-black 60×60 RGB PNG into the app's files directory. It returns the absolute
     * path, which Media stores as _data.
     */
    static String picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    @Test
    public void memberCardShowsCodesLargeAndRights() throws Exception {
        Session.signIn();
        MineCodeActivity a = start(MineCodeActivity.class, new Intent());
        assertTrue(texts(a).containsAll(Arrays.asList("我的会员卡", "张三", "金卡会员", "会员卡号　8000000001")));

        // The card-code button opens a Codedialog that repeats the card number.
        a.findViewById(R.id.carcould_buton).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof Codedialog && d.isShowing());
        assertEquals("8000000001", ((TextView) d.findViewById(R.id.code_dialog_card)).getText().toString());
        ((View) d.findViewById(R.id.code_dialog_qr).getParent()).performClick();
        assertFalse(d.isShowing());

        // The second QR image starts a view of a picture URL built from the card code, 8000000001.
        a.findViewById(R.id.couponImg2).performClick();
        assertEquals("http://shop.example:8080/img/qr_8000000001.png", nextStarted(a).getDataString());
        // The title's right button opens CcWebActivity, with the rights page name passed as the
        // title extra.
        title(a).title_right_button1.performClick();
        Intent web = nextStarted(a);
        assertEquals(CcWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("会员权益", web.getStringExtra("title"));
    }

    @Test
    public void profileSignatureAndHobbies() throws Exception {
        Session.signIn();
        final MineInformationActivity a = start(MineInformationActivity.class, new Intent());
        final View mine = a.findViewById(R.id.tag_cloud_view);
        // The hobby tags arrive after the screen starts, so the test waits until the tag cloud
        // shows exactly these three, in this order.
        waitFor("my hobbies", () -> texts(mine).equals(Arrays.asList("美食", "购物", "旅行")));
        assertTrue(texts(a).containsAll(Arrays.asList("张三", "1990-05-20", "男", "生活不止眼前的苟且", "幸福路88号", "程序员")));

        // signature: the edit family's type 3
        a.findViewById(R.id.information_layout_gxqm).performClick();
        Intent edit = nextStarted(a);
        // The signature row starts MineEdit2Activity with editType 3. The test starts that intent
        // itself and finds the field prefilled with the current signature.
        assertEquals(3, edit.getIntExtra("editType", -1));
        final MineEdit2Activity e = start(MineEdit2Activity.class, edit);
        EditText text = e.findViewById(R.id.edit);
        assertEquals("生活不止眼前的苟且", text.getText().toString());
        text.setText("周末去爬山");
        // After the save, the test waits for the edit screen to finish. It then checks the stored
        // sign field, and checks that the information page, still open, shows the new text.
        title(e).title_right_button1.performClick();
        waitFor("saved", e::isFinishing);
        assertEquals("周末去爬山", member("sign"));
        waitFor("page refreshed", () -> texts(a).contains("周末去爬山"));

        // hobbies: drop 美食, add 电影
        a.findViewById(R.id.ticket_add).performClick();
        View all = a.findViewById(R.id.tag_cloud_view2);
        find(all, "美食").performClick();
        find(all, "电影").performClick();
        a.findViewById(R.id.button_qd).performClick();
        waitFor("hobbies saved", () -> texts(mine).equals(Arrays.asList("电影", "购物", "旅行")));
        // The member still has exactly three hobby rows on the server, and one of them carries
        // hobbyId 2.
        assertEquals(3, StubServer.state().where("memberHobbies", "memberId", "1").size());
        assertNotNull(StubServer.state().one("memberHobbies", "memberId", "1", "hobbyId", "2"));
    }

    @Test
    public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
        Session.signIn();
        // Media.files is static, so it is reset before two pictures are listed. The provider
        // reports old.png as _id 1 and beach.png as _id 2.
        Media.files.clear();
        Media.files.add(picture("old.png"));
        Media.files.add(picture("beach.png"));
        // Registering under MediaStore.AUTHORITY puts Media in place of Robolectric's media store,
        // so the app's image queries read Media.files.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        MineInformationActivity a = start(MineInformationActivity.class, new Intent());

        a.findViewById(R.id.information_layout_tx).performClick();
        // The avatar row opens a popup menu. Its first item leads to ImagePopActivity, which is
        // told to return to refreshUserHead.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(menu.getContentView()).containsAll(Arrays.asList("选择头像", "从相册选择", "拍照", "查看大图")));
        menu.getContentView().findViewById(R.id.pop_bottom_menu_first).performClick();
        Intent popIntent = nextStarted(a);
        assertEquals("refreshUserHead", popIntent.getStringExtra("returnName"));

        ImagePopActivity pop = start(ImagePopActivity.class, popIntent);
        Intent pickIntent = nextStarted(pop);
        // The picker is built with its own controller, so it can be destroyed before its result is
        // handed back to ImagePopActivity by hand.
        ActivityController<ImageSingleChooseActivity> picker = Robolectric.buildActivity(ImageSingleChooseActivity.class, pickIntent).setup();
        ImageSingleChooseActivity pick = picker.get();
        GridView grid = pick.findViewById(R.id.imageutil_choose_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Picks grid position 1 of the two pictures. The picker finishes at once, and only its
        // result code, with null data, is delivered back.
        grid.performItemClick(null, 1, 1);
        assertTrue(pick.isFinishing());
        picker.destroy();
        shadowOf(pop).receiveResult(pickIntent, shadowOf(pick).getResultCode(), null);
        cropAndUpload(pop);
    }

    @Test
    public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
        Session.signIn();
        // Grants these permissions and mounts external storage before the avatar row is tapped, so
        // the camera item leads straight to an image-capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The picture library starts empty. After the capture it must hold exactly one path,
        // inserted by the app.
        Media.files.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        MineInformationActivity a = start(MineInformationActivity.class, new Intent());
        a.findViewById(R.id.information_layout_tx).performClick();
        popup().getContentView().findViewById(R.id.pop_bottom_menu_second).performClick();
        ImagePopActivity pop = start(ImagePopActivity.class, nextStarted(a));

        // the camera app saves its photo where it was asked to; the photo joins the picture library
        Intent camera = nextStarted(pop);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Acts as the camera app: a 640×480 JPEG is written to the EXTRA_OUTPUT uri the app
        // supplied. RESULT_OK then comes back with null data.
        try (OutputStream o = a.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", o);
        }
        shadowOf(pop).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, Media.files.size());
        cropAndUpload(pop);
    }

    /** The system cropper writes its output where it was asked to, and the cropped head is uploaded. */
    static void cropAndUpload(ImagePopActivity pop) throws Exception {
        Intent crop = nextStarted(pop);
        // The crop intent targets the system cropper, so the test writes a 300×300 JPEG to the
        // EXTRA_OUTPUT path itself. Delivering RESULT_OK must finish ImagePopActivity.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(pop).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(pop.isFinishing());

        // The test first waits for the member's headImg on the server to become an uploaded image
        // URL. It then waits for the user info cached in CommomUtil to hold that same URL.
        waitFor("head uploaded", () -> member("headImg").startsWith("http://shop.example:8080/files/image/"));
        waitFor("stored", () -> member("headImg").equals(CommomUtil.getIns().getUserInfo().getHeadImg()));
        assertEquals("修改成功", toast());
    }

    @Test
    public void settingsCacheRightsAndLogout() throws Exception {
        Session.signIn();
        MineMoreActivity a = start(MineMoreActivity.class, new Intent());
        assertTrue(texts(a).containsAll(Arrays.asList("更多", "V1.0")));
        // After the cache is cleared, the size label reads 0.0KB.
        a.findViewById(R.id.setting_qingchu).performClick();
        assertEquals("0.0KB", ((TextView) a.findViewById(R.id.setting_text)).getText().toString());

        a.findViewById(R.id.setting_huiyuanquanyi).performClick();
        // The rights row passes its page through the url extra, and the lost-card row starts
        // ReportActivity.
        assertEquals("http://server.example/app_page/quanyi.html", nextStarted(a).getStringExtra("url"));
        a.findViewById(R.id.setting_guashi).performClick();
        assertEquals(ReportActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // Logout shows a confirm dialog. Its left button must finish the screen and leave
        // CommomUtil reporting no login.
        a.findViewById(R.id.setting_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.cc_dialog_btn_left).performClick();
        assertTrue(a.isFinishing());
        assertFalse(CommomUtil.getIns().checkIsLogin());
    }

    @Test
    public void lostCardIsReported() throws Exception {
        Session.signIn();
        final ReportActivity a = start(ReportActivity.class, new Intent());
        // The card state loads from the server before the checks. After the dialog's left button
        // is pressed, the state text changes to the reported one.
        waitFor("card state", () -> texts(a).contains("已激活"));
        assertTrue(texts(a).containsAll(Arrays.asList("8000000001", "张三", "13800000000")));
        a.findViewById(R.id.report_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cc_dialog_btn_left).performClick();
        waitFor("reported", () -> texts(a).contains("已挂失"));
        // reportState 1 on the member records the loss. The page shows the member's regTime, so
        // the check reads it from the server state rather than using a fixed text.
        assertEquals(1, StubServer.state().member("1").i("reportState"));
        assertTrue(texts(a).contains("会员卡已挂失"));
        assertTrue(texts(a).contains(StubServer.state().member("1").s("regTime")));
        assertEquals("会员卡挂失成功！", toast());
    }

    @Test
    public void customerServiceCallsTheChosenNumber() throws Exception {
        Session.signIn();
        final CustomerActivity a = start(CustomerActivity.class, new Intent());
        waitFor("directory", () -> texts(a).containsAll(Arrays.asList("客服中心", "停车场服务台", "物业服务中心")));

        // without the phone permission nothing is dialled
        row(a, "4008000000").performClick();
        assertEquals("请先在设置中打开呼叫权限", toast());
        assertEquals(null, nextStarted(a));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        row(a, "4008000000").performClick();
        // With the permission granted, the same row dials its number at once.
        assertEquals("tel:4008000000", nextStarted(a).getDataString());

        // two numbers: a wheel to choose from
        row(a, "停车场服务台").performClick();
        // A desk with two numbers opens a wheel dialog. Its NumberPicker is the first child of
        // cc_wheel_container, and value 1 picks the second number, which OK dials with
        // ACTION_CALL.
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel.isShowing());
        NumberPicker picker = (NumberPicker) ((ViewGroup) wheel.findViewById(R.id.cc_wheel_container)).getChildAt(0);
        picker.setValue(1);
        wheel.findViewById(R.id.cc_wheel_ok).performClick();
        Intent call = nextStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02155550101", call.getDataString());
    }

    @Test
    public void profileEditsTheServerRefuses() throws Exception {
        Session.signIn();
        // an empty nickname never leaves the phone
        MineEdit2Activity e = start(MineEdit2Activity.class, new Intent().putExtra("editType", 0));
        ((EditText) e.findViewById(R.id.edit)).setText(" ");
        title(e).title_right_button1.performClick();
        assertEquals("内容不能为空", toast());
        assertFalse(e.isFinishing());
        assertEquals("张三", member("nickname"));

        // a fourth hobby is refused and the page reloads the three kept
        final MineInformationActivity a = start(MineInformationActivity.class, new Intent());
        final View mine = a.findViewById(R.id.tag_cloud_view);
        waitFor("my hobbies", () -> texts(mine).size() == 3);
        // The member already has three hobbies, so adding a fourth tag is refused. The tag picker
        // area (information_layout) goes GONE and the page reloads the three stored hobbies
        // unchanged.
        a.findViewById(R.id.ticket_add).performClick();
        find(a.findViewById(R.id.tag_cloud_view2), "音乐").performClick();
        a.findViewById(R.id.button_qd).performClick();
        assertEquals("最多只能添加3个标签", toast());
        assertEquals(View.GONE, a.findViewById(R.id.information_layout).getVisibility());
        waitFor("reloaded", () -> texts(mine).equals(Arrays.asList("美食", "购物", "旅行")));
        assertEquals(3, StubServer.state().where("memberHobbies", "memberId", "1").size());
    }

    /**
     * Texts of the two messages the member has without any rows added by a test. The inbox lists
     * the coupon request above the welcome message.
     */
    static final String ASK = "李四向您索要优惠券";
    static final String WELCOME = "欢迎加入商城会员,首次签到即可获得积分!";

    /** Opens the message showing text from the inbox, as a tap on its row does. */
    static MessageDetailActivity open(MessageActivity inbox, String text) {
        // Taps the row and starts the intent that tap fired. The assertion fails if that intent is
        // not for MessageDetailActivity.
        row(inbox, text).performClick();
        Intent i = nextStarted(inbox);
        assertEquals(MessageDetailActivity.class.getName(), i.getComponent().getClassName());
        return start(MessageDetailActivity.class, i);
    }

    /** The coupon request screen that the detail's "查看详情" opens once the server answered. */
    static AskForCouponInformationActivity request(MessageDetailActivity d) throws Exception {
        d.findViewById(R.id.goDetail).performClick();
        // A one-element array lets the lambda keep the intent it found. The test waits because the
        // detail screen starts the request screen only after the server has answered.
        final Intent[] next = new Intent[1];
        waitFor("request detail", () -> (next[0] = nextStarted(d)) != null);
        return start(AskForCouponInformationActivity.class, next[0]);
    }

    @Test
    public void messagesReadAndDelete() throws Exception {
        Session.signIn();
        // 18 older messages fill the first page (20): the list does not reload after the delete
        for (int i = 1; i <= 18; i++)
            StubServer.state().add("notes", "noteId", -i, "memberId", 1, "noteType", 1, "typeName", "系统消息", "content", "旧消息" + i,
                    "regTime", "2020-01-01 00:00:00", "noteLogo", "", "readed", true, "linkType", 2, "linkValue", "");
        final MessageActivity a = start(MessageActivity.class, new Intent());
        waitFor("inbox", () -> texts(a).containsAll(Arrays.asList(ASK, WELCOME)));
        assertTrue(texts(a).indexOf(ASK) < texts(a).indexOf(WELCOME));

        MessageDetailActivity d = open(a, WELCOME);
        assertTrue(texts(d).containsAll(Arrays.asList("我的消息", "系统消息", WELCOME)));
        // A plain system message has no detail link, so goDetail stays hidden.
        assertEquals(View.GONE, d.findViewById(R.id.goDetail).getVisibility());

        CcTitleLayout t = title(a);
        // The first press of the right button switches the inbox into selection mode and relabels
        // the button. A row tap then marks the welcome message, and a second press deletes it.
        t.title_right_button1.performClick();
        assertEquals("确定", t.title_right_button1.getText().toString());
        row(a, WELCOME).performClick();
        t.title_right_button1.performClick();
        waitFor("deleted", () -> !texts(a).contains(WELCOME) && texts(a).contains(ASK));
        assertEquals(19, StubServer.state().where("notes", "memberId", "1").size());
        assertEquals("删除成功", toast());
    }

    @Test
    public void friendsCouponRequestAgreedOnce() throws Exception {
        Session.signIn();
        final MessageActivity a = start(MessageActivity.class, new Intent());
        waitFor("inbox", () -> texts(a).contains(ASK));
        MessageDetailActivity d = open(a, ASK);
        AskForCouponInformationActivity r = request(d);
        assertTrue(texts(r).containsAll(Arrays.asList(ASK, "好乐迪欢唱券", "现金抵用券", "¥60.0")));

        // Button 1 agrees to the request. The server gives coupon code 6 to member 2 and sets gift
        // 1's giftState to 1, and both the request screen and the message detail then finish.
        r.findViewById(R.id.askforinformation_button1).performClick();
        waitFor("given", () -> StubServer.state().one("userCoupons", "codeId", "6").s("memberId").equals("2"));
        waitFor("closed", () -> r.isFinishing() && d.isFinishing());
        assertEquals(1, StubServer.state().one("gifts", "giftId", "1").i("giftState"));
        assertEquals("赠送优惠券成功！", toast());

        // the same request again: refused on the phone
        AskForCouponInformationActivity again = request(open(a, ASK));
        // The request is opened again and button 2 is pressed. The app itself refuses with a
        // toast, and giftState stays 1.
        again.findViewById(R.id.askforinformation_button2).performClick();
        assertEquals("您已同意过该请求,不能重复操作", toast());
        assertEquals(1, StubServer.state().one("gifts", "giftId", "1").i("giftState"));
    }

    @Test
    public void couponRequestForACouponNoLongerHeld() throws Exception {
        Session.signIn();
        // Sets the requested coupon's state to 2. The detail link then ends in the expired toast,
        // no screen starts, and the gift stays at giftState 0.
        StubServer.state().one("userCoupons", "codeId", "6").put("state", 2);
        final MessageActivity a = start(MessageActivity.class, new Intent());
        waitFor("inbox", () -> texts(a).contains(ASK));
        MessageDetailActivity d = open(a, ASK);
        d.findViewById(R.id.goDetail).performClick();
        waitFor("answer", () -> "该优惠券已过期！".equals(toast()));
        assertEquals(null, nextStarted(d));
        assertEquals(0, StubServer.state().one("gifts", "giftId", "1").i("giftState"));
    }
}
