/*
 * Exercises the shop screens against the stub server: category pages with floor and type filters,
 * shop detail actions, search with hot shops and history, and the local search-history store. The
 * helpers find the pager page that is showing, climb from a text to the list row holding it, and
 * retry a filter popup until the wanted option has loaded. Most checks wait for text to appear,
 * because categories, shops and filter options arrive from the server after the screen starts. The
 * tests only read server rows or trim them to set up a case.
 */
package com.soltedor.org.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.base.model.pub.PubModel;
import com.soltedor.org.db.DBConfig;
import com.soltedor.org.discount.model.DiscountModel;
import com.soltedor.org.pack.PackCouponDetailActivity;
import com.soltedor.org.shop.model.ShopModel;
import com.soltedor.org.Session;
import com.soltedor.org.shop.activity.ShopMainActivity;
import com.soltedor.org.shop.photo.ShopPhotoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import qqkj.qqkj_library.network.parser.json.JsonUtil;
import server.StubServer;

/** Shops: browse by category, detail, search. */
@Config(qualifiers = "w360dp-h1600dp")
public class ShopTest extends AppTest {

    /** The page of the shop pager that is showing. */
    static View page(ShopMainActivity a) {
        // The pager has no adapter until the categories have arrived, so null is returned until
        // then.
        ViewPager vp = a.findViewById(R.id.coupon_viewpager);
        // the pages come with the categories, from the server
        return vp.getAdapter() == null ? null : ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
    }

    /** Taps the list row that shows the text and returns the screen it opens. */
    static Intent tapRow(android.app.Activity a, View root, String text) {
        // The climb stops at the direct child of a RecyclerView or AbsListView, so the click lands
        // on the row and not on the inner text view. The text must lie inside such a list.
        View v = find(root, text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView) && !(v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        // The returned intent is the screen that the row click started.
        return nextStarted(a);
    }

    static void waitToast(String text) throws Exception {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens filter tab (r1..r4) of the showing page and picks the option with that name, once its options have come. */
    static void filter(ShopMainActivity a, int tabId, String option) throws Exception {
        // One-element arrays hold the list and index found inside the lambda, which can only
        // capture effectively final locals.
        final ListView[] lv = {null};
        final int[] at = {-1};
        waitFor(option + " offered", () -> {
            PopupWindow open = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Any popup still open is closed before the tab is tapped again, so each attempt opens
            // a fresh popup.
            if (open != null && open.isShowing()) open.dismiss();
            page(a).findViewById(tabId).performClick();
            // Idling for one second gives the tab time to load its options and show the popup.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (pop == null || !pop.isShowing()) return false;
            lv[0] = pop.getContentView().findViewById(R.id.list_view);
            for (int i = 0; i < lv[0].getAdapter().getCount(); i++) {
                // at keeps the last index whose name matches. It stays -1 until some option
                // matches, which makes the wait try again.
                if (((PubModel) lv[0].getAdapter().getItem(i)).getName().equals(option)) at[0] = i;
            }
            return at[0] >= 0;
        });
        // The matched position is used as both the position and the id of the click.
        lv[0].performItemClick(null, at[0], at[0]);
    }

    @Test
    public void browseByCategoryFloorAndType() throws Exception {
        final ShopMainActivity a = start(ShopMainActivity.class, null);
        waitFor("food shops", () -> texts(page(a)).containsAll(Arrays.asList("海底捞火锅", "星巴克", "必胜客", "喜茶")));
        assertFalse(texts(page(a)).contains("优衣库"));
        assertTrue(texts(a).containsAll(Arrays.asList("美食", "购物", "娱乐", "生活服务")));

        // Filters stack: this floor filter stays in force when the type filter is applied below.
        filter(a, R.id.r2, "3F");
        waitFor("3F food", () -> texts(page(a)).contains("3F") && !texts(page(a)).contains("星巴克"));
        assertTrue(texts(page(a)).containsAll(Arrays.asList("海底捞火锅", "必胜客")));
        assertFalse(texts(page(a)).contains("喜茶"));

        // nothing new on 3F: the list empties and shows its placeholder
        filter(a, R.id.r4, "新店开业");
        waitFor("no shop", () -> !texts(page(a)).contains("海底捞火锅"));
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.img).getVisibility());

        find(a.getWindow().getDecorView(), "购物").performClick();
        waitFor("shopping page", () -> texts(page(a)).containsAll(Arrays.asList("优衣库", "Apple授权店")));
        filter(a, R.id.r2, "1F");
        waitFor("1F shopping", () -> !texts(page(a)).contains("优衣库"));
        assertTrue(texts(page(a)).contains("Apple授权店"));
    }

