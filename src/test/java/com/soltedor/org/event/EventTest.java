/*
 * Robolectric tests of the event and promotion screens, reached through the main screen's Events
 * and Mine tabs and checked against the stub server's tables. Helpers find list rows, fragments,
 * the title bar and the intent a tap started, and the tests then launch that intent themselves.
 * The shake test puts Bluetooth LE, an enabled adapter and an accelerometer in place before its
 * screen starts. It then runs the beacon service by hand, feeds it a built iBeacon advertisement
 * and fakes shakes with sensor events. Other tests cover sign-ups, favourites on web promotions,
 * share rewards sent by broadcast, the favourites screen's edit mode and the member's own events.
 */
package com.soltedor.org.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.base.circle.model.CcShareModel;
import com.soltedor.org.base.circle.view.title.CcTitleLayout;
import com.soltedor.org.collection.MineCollocetionActivity;
import com.soltedor.org.collection.fragment.CollectionCouponFragment;
import com.soltedor.org.collection.fragment.CollectionEventFragment;
import com.soltedor.org.collection.fragment.CollectionShopFragment;
import com.evvivo.samples.service.BeaconService;
import com.soltedor.org.event.mine.MineEventActivity;
import com.soltedor.org.event.shake.ShakeBleActivity;
import com.soltedor.org.event.turntable.TurnTableWebActivity;
import com.soltedor.org.pack.CouponPackPaperListActivity;
import com.soltedor.org.event.model.EventModel;
import com.soltedor.org.main.MainActivity;
import com.soltedor.org.main.fragment.EventListFrament;
import com.soltedor.org.web.NoShareWebActivity;
import com.soltedor.org.web.ShareWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.Arrays;
import java.util.List;

import server.State;
import server.StubServer;

/** Events and promotions: list, detail, web pages, lucky wheel, shake, my events, favourites. */
public class EventTest extends AppTest {

    /** The list row that holds the view showing text. */
    public static View row(View root, String text) {
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        return v;
    }

    static boolean collected(String kind, String id) {
        // A favourite counts as present when member 1 has a collects row with that kind and target
        // id.
        return StubServer.state().one("collects", "memberId", "1", "kind", kind, "targetId", id) != null;
    }

