/*
 * Exercises the points mall. The Home shortcut opens the mall list, while items are opened
 * straight in the detail screen with a GoodsModel built from the state rows. Each exchange goes
 * through a points confirmation dialog and then an answer dialog, and the helpers wait on the
 * newest dialog's message rather than on timing. After each answer the tests check member 1's
 * points, the item's remaining count and the bills table, starting from 1280 points.
 */
package com.soltedor.org.malls;

import static com.soltedor.org.event.EventTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.main.MainActivity;
import com.soltedor.org.malls.mine.MyGoodDetailActivity;
import com.soltedor.org.malls.mine.MyMallsListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.State;

/** Points mall: Home "兑换" list, exchanging goods for points, my exchanges and their detail. */
@Config(qualifiers = "w360dp-h1600dp")
public class MallsTest extends AppTest {

    static int cent() {
        // Member 1's current points as stored in the state.
        return st().one("members", "id", "1").i("cent");
    }

    /** A mall item as the list hands it to the detail screen (the list itself has no backend). */
    static GoodsModel goods(String id) {
        // The store row is looked up through the goods row's storeId.
        State.Row g = st().one("goods", "couponId", id);
        State.Row s = st().one("stores", "storeId", g.s("storeId"));
        GoodsModel m = new GoodsModel();
        m.setCouponId(id);
        m.setCouponName(g.s("couponName"));
        m.setDesc(g.s("desc"));
        m.setPrice(g.s("price"));
        m.setStartTime(g.s("startTime"));
        m.setEndTime(g.s("endTime"));
        m.setStoreId(g.s("storeId"));
        m.setStoreName(State.v(s, "storeName"));
        return m;
    }

    /** The shown message dialog once its text is msg. */
    static Dialog dialog(final String msg) throws Exception {
        // This passes only when the newest dialog is showing and its cc_dialog_msg text equals msg
        // exactly, newline included. A hidden or missing dialog keeps the wait going.
        waitFor(msg, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.cc_dialog_msg);
            return t != null && msg.equals(t.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps 兑换 on the detail, confirms the points, and returns the answer's dialog. */
    static Dialog exchange(GoodDetailActivity d, String price, String answer) throws Exception {
        // coupon_buy raises the confirmation that names the price, its left button confirms, and
        // the next dialog carries the result.
        d.findViewById(R.id.coupon_buy).performClick();
        dialog("您将消费" + price + "积分\n点击确认后将扣除相应积分").findViewById(R.id.cc_dialog_btn_left).performClick();
        return dialog(answer);
    }

    @Test
    public void exchangeGoodsAndSeeMyExchanges() throws Exception {
        Session.signIn();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id._home_redeem).performClick();
        // The intent started by the Home shortcut is replayed into the mall list.
        MallsMainListActivity mall = start(MallsMainListActivity.class, nextStarted(main));
        assertTrue(texts(mall).contains("积分兑换"));
        // the first commit gives the list no address: "暂无内容" and no rows
        assertTrue(texts(mall).contains("暂无内容"));
        assertEquals(0, ((ListView) mall.findViewById(R.id.listView)).getAdapter().getCount());

        GoodDetailActivity latte = start(GoodDetailActivity.class, new Intent().putExtra("goodsModel", goods("G1")));
        assertTrue(texts(latte).containsAll(Arrays.asList("商品详情", "星巴克", "300", "星巴克中杯拿铁 积分兑换中杯拿铁一杯")));
        exchange(latte, "300", "已购买成功").findViewById(R.id.cc_dialog_btn_right).performClick();
        // 1280 minus 300 leaves 980, and the item's remaining count drops by one to 49.
        assertEquals(980, cent());
        assertEquals(49, st().one("goods", "couponId", "G1").i("remain"));

        GoodDetailActivity film = start(GoodDetailActivity.class, new Intent().putExtra("goodsModel", goods("G2")));
        exchange(film, "800", "已购买成功").findViewById(R.id.cc_dialog_btn_left).performClick();
        // 980 minus 800 leaves 180. The success dialog's left button, not its right one, leads on
        // to my exchanges, seen as the next started intent.
        assertEquals(180, cent());
        Intent mine = nextStarted(film);
        assertEquals(MyMallsListActivity.class.getName(), mine.getComponent().getClassName());

        // not enough points left for a second ticket: refused, nothing taken
        exchange(film, "800", "购买失败!");
        // 180 is below 800, so the refusal leaves both the points and G2's count of 19 unchanged.
        assertEquals(180, cent());
        assertEquals(19, st().one("goods", "couponId", "G2").i("remain"));

        final MyMallsListActivity list = start(MyMallsListActivity.class, mine);
        waitFor("my exchanges", () -> texts(list).containsAll(Arrays.asList("我的积分兑换", "万达影城电影票", "2D电影票一张", "800")));
        // The second test finds exactly one bill after only refusals, so one bill exists from the
        // start. Two latte rows here mean that bill and the exchange just made are both lattes.
        assertEquals(2, texts(list).stream().filter("星巴克中杯拿铁"::equals).count());
        row(list.getWindow().getDecorView(), "万达影城电影票").performClick();
        MyGoodDetailActivity bill = start(MyGoodDetailActivity.class, nextStarted(list));
        assertTrue(texts(bill).containsAll(Arrays.asList("积分兑换详情", "万达影城", "800", "B000003", "万达影城电影票 2D电影票一张")));
        // The film bill is looked up as B000003 and points back to G2.
        assertEquals("G2", st().one("bills", "billId", "B000003").s("couponId"));
    }

    @Test
    public void cancelledAndSoldOutExchangesTakeNothing() throws Exception {
        Session.signIn();
        GoodDetailActivity d = start(GoodDetailActivity.class, new Intent().putExtra("goodsModel", goods("G3")));
        d.findViewById(R.id.coupon_buy2).performClick();
        // coupon_buy2 raises the same confirmation, and its right button cancels.
        dialog("您将消费200积分\n点击确认后将扣除相应积分").findViewById(R.id.cc_dialog_btn_right).performClick();
        // Idling the main looper runs whatever the cancel posted, so the unchanged count of 100 is
        // not checked too early.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, st().one("goods", "couponId", "G3").i("remain"));

        st().one("goods", "couponId", "G3").put("remain", 0);
        // With the count forced to 0 the confirmed exchange is refused: points stay at 1280 and
        // the bills table keeps its single row.
        exchange(d, "200", "购买失败!");
        assertEquals(1280, cent());
        assertEquals(1, st().t("bills").size());
    }
}