    @Test
    public void shopDetailCouponsFavouriteCallShareAlbum() throws Exception {
        Session.signIn();
        final ShopMainActivity m = start(ShopMainActivity.class, null);
        waitFor("food shops", () -> texts(page(m)).contains("海底捞火锅"));
        Intent open = tapRow(m, page(m), "海底捞火锅");
        assertEquals(ShopDetailActivity.class.getName(), open.getComponent().getClassName());
        final ShopDetailActivity d = start(ShopDetailActivity.class, open);
        waitFor("store coupons", () -> texts(d).contains("海底捞50元代金券"));
        assertTrue(texts(d).containsAll(Arrays.asList("海底捞火锅", "10:00-22:00", "地址:3F-301", "会员就餐享9折", "2")));

        // member 1 already keeps this shop: the star takes it out, a second tap puts it back
        final ImageView star = d.findViewById(R.id.title_right_imageView1);
        // The star is tapped only after it has a click listener, so the first tap acts on the
        // loaded favourite state.
        waitFor("favourite state", star::hasOnClickListeners);
        star.performClick();
        waitToast("已取消收藏");
        // After the first tap, member 1 no longer has a collects row for store 1.
        assertEquals(null, StubServer.state().one("collects", "memberId", "1", "kind", "store", "targetId", "1"));
        star.performClick();
        waitToast("收藏成功");
        assertNotNull(StubServer.state().one("collects", "memberId", "1", "kind", "store", "targetId", "1"));

        d.findViewById(R.id.phone).performClick();
        // Without CALL_PHONE the tap only shows a hint and starts no call.
        assertEquals("请先在设置中打开呼叫权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        d.findViewById(R.id.phone).performClick();
        Intent call = nextStarted(d);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008107107", call.getDataString());

        d.findViewById(R.id.title_right_imageView2).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.btn_action1).performClick();
        // Sharing through the first action button needs WeChat, which the test device lacks, so a
        // hint is shown.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        d.findViewById(R.id.shop_photo_num_rel).performClick();
        Intent album = nextStarted(d);
        // The album is opened with shop 1's id, the id of 海底捞火锅.
        assertEquals("1", album.getStringExtra("shopId"));
        final ShopPhotoActivity p = start(ShopPhotoActivity.class, album);
        waitFor("photos", () -> texts(p).containsAll(Arrays.asList("招牌毛肚", "用餐环境")));

        // a shop without phone number and without sharing
        final ShopDetailActivity tea = start(ShopDetailActivity.class, tapRow(m, page(m), "喜茶"));
        waitFor("favourite state", () -> tea.findViewById(R.id.title_right_imageView1).hasOnClickListeners());
        // The share button is hidden for this shop.
        assertEquals(View.GONE, tea.findViewById(R.id.title_right_imageView2).getVisibility());
        tea.findViewById(R.id.phone).performClick();
        assertEquals("商户电话为空", ShadowToast.getTextOfLatestToast());
        tea.finish();
        assertTrue(tea.isFinishing());
    }

    @Test
    public void shopDetailOpensFromACouponByTheShopId() throws Exception {
        Session.signIn();
        // The coupon model is built from JSON holding only codeId '1'. The detail screen loads
        // everything else itself.
        DiscountModel held = JsonUtil.getIns()._get_json_to_object(new JSONObject("{codeId:'1'}"), DiscountModel.class);
        final PackCouponDetailActivity c = start(PackCouponDetailActivity.class, new Intent().putExtra("discountModel", held));
        waitFor("coupon", () -> texts(c).contains("券码 886600000001"));
        find(c.getWindow().getDecorView(), "店铺详情").performClick();
        final ShopDetailActivity d = next(c, ShopDetailActivity.class);
        waitFor("the store", () -> texts(d).containsAll(Arrays.asList("海底捞火锅", "地址:3F-301", "海底捞50元代金券")));
    }