    public static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        // Returns the first fragment of the class among those the support manager currently holds,
        // or null when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    static CcTitleLayout title(android.app.Activity a) {
        return a.findViewById(R.id.titleLayout);
    }
    /** What a button of the main screen's Mine tab opens. */
    static Intent fromMine(int button) {
        // Starts a fresh main screen for each call, so the returned intent comes only from these
        // two taps.
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id._home_mine).performClick();
        main.findViewById(button).performClick();
        return nextStarted(main);
    }

    /** The Events tab of the main screen, once its list shows. */
    static View eventsTab(MainActivity main) throws Exception {
        main.findViewById(R.id._home_activites).performClick();
        final View list = fragment(main, EventListFrament.class).getView();
        // The fragment is looked up after the tab tap, and two known event names must show before
        // any row is tapped.
        waitShown("event list", () -> texts(list).contains("周末亲子烘焙") && texts(list).contains("会员答谢音乐会"));
        return list;
    }

    /** What tapping the event on the Events tab opens. */
    static Intent openEvent(String name) throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        row(eventsTab(main), name).performClick();
        return nextStarted(main);
    }

    static String loadedUrl(android.app.Activity a) {
        // Reads the last URL the shadowed WebView was asked to load; Robolectric fetches no page.
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
    }

    /**
     * A ListView only creates rows that fit on screen, so the tall screen keeps rows further down
     * available for lookup by text.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void browseEventsAndOpenOne() throws Exception {
        Session.signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        View list = eventsTab(main);
        assertTrue(texts(list).containsAll(Arrays.asList("幸运大转盘", "摇一摇赢好礼", "春季美食节")));
        // an event without a web page opens the native detail, one with a page the web detail
        row(list, "周末亲子烘焙").performClick();
        Intent next = nextStarted(main);
        // An event without a page arrives as a parcelled EventModel extra, while one with a page
        // passes its proId and url as strings.
        assertEquals(EventDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((EventModel) next.getParcelableExtra("EventModel")).getProId());
        row(list, "商场周年庆").performClick();
        next = nextStarted(main);
        assertEquals(EventDetailsWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("proId"));
        assertEquals("http://shop.example:8080/pages/anniversary.html", next.getStringExtra("url"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void signUpForAnEventOnlyOnce() throws Exception {
        Session.signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        row(eventsTab(main), "会员答谢音乐会").performClick();
        Intent open = nextStarted(main);
        EventDetailsActivity d = start(EventDetailsActivity.class, open);
        assertTrue(texts(d).contains("4F多功能厅"));
        EditText name = d.findViewById(R.id.eventdetails_editname);
        EditText phone = d.findViewById(R.id.eventdetails_editphone);
        View button = d.findViewById(R.id.eventdetails_button);
        // the form is checked before anything is sent
        button.performClick();
        // The empty name is reported before the phone is looked at.
        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        phone.setText("1380000");
        button.performClick();
        // 1380000 has seven digits, so the phone check rejects it.
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        // No applies row exists for event 5 yet, so neither rejected form reached the server.
        assertEquals(0, StubServer.state().where("applies", "proId", "5").size());

        phone.setText(Session.PHONE);
        button.performClick();
        // The screen closes once the sign-up succeeds, and the toast is read only after that.
        waitFor("signed up", d::isFinishing);
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubServer.state().where("applies", "proId", "5", "memberId", "1").size());

        // opened again, the screen shows the sign-up; a second one is refused by the server
        final EventDetailsActivity again = start(EventDetailsActivity.class, open);
        final Button b = again.findViewById(R.id.eventdetails_button);
        // The reopened screen shows the stored sign-up: the button is relabelled and the stored
        // name fills the form.
        waitFor("already signed up", () -> "已报名".equals(b.getText().toString()));
        assertEquals("张三", ((EditText) again.findViewById(R.id.eventdetails_editname)).getText().toString());
        b.performClick();
        waitFor("refused", () -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // The refusal leaves the screen open and keeps one applies row for event 5.
        assertEquals(1, StubServer.state().where("applies", "proId", "5").size());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void webPromotionFavouriteOnAndOff() throws Exception {
        Session.signIn();
        final EventDetailsWebActivity a = start(EventDetailsWebActivity.class, openEvent("商场周年庆"));
        final CcTitleLayout t = title(a);
        // The favourite icon gets its listener only once the favourite state has loaded, so the
        // test waits for it before tapping.
        waitFor("favourite state", () -> t.title_right_imageView1.hasOnClickListeners());
        t.title_right_imageView1.performClick();
        // The first tap adds a collects row for promotion 8, the page opened above, and the second
        // tap removes it.
        waitFor("favourite added", () -> collected("promotion", "8"));
        waitFor("toast", () -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        t.title_right_imageView1.performClick();
        waitFor("favourite removed", () -> !collected("promotion", "8"));
        // The stub already holds a favourite for promotion 1, and removing promotion 8 leaves it
        // in place.
        assertTrue(collected("promotion", "1"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void sharedPromotionGivesAnExtraChance() throws Exception {
        Session.signIn();
        // a web promotion page that may be shared opens with the event's share text
        Intent open = openEvent("砸金蛋");
        // The share text travels in the CcShareModel extra of the intent that opens the page.
        assertEquals("分享再得一次砸蛋机会", ((CcShareModel) open.getParcelableExtra("ccShareModel")).getShareDesc());
        final ShareWebActivity a = start(ShareWebActivity.class, open);
        assertEquals("砸金蛋", title(a).title_text.getText().toString());
        assertEquals("http://shop.example:8080/pages/egg.html", loadedUrl(a));
        title(a).title_right_imageView2.performClick();
        // turnChances is read after tapping share and before the broadcast, so the expected rise
        // of one is counted from this point.
        final int before = StubServer.state().member("1").i("turnChances");
        // the share SDK's callback reports a finished share with this broadcast
        a.sendBroadcast(new Intent("TurnTableWebActivity"));
        waitFor("extra chance", () -> StubServer.state().member("1").i("turnChances") == before + 1);
        // The reward is logged as a single shares row of kind turntable for member 1.
        assertEquals(1, StubServer.state().where("shares", "memberId", "1", "kind", "turntable").size());

        // one that may not be shared opens without the share icon
        NoShareWebActivity n = start(NoShareWebActivity.class, openEvent("新店开业抢先看"));
        assertEquals("http://shop.example:8080/pages/newstore.html", loadedUrl(n));
        assertEquals(View.GONE, title(n).title_right_imageView2.getVisibility());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void luckyWheelFavouriteShareAndCouponPack() throws Exception {
        Session.signIn();
        final TurnTableWebActivity a = start(TurnTableWebActivity.class, openEvent("幸运大转盘"));
        assertEquals("http://shop.example:8080/pages/turntable.html", loadedUrl(a));
        final CcTitleLayout t = title(a);
        waitFor("favourite state", () -> t.title_right_imageView1.hasOnClickListeners());
        t.title_right_imageView1.performClick();
        waitFor("favourite added", () -> collected("promotion", "2"));

        // share: the share text comes from the server, a finished share gives one more chance
        t.title_right_imageView2.performClick();
        // The application shadow records the latest PopupWindow shown, which here is the share
        // popup.
        waitFor("share popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        final int before = StubServer.state().member("1").i("turnChances");
        a.sendBroadcast(new Intent("TurnTableWebActivity"));
        waitFor("extra chance", () -> StubServer.state().member("1").i("turnChances") == before + 1);

        a.findViewById(R.id.shake_coupon).performClick();
        Intent next = nextStarted(a);
        assertEquals(CouponPackPaperListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void shakeNearABeaconWinsACouponOncePerDay() throws Exception {
        Session.signIn();
        Intent open = openEvent("摇一摇赢好礼");
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices(); // the main screen's step counter
        // Bluetooth LE support, an enabled adapter and a registered accelerometer are all in place
        // before the screen is started.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        final ShakeBleActivity a = start(ShakeBleActivity.class, open);
        State.Row e = StubServer.state().one("events", "proId", "3");
        // The event time shown is the stub event's startTime and endTime joined by the dash
        // string.
        assertEquals(e.s("startTime") + "——" + e.s("endTime"), ((TextView) a.findViewById(R.id.event_time)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.shake_share).getVisibility());
        final TextView desc = a.findViewById(R.id.desc);

        // no beacon heard yet
        shake(sm, acc);
        waitFor("nothing found", () -> "未查找到BEACON设备".equals(desc.getText().toString()));

        // the beacon service the screen started hears beacon minor 1001 of the mall (major 10001)
        Intent started = shadowOf(app).getNextStartedService();
        // The clear left only what the shake screen started, so the next started service is the
        // beacon service.
        assertEquals(BeaconService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is created and given
        // its start command here, with flags 0 and start id 1.
        Robolectric.buildService(BeaconService.class, started).create().startCommand(0, 1);
        // The single LE scan callback receives no device, RSSI -60 and an advertisement for major
        // 10001, minor 1001.
        shadowOf(bt).getSingleLeScanCallback().onLeScan(null, -60, beacon(10001, 1001));
        // Codes are counted before the shake, so the prize shows up as exactly one new userCoupons
        // row.
        int codes = StubServer.state().where("userCoupons", "memberId", "1").size();
        shake(sm, acc);
        waitFor("prize", () -> "恭喜获得星巴克饮品8折券".equals(dialogText()));
        assertEquals(codes + 1, StubServer.state().where("userCoupons", "memberId", "1").size());

        // same beacon, same day: the server refuses
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Thread.sleep(1600); // the service reports the beacons it hears at most every 1.5 s
        // The same advertisement is heard again after the pause, so the second shake reports the
        // same beacon.
        shadowOf(bt).getSingleLeScanCallback().onLeScan(null, -60, beacon(10001, 1001));
        shake(sm, acc);
        waitFor("refused", () -> "今天已经摇过了,明天再来吧".equals(dialogText()));
        // After both shakes, member 1 has a single code with source shake.
        assertEquals(1, StubServer.state().where("userCoupons", "memberId", "1", "source", "shake").size());
    }

    static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Joins every text in the dialog with bars and strips the confirm label along with one bar
        // beside it: for texts A and 确定 the join A|确定 becomes A. Returns null when no dialog is
        // showing.
        return d == null || !d.isShowing() ? null : String.join("|", texts(d.getWindow().getDecorView())).replaceAll("\\|?确定\\|?", "");
    }

    /** Shakes the phone: the accelerometer swings hard back and forth on every axis a few times. */
    static void shake(SensorManager sm, Sensor acc) {
        // Timestamps start from the current elapsed-realtime nanoseconds and grow by 300 per
        // event.
        long ts = SystemClock.elapsedRealtimeNanos();
        for (int i = 0; i < 10; i++) {
            // Even events carry +20 and odd ones -20 on all three axes, ten events in all, so the
            // direction flips nine times.
            float x = i % 2 == 0 ? 20f : -20f;
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{x, x, x}).setTimestamp(ts + i * 300L).build());
        }
        // Running the main looper two seconds ahead lets any delayed work the shake started finish
        // before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** An iBeacon advertisement: flags, then Apple's manufacturer data 02 15, UUID, major, minor, tx power. */
    static byte[] beacon(int major, int minor) {
        // Thirty bytes: 9 of header, 16 of UUID, 2 each for major and minor, and 1 for tx power.
        byte[] b = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, b, 0, head.length);
        // The UUID bytes run 0xa0 to 0xaf in order.
        for (int i = 0; i < 16; i++) b[9 + i] = (byte) (0xa0 + i);
        // Major and minor are stored big-endian. 10001 is 39 × 256 + 17, so b[25] is 39 and b[26]
        // is 17. Minor 1001 gives 3 and 233, and 233 is stored as the byte -23.
        b[25] = (byte) (major >> 8); b[26] = (byte) major;
        b[27] = (byte) (minor >> 8); b[28] = (byte) minor;
        b[29] = (byte) -59;
        return b;
    }

    @Test
    public void favouritesByKindAndUnfavouriteInEditMode() throws Exception {
        Session.signIn();
        // Promotion 3 and coupon 1 are added as favourites of member 1 alongside those the stub
        // already holds.
        StubServer.state().add("collects", "collectId", 20, "memberId", 1, "kind", "promotion", "targetId", "3", "addTime", State.now());
        StubServer.state().add("collects", "collectId", 21, "memberId", 1, "kind", "coupon", "targetId", "1", "addTime", State.now());
        final MineCollocetionActivity a = start(MineCollocetionActivity.class, fromMine(R.id._mine_collect_btn));
        final View root = a.getWindow().getDecorView();
        // The three tab views are taken up front and searched after each tab switch.
        final View shops = fragment(a, CollectionShopFragment.class).getView();
        final View events = fragment(a, CollectionEventFragment.class).getView();
        final View coupons = fragment(a, CollectionCouponFragment.class).getView();
        waitFor("shops", () -> texts(shops).contains("海底捞火锅") && texts(shops).contains("万达影城"));
        find(root, "优惠券").performClick();
        waitFor("coupons", () -> texts(coupons).contains("星巴克饮品8折券") && texts(coupons).contains("海底捞50元代金券"));
        find(root, "活动").performClick();
        waitFor("events", () -> texts(events).contains("周末亲子烘焙") && texts(events).contains("摇一摇赢好礼"));

        // edit mode: confirming with nothing checked sends nothing
        Button edit = title(a).title_right_button1;
        // The title button toggles edit mode. Entering relabels it, and confirming with nothing
        // checked relabels it back and leaves both promotion favourites in place.
        edit.performClick();
        assertEquals("确定", edit.getText().toString());
        edit.performClick();
        assertEquals("删除", edit.getText().toString());
        assertTrue(collected("promotion", "1") && collected("promotion", "3"));

        edit.performClick();
        // Checking the row for promotion 1 and confirming removes only that favourite; promotion 3
        // and store 1 remain.
        row(events, "周末亲子烘焙").performClick();
        edit.performClick();
        waitFor("unfavourited", () -> !collected("promotion", "1"));
        waitFor("list updated", () -> !texts(events).contains("周末亲子烘焙"));
        assertTrue(texts(events).contains("摇一摇赢好礼"));
        assertTrue(collected("promotion", "3"));
        assertTrue(collected("store", "1"));
    }

    @Test
    public void myEventsOngoingAndFinished() throws Exception {
        Session.signIn();
        // The seeded sign-up for event 5 puts that event on the ongoing tab and sets the apply
        // flag in its detail.
        StubServer.state().add("applies", "id", 9, "memberId", 1, "proId", "5", "name", "张三", "linkPhone", Session.PHONE, "regTime", State.now());
        final MineEventActivity a = start(MineEventActivity.class, fromMine(R.id._mine_activites_btn));
        List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
        // The first fragment is taken as the ongoing tab and the second as the finished tab, in
        // the fragment manager's order.
        final View ongoing = tabs.get(0).getView(), over = tabs.get(1).getView();
        waitFor("ongoing", () -> texts(ongoing).contains("周末亲子烘焙") && texts(ongoing).contains("会员答谢音乐会"));
        assertFalse(texts(ongoing).contains("春季美食节"));

        find(a.getWindow().getDecorView(), "已结束").performClick();
        waitFor("finished", () -> texts(over).contains("春季美食节"));
        assertFalse(texts(over).contains("周末亲子烘焙"));

        // a row opens the event's own detail screen
        row(ongoing, "会员答谢音乐会").performClick();
        Intent next = nextStarted(a);
        assertEquals(EventDetailsActivity.class.getName(), next.getComponent().getClassName());
        EventModel e = next.getParcelableExtra("EventModel");
        assertEquals("5", e.getProId());
        // The apply flag is true because of the sign-up seeded for event 5.
        assertTrue(e.getApply());
    }
}
