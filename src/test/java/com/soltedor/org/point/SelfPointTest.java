/*
 * Drives the self-service points flow end to end against the stub server: a receipt form is
 * filled, a shop is chosen, a gallery photo is attached, and the form is submitted. The result is
 * then read back from the server state and from the history pager. Child screens (photo menu,
 * picker, shop chooser) are built by hand. Each child's result is handed back to its parent with
 * receiveResult, so the order is always the same: start the child, act in it, close it, then
 * deliver its result. Gallery replaces the media-store provider so that the picker sees exactly
 * one image file.
 */
package com.soltedor.org.point;

import static com.soltedor.org.event.EventTest.find;
import static com.soltedor.org.event.EventTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.imageutil.activity.ImagePopActivity;
import com.soltedor.org.imageutil.activity.choose.ImageSingleChooseActivity;
import com.soltedor.org.main.MainActivity;
import com.soltedor.org.shop.activity.ShopSearchChooseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import server.State;
import server.StubServer;

/** Self-service points: photograph a receipt, choose the shop, submit, see the upload history. */
@Config(qualifiers = "w360dp-h1600dp")
public class SelfPointTest extends AppTest {

    /** Home "自助积分" of the signed-in member. */
    static SelfPointActivity open() throws Exception {
        // A member must be signed in before MainActivity starts; otherwise the Home tile would not
        // lead to SelfPointActivity.
        Session.signIn();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id._home_self_integral).performClick();
        // The self-points screen is built from the intent that the Home tap started, not from a
        // fresh intent.
        return start(SelfPointActivity.class, nextStarted(main));
    }

    /** A screen started from another one; closed() checks that it finished and lets Android destroy it. */
    static <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume, so the returned controller already holds a
        // visible activity.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static void closed(ActivityController<?> screen) {
        assertTrue(screen.get().isFinishing());
        // The activity is taken through pause, stop and destroy only after it has been shown to be
        // finishing, so its lifecycle ends the way Android would end it.
        screen.pause().stop().destroy();
        // Idling the main looper runs any work the activity posted while being torn down, before
        // the parent receives the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's media store, holding one picture. */
    static class Gallery extends ContentProvider {
        final String path;
        Gallery(String path) { this.path = path; }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are the projection that the caller passed in. The added row
            // holds one value, so it only fits a projection of exactly one column.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A receipt photo in the phone's gallery, picked through 从相册选择 of the picture menu. */
    static void pickPhoto(SelfPointActivity a) throws Exception {
        BufferedImage receipt = new BufferedImage(240, 360, BufferedImage.TYPE_INT_RGB);
        // One line is drawn every 30 pixels from y=30 to y=300, which gives ten lines. The image
        // is therefore not a blank frame.
        for (int y = 30; y < 330; y += 30) receipt.createGraphics().drawLine(20, y, 220, y);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.jpg");
        ImageIO.write(receipt, "jpg", photo);
        // The provider is registered before the picker screen is built, so the picker's media
        // query reaches this one photo.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photo.getAbsolutePath()));

        a.findViewById(R.id.photo).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(texts(menu).containsAll(Arrays.asList("选择图片", "从相册选择", "拍照")));
        // The first menu entry is the one checked above as 从相册选择. The menu's texts are asserted
        // first so that a reordered menu fails here and not later.
        menu.findViewById(R.id.pop_bottom_menu_first).performClick();
        ActivityController<ImagePopActivity> pop = screen(ImagePopActivity.class, nextStarted(a));
        // ImagePopActivity starts the picker itself. The same intent is kept so its result can be
        // matched back to that request.
        Intent pickIntent = nextStarted(pop.get());
        ActivityController<ImageSingleChooseActivity> picker = screen(ImageSingleChooseActivity.class, pickIntent);
        ((GridView) picker.get().findViewById(R.id.imageutil_choose_grid)).performItemClick(null, 0, 0);
        closed(picker);
        // Only the picker's result code is passed on, with null data.
        shadowOf(pop.get()).receiveResult(pickIntent, shadowOf(picker.get()).getResultCode(), null);
        closed(pop);
    }

    /** The shop chooser, narrowed by a name, returns the shop tapped. */
    static void chooseShop(SelfPointActivity a, String typed, String shop) throws Exception {
        a.findViewById(R.id.shopName).performClick();
        Intent choose = nextStarted(a);
        ActivityController<ShopSearchChooseActivity> screen = screen(ShopSearchChooseActivity.class, choose);
        ShopSearchChooseActivity c = screen.get();
        // Nine shops must be listed before typing, so the filter works on the full list rather
        // than a partly loaded one.
        waitShown("all shops", () -> shops(c) == 9 && texts(c).containsAll(Arrays.asList("海底捞火锅", "优衣库")));
        ((EditText) c.findViewById(R.id.search_edit)).setText(typed);
        // The list counts as narrowed once a shop that does not match the typed name has
        // disappeared.
        waitShown("narrowed", () -> !texts(c).contains("海底捞火锅"));
        row(c.getWindow().getDecorView(), shop).performClick();
        closed(screen);
        // The chooser's result intent carries the chosen shop back to the form.
        shadowOf(a).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    static int shops(ShopSearchChooseActivity c) { return ((ListView) c.findViewById(R.id.listViewShop)).getAdapter().getCount(); }

    static void fill(SelfPointActivity a, String orderNo, String amount) {
        ((EditText) a.findViewById(R.id.orderNo)).setText(orderNo);
        ((EditText) a.findViewById(R.id.userCent)).setText(amount);
        a.findViewById(R.id.userDate).performClick();
        // The date dialog is accepted without change, which is why the date field is expected to
        // show today.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static void submit(SelfPointActivity a, String toast) throws Exception {
        a.findViewById(R.id.btn).performClick();
        // The wait ends only when the newest toast equals the expected text; an earlier toast does
        // not count.
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void submitReceiptAndSeeItInTheHistory() throws Exception {
        final SelfPointActivity a = open();
        assertTrue(texts(a).containsAll(Arrays.asList("自助积分", "上传记录")));
        // a receipt without its shop is refused by the screen
        submit(a, "请选择商户");

        chooseShop(a, "优衣", "优衣库");
        assertEquals("优衣库", text(a, R.id.shopName));
        fill(a, "T20249001", "88.567");
        // The amount is cut to two decimals, not rounded: 88.567 becomes 88.56, not 88.57.
        assertEquals("88.56", text(a, R.id.userCent));
        assertEquals(State.today(), text(a, R.id.userDate));
        submit(a, "请选择照片上传");
        // A submit refused for lack of a photo must not have reached the server, so no row exists
        // for this order number.
        assertTrue(StubServer.state().where("selfPoints", "tipCode", "T20249001").isEmpty());

        pickPhoto(a);
        submit(a, "上传成功，请等待审核");
        State.Row sp = StubServer.state().one("selfPoints", "tipCode", "T20249001");
        assertEquals("4", sp.s("storeId"));
        assertEquals("88.56", sp.s("value"));
        assertEquals(State.today(), sp.s("dateStr"));
        // The stored URL is passed as the failure message, so a wrong prefix shows the actual
        // value.
        assertTrue(sp.s("img"), sp.s("img").startsWith("http://shop.example:8080/files/image/"));
        // the form is emptied for the next receipt
        assertEquals("", text(a, R.id.shopName) + text(a, R.id.orderNo) + text(a, R.id.userCent));

        a.findViewById(R.id.title_right_button1).performClick();
        final SelfPoinHisActivity his = start(SelfPoinHisActivity.class, nextStarted(a));
        final ViewPager pager = his.findViewById(R.id.mine_event_viewpager);
        waitShown("pending", () -> texts(page(pager)).containsAll(Arrays.asList("优衣库 消费88.56元", "优衣库 消费199.00元", "审核中")));
        // The approved 268.00 receipt belongs on the 已审核 page and must not appear among the
        // pending ones.
        assertFalse(texts(page(pager)).contains("海底捞火锅 消费268.00元"));
        find(his.findViewById(R.id.mine_event_title), "已审核").performClick();
        waitShown("approved", () -> texts(page(pager)).contains("已通过,获得268积分"));
        find(his.findViewById(R.id.mine_event_title), "未通过").performClick();
        waitShown("refused", () -> texts(page(pager)).containsAll(Arrays.asList("星巴克 消费45.00元", "未通过", "小票模糊无法识别")));
    }

    @Test
    public void historyPagesKeepTheirListsWhenTheScreenIsRecreated() throws Exception {
        Session.signIn();
        ActivityController<SelfPoinHisActivity> his = screen(SelfPoinHisActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelfPoinHisActivity.class));
        // Recreating the screen replaces the activity. The pager and title are therefore looked up
        // through his.get() afterwards, so the new instance is read.
        his.recreate();
        final View pager = his.get().findViewById(R.id.mine_event_viewpager);
        find(his.get().findViewById(R.id.mine_event_title), "未通过").performClick();
        waitShown("refused", () -> texts(pager).containsAll(Arrays.asList("星巴克 消费45.00元", "小票模糊无法识别")));
    }

    /**
     * The page is the view of the fragment the adapter gives for the pager's current position.
     */
    static View page(ViewPager vp) { return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView(); }

    @Test
    public void receiptRules() throws Exception {
        final SelfPointActivity a = open();
        // the chooser finds nothing for a name no shop has; backing out leaves the shop unset
        a.findViewById(R.id.shopName).performClick();
        Intent choose = nextStarted(a);
        ActivityController<ShopSearchChooseActivity> none = screen(ShopSearchChooseActivity.class, choose);
        waitShown("all shops", () -> shops(none.get()) == 9);
        ((EditText) none.get().findViewById(R.id.search_edit)).setText("宜家");
        // With no shop matching 宜家, the empty panel replaces the list.
        assertEquals(View.VISIBLE, none.get().findViewById(R.id.nopannel).getVisibility());
        assertEquals(View.GONE, none.get().findViewById(R.id.listViewShop).getVisibility());
        none.get().findViewById(R.id.search_back).performClick();
        closed(none);
        // Backing out yields a result without data, so the form's shop stays empty.
        shadowOf(a).receiveResult(choose, shadowOf(none.get()).getResultCode(), null);
        assertEquals("", text(a, R.id.shopName));

        // a receipt of that shop that was already submitted is refused by the server
        chooseShop(a, "优衣", "优衣库");
        fill(a, "T20240002", "199");
        pickPhoto(a);
        // T20240002 is already stored on the server, so the upload is refused even though the form
        // is complete.
        submit(a, "上传失败");
        assertTrue(ShadowToast.showedToast("该小票已提交过"));
        // Exactly one row remains for this order number, which shows the refused submit added no
        // duplicate.
        assertEquals(1, StubServer.state().where("selfPoints", "tipCode", "T20240002").size());
        // A refused upload keeps the chosen shop, unlike a successful one, which empties the form.
        assertEquals("优衣库", text(a, R.id.shopName));
    }
}