    @Test
    public void searchByKeywordHotListAndHistory() throws Exception {
        final ShopSearchActivity a = start(ShopSearchActivity.class, null);
        final TextView hot1 = a.findViewById(R.id.btn1);
        waitFor("hot shops", () -> "海底捞火锅".equals(hot1.getText().toString()));
        assertEquals("喜茶", ((TextView) a.findViewById(R.id.btn6)).getText().toString());
        // The history section stays hidden while no search has been saved.
        assertEquals(View.GONE, a.findViewById(R.id.search_rel_his).getVisibility());

        ((EditText) a.findViewById(R.id.search_edit)).setText("美食");
        final View results = a.findViewById(R.id.listViewShop);
        waitFor("results", () -> texts(results).containsAll(Arrays.asList("海底捞火锅", "星巴克", "必胜客", "喜茶", "商户类型:美食")));
        // While results are shown, the hot-shop layout is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.shop_search_layout).getVisibility());
        assertFalse(texts(results).contains("优衣库"));

        Intent open = tapRow(a, results, "星巴克");
        assertEquals("星巴克", ((ShopModel) open.getParcelableExtra("shopInfo")).storeName);
        a.findViewById(R.id.btn6).performClick();
        // btn6 opens the sixth hot shop, 喜茶, whose storeId is 8.
        assertEquals("8", ((ShopModel) nextStarted(a).getParcelableExtra("shopInfo")).storeId);
        // a second tap within a second is let go with a hint
        a.findViewById(R.id.btn1).performClick();
        // The btn1 tap comes within a second of the btn6 tap, so it is refused with a hint and no
        // screen starts.
        assertEquals("亲~~点慢一些...", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));

        ((EditText) a.findViewById(R.id.search_edit)).setText("");
        assertEquals(View.VISIBLE, a.findViewById(R.id.shop_search_layout).getVisibility());
        final ShopSearchActivity again = start(ShopSearchActivity.class, null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_rel_his).getVisibility());
        // History is newest first. 星巴克 was opened from the results, then 喜茶 from btn6, and the
        // refused btn1 tap saved nothing.
        assertEquals(Arrays.asList("喜茶", "星巴克"), texts(again.findViewById(R.id.listView)));
        // Sleeping past one second keeps the delete tap from being refused as too fast.
        Thread.sleep(1100);
        again.findViewById(R.id.delete).performClick();
        // The left dialog button confirms the deletion, which empties both the view and the stored
        // list.
        ShadowDialog.getLatestDialog().findViewById(R.id.cc_dialog_btn_left).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.search_rel_his).getVisibility());
        assertTrue(DBConfig.INSTANCE.getShopSearchList_2().isEmpty());
    }

    @Test
    public void hotListWithFewerThanSixShops() throws Exception {
        List<server.State.Row> stores = StubServer.state().t("stores");
        // All but the first three stores are removed from the stub's table before the screen
        // loads.
        stores.subList(3, stores.size()).clear();
        final ShopSearchActivity a = start(ShopSearchActivity.class, null);
        final TextView hot1 = a.findViewById(R.id.btn1);
        waitFor("hot shops", () -> !"热门商户".equals(hot1.getText().toString()));
        // With only three stores, the sixth hot button keeps its placeholder text.
        assertEquals("热门商户", ((TextView) a.findViewById(R.id.btn6)).getText().toString());
    }

    @Test
    public void searchHistoryKeepsTenNewestFirst() {
        for (int i = 1; i <= 11; i++) {
            ShopModel m = new ShopModel();
            m.storeId = "" + i;
            m.storeName = "店" + i;
            // Eleven shops with ids 1 to 11 are added in order.
            DBConfig.INSTANCE.addShopSearchList(m);
        }
        ShopModel again = new ShopModel();
        again.storeId = "5";
        again.storeName = "店5";
        // Adding shop 5 again moves it to the front and adds no second entry.
        DBConfig.INSTANCE.addShopSearchList(again);
        List<ShopModel> list = DBConfig.INSTANCE.getShopSearchList_2();
        assertEquals(10, list.size());
        assertEquals("5", list.get(0).storeId);
        assertEquals("11", list.get(1).storeId);
        // Trace: newest first the list is 5, 11, 10, 9, 8, 7, 6, 4, 3, 2. It is capped at ten, so
        // shop 1, the oldest, is gone.
        assertEquals("2", list.get(9).storeId);
    }
}
