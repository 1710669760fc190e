/*
 * Robolectric tests of the coupon screens, run on a 360 by 1600 dp screen and driven through their
 * views. Each change is confirmed in the stub server's tables through st(). One test goes from the
 * coupon centre's pager to a coupon's detail, favourites it, claims it and checks stock and
 * refusals. openPayment carries a paid flash-sale coupon to the payment screen. Three tests share
 * it: one for an unpaid order, one for an order paid through a shadowed Alipay task, and one for
 * the payment-method switch. Other tests cover the wallet tabs and older wallet and detail
 * screens, a detail reacting to push broadcasts, and the older discount detail's grab flow.
 */
package com.soltedor.org.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.alipay.sdk.app.PayTask;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.discount.DisCountPayMentActivity;
import com.soltedor.org.discount.DiscountDetailActivity;
import com.soltedor.org.discount.DiscountListActivity;
import com.soltedor.org.discount.model.DiscountModel;
import com.soltedor.org.pack.CouponPackPaperListActivity;
import com.soltedor.org.pack.PackCouponDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import server.State;

/** Coupons: centre, flash sale, wallet, detail, push update, legacy detail. */
@Config(qualifiers = "w360dp-h1600dp")
public class CouponTest extends AppTest {

    /** The list row (child of the list) that shows the text. */
    static View row(View root, String text) {
        // Fails the test, with the text as its message, when no view shows the text.
        View v = find(root, text);
        assertNotNull(text, v);
        // Climbs until the next parent is a RecyclerView or an AbsListView. The returned view is
        // therefore the list's direct child that holds the text, and that row's own buttons can be
        // found in it by id.
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView) && !(v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown page of a pager. */
    static View page(Activity a, int pagerId) {
        ViewPager vp = a.findViewById(pagerId);
        // Asks the adapter for the fragment at the current position and returns that fragment's
        // view, so searches through it stay within the shown tab.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
    }

    static void waitToast(final String text) throws Exception {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog waitDialog(final String msg) throws Exception {
        // The condition needs the latest dialog to be showing with a cc_dialog_msg TextView whose
        // text equals the message; a dialog without that view never matches.
        waitFor(msg, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.cc_dialog_msg);
            return t != null && msg.equals(t.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The member's coupon codes of one coupon. */
    static List<State.Row> codes(String couponId) {
        // Member id 1 is the member the signed-in tests act as. Each matching userCoupons row is
        // one code that member holds for the coupon.
        return st().where("userCoupons", "memberId", "1", "couponId", couponId);
    }

    @Test
    public void couponCentreClaimAndFavourite() throws Exception {
        Session.signIn();
        final CouponMainActivity a = start(CouponMainActivity.class, null);
        // All four names must be on the first page before anything is tapped, which also shows the
        // page's list has loaded.
        waitFor("popular coupons", () -> texts(page(a, R.id.coupon_viewPager)).containsAll(
                Arrays.asList("海底捞50元代金券", "星巴克饮品8折券", "必胜客满100减30", "屈臣氏10元券")));
        assertFalse("paid coupons are in the flash sale", texts(page(a, R.id.coupon_viewPager)).contains("万达影城2D电影票"));
        find(a.getWindow().getDecorView(), "全部优惠券").performClick();
        // Tapping the label moves the pager to index 2, the third page. The check also needs a
        // known coupon on that page, so it is not met before that page's list has loaded.
        waitFor("all page", () -> ((ViewPager) a.findViewById(R.id.coupon_viewPager)).getCurrentItem() == 2
                && texts(page(a, R.id.coupon_viewPager)).contains("必胜客满100减30"));

        row(page(a, R.id.coupon_viewPager), "必胜客满100减30").findViewById(R.id.counpon_listfragment_use).performClick();
        Intent open = nextStarted(a);
        final CouponFragmentInformationActivity d = start(CouponFragmentInformationActivity.class, open);
        assertTrue(texts(d).containsAll(Arrays.asList("必胜客", "地址：3F-310", "满100.0减30.0元", "50")));
        // The favourite icon gets its click listener only once the favourite state has arrived;
        // performClick on it before that would do nothing.
        waitFor("favourite state", () -> d.findViewById(R.id.title_right_imageView1).hasOnClickListeners());
        d.findViewById(R.id.title_right_imageView1).performClick();
        waitToast("已收藏");
        // The favourite is stored as a collects row of kind coupon whose target id is 3, the same
        // id whose codes and stock are checked below.
        assertNotNull(st().one("collects", "memberId", "1", "kind", "coupon", "targetId", "3"));

        d.findViewById(R.id.coupon_informationfragmen__textbutton).performClick();
        waitToast("领取优惠券成功");
        // A successful claim closes the detail, adds exactly one code for coupon 3 and leaves its
        // remainTotal at 49.
        assertTrue(d.isFinishing());
        assertEquals(1, codes("3").size());
        assertEquals(49, st().one("coupons", "couponId", "3").i("remainTotal"));

        // the same coupon again while the first is unused, and a coupon out of stock
        final CouponFragmentInformationActivity again = start(CouponFragmentInformationActivity.class, open);
        // Reusing the first intent reopens coupon 3, and the server refuses because the code just
        // claimed is still unused.
        again.findViewById(R.id.coupon_informationfragmen__textbutton).performClick();
        waitToast("您已领取过该券,请使用后再领");
        row(page(a, R.id.coupon_viewPager), "屈臣氏10元券").findViewById(R.id.counpon_listfragment_use).performClick();
        // The out-of-stock coupon is checked below as id 7: it gains no code, and coupon 3 still
        // has its single code.
        final CouponFragmentInformationActivity empty = start(CouponFragmentInformationActivity.class, nextStarted(a));
        empty.findViewById(R.id.coupon_informationfragmen__textbutton).performClick();
        waitToast("库存不足");
        assertEquals(1, codes("3").size());
        assertTrue(codes("7").isEmpty());
    }

    /** The coupon detail the payment screen was opened from. */
    CouponFragmentInformationActivity detail;

    /** Home "秒杀" list -> coupon detail "立即抢购" -> the payment screen of the film ticket. */
    DisCountPayMentActivity openPayment() throws Exception {
        Session.signIn();
        // couponType 2 opens the flash-sale list, and a free coupon from the centre must not be in
        // it.
        final DiscountListActivity a = start(DiscountListActivity.class, new Intent().putExtra("couponType", 2));
        waitFor("flash sale", () -> texts(a).containsAll(Arrays.asList("万达影城2D电影票", "喜茶买一送一", "现价:¥19.9")));
        assertFalse(texts(a).contains("海底捞50元代金券"));
        row(a.getWindow().getDecorView(), "万达影城2D电影票").findViewById(R.id.counpon_listfragment_use).performClick();
        final CouponFragmentInformationActivity d = start(CouponFragmentInformationActivity.class, nextStarted(a));
        // Kept so the paid test can check that the detail closes too. JUnit creates a new test
        // instance per test method, so the field does not carry over between tests.
        detail = d;
        TextView buy = d.findViewById(R.id.coupon_informationfragmen__textbutton);
        // On a coupon that is bought, the detail's action button reads as a buy button and starts
        // the payment screen.
        assertEquals("立即抢购", buy.getText().toString());
        buy.performClick();
        Intent pay = nextStarted(d);
        assertEquals(DisCountPayMentActivity.class.getName(), pay.getComponent().getClassName());
        final DisCountPayMentActivity p = start(DisCountPayMentActivity.class, pay);
        assertTrue(texts(p).containsAll(Arrays.asList("万达影城2D电影票", "¥19.9")));
        return p;
    }

    @Test
    public void flashSaleOrderStaysUnpaid() throws Exception {
        final DisCountPayMentActivity p = openPayment();
        // Without the PaidTask shadow, submitting reports the payment as unfinished and the screen
        // stays open.
        p.findViewById(R.id.payment_second_button).performClick();
        waitToast("支付未完成（本版本不含支付宝支付）");
        assertFalse(p.isFinishing());
        State.Row order = st().one("couponOrders", "memberId", "1", "couponId", "5");
        assertNotNull(order);
        // The order row is still written. Its amount is in cents, so ¥19.9 gives 1990, and since
        // its state is not 1, no code for coupon 5 is issued.
        assertEquals(1990, order.i("amount"));
        assertTrue(order.i("state") != 1);
        assertTrue("no coupon without payment", codes("5").isEmpty());
    }

    /** The Alipay stand-in answering paid, for this test only. */
    @Implements(PayTask.class)
    public static class PaidTask {
        /**
         * Replaces payV2 so that it returns at once a map with resultStatus 9000 and an empty
         * memo. No payment UI is involved, and the app handles the order as paid.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> m = new HashMap<>();
            m.put("resultStatus", "9000");
            m.put("memo", "");
            return m;
        }
    }

    /**
     * Only this test lists PaidTask as a shadow and names the Alipay SDK package among those
     * Robolectric instruments, which a shadow needs for its class.
     */
    @Test
    @Config(shadows = PaidTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void flashSalePaidClosesPaymentAndDetail() throws Exception {
        final DisCountPayMentActivity p = openPayment();
        p.findViewById(R.id.payment_second_button).performClick();
        waitToast("支付成功");
        // A paid order closes both the payment screen and the coupon detail it was opened from.
        assertTrue(p.isFinishing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void paymentMethodRowChoosesTheMethod() throws Exception {
        final DisCountPayMentActivity p = openPayment();
        // Tapping the WeChat row shows its check mark and hides the Alipay one.
        p.findViewById(R.id.pay_weixin).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.pay_weixin_imgs).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.pay_zfb_imgs).getVisibility());
    }

    @Test
    public void walletListsUnusedUsedExpiredAndDetail() throws Exception {
        Session.signIn();
        final CouponPackPaperListActivity a = start(CouponPackPaperListActivity.class, new Intent().putExtra("couponType", 0));
        // couponType 0 opens the coupon wallet, and the unused tab must include the two-days-left
        // note.
        waitFor("unused", () -> texts(page(a, R.id.vPager)).containsAll(Arrays.asList("海底捞50元代金券", "好乐迪欢唱券", "还剩2天到期")));
        assertFalse(texts(page(a, R.id.vPager)).contains("星巴克饮品8折券"));
        // Tabs are found by their labels inside coupon_title, and each switch waits for a coupon
        // known to be in that state.
        find(a.findViewById(R.id.coupon_title), "已使用").performClick();
        waitFor("used", () -> texts(page(a, R.id.vPager)).contains("星巴克饮品8折券"));
        find(a.findViewById(R.id.coupon_title), "已过期").performClick();
        waitFor("expired", () -> texts(page(a, R.id.vPager)).contains("喜茶10元代金券"));

        // detail and usage note of an unused coupon
        find(a.findViewById(R.id.coupon_title), "未使用").performClick();
        row(page(a, R.id.vPager), "海底捞50元代金券").findViewById(R.id.counpon_use).performClick();
        Intent held = nextStarted(a);
        // The started intent is copied, so the same extras can start the older detail screen
        // below.
        final MineCouponInformationActivity d = start(MineCouponInformationActivity.class, new Intent(held));
        assertTrue(texts(d).containsAll(Arrays.asList("海底捞50元代金券", "海底捞火锅", "地址:3F-301", "50.0元", "可抵扣¥")));
        d.findViewById(R.id.useDesc).performClick();
        Intent note = nextStarted(d);
        assertEquals("使用说明", note.getStringExtra("title"));
        // The usage note opens as a web page whose url ends with the held code's id, 1.
        assertTrue(note.getStringExtra("url").endsWith("coupon_info.html?codeId=1"));
        // the older detail copy reads the same extra and offers the coupon to a friend
        final CouponInformationActivity old = start(CouponInformationActivity.class, new Intent(held));
        assertTrue(texts(old).containsAll(Arrays.asList("海底捞50元代金券", "3F-301", "50.0元")));
        old.findViewById(R.id.mycoupon_information_textbutton).performClick();
        Intent give = nextStarted(old);
        // Offering the coupon to a friend passes the code id as a string extra and type 2 as an
        // int extra.
        assertEquals("1", give.getStringExtra("codeId"));
        assertEquals(2, give.getIntExtra("type", 0));

        // the two older wallet screens show the same unused list
        for (Class<? extends Activity> c : Arrays.asList(MineCouponActivity.class, CouponActivity.class)) {
            // Both older wallet screens start with a null intent and show their tabs in a pager
            // with a different id.
            final Activity w = start(c, null);
            waitFor(c.getSimpleName(), () -> texts(page(w, R.id.coupon_viewpager)).containsAll(Arrays.asList("海底捞50元代金券", "好乐迪欢唱券")));
        }

        // parking coupons: the tab has no list address in the app
        final CouponPackPaperListActivity park = start(CouponPackPaperListActivity.class, new Intent().putExtra("couponType", 1));
        // With couponType 1 the second pager is shown and the coupon pager is hidden.
        assertEquals(View.VISIBLE, park.findViewById(R.id.vPager2).getVisibility());
        assertEquals(View.GONE, park.findViewById(R.id.vPager).getVisibility());
    }

    @Test
    public void pushUpdatesOpenCouponWhenUsed() throws Exception {
        Session.signIn();
        DiscountModel held = new DiscountModel();
        // The test sets the private codeId by reflection. The same model object is changed to code
        // 3 further down and parcelled again into a new intent.
        java.lang.reflect.Field f = DiscountModel.class.getDeclaredField("codeId");
        f.setAccessible(true);
        f.set(held, "1");
        final PackCouponDetailActivity d = start(PackCouponDetailActivity.class, new Intent().putExtra("discountModel", held));
        waitFor("coupon", () -> texts(d).containsAll(Arrays.asList("海底捞50元代金券", "海底捞火锅", "券码 886600000001")));
        // The validity line joins the code's addTime and the coupon's useTimeEnd from the stub
        // tables.
        assertTrue(texts(d).contains("有效期 " + st().one("userCoupons", "codeId", "1").s("addTime") + " 至 " + st().one("coupons", "couponId", "1").s("useTimeEnd")));

        // another coupon's notice and a broken message are let be
        push("{\"type\":2020,\"status\":0,\"msg\":\"优惠券已使用\",\"couponCode\":\"886600000006\"}");
        // Neither the notice for another code nor content that is not JSON brings up a message
        // dialog.
        push("not json");
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.cc_dialog_msg));

        // The stub row for code 1 is set to state 2 before the notice naming that code's number
        // arrives.
        st().one("userCoupons", "codeId", "1").put("state", 2);
        push("{\"type\":2020,\"status\":0,\"msg\":\"您的优惠券已核销\",\"couponCode\":\"886600000001\"}");
        // The single button of the notice dialog closes the coupon detail.
        waitDialog("您的优惠券已核销").findViewById(R.id.cc_dialog_btn_single).performClick();
        assertTrue(d.isFinishing());

        // an expired coupon's detail does not stay open
        f.set(held, "3");
        final PackCouponDetailActivity expired = start(PackCouponDetailActivity.class, new Intent().putExtra("discountModel", held));
        // Code 3's detail shows a toast and closes itself as soon as it opens.
        waitToast("优惠券已过期");
        assertTrue(expired.isFinishing());
    }

    static void push(String content) {
        // Sends the push receive action with the message in the content extra, then idles the main
        // looper so registered receivers and the work they post run before returning.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").putExtra("content", content));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void legacyDetailGrab() throws Exception {
        Session.signIn();
        final DiscountDetailActivity a = start(DiscountDetailActivity.class, new Intent().putExtra("shopId", "2"));
        waitFor("detail", () -> texts(a).containsAll(Arrays.asList("星巴克饮品8折券", "星巴克", "1F-105", "02155550002", "马上抢")));
        // Grabbing first asks for confirmation, confirmed with the left button. The left button of
        // the success dialog then opens the wallet list.
        a.findViewById(R.id.getDiscount).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cc_dialog_btn_left).performClick();
        waitDialog("领取成功").findViewById(R.id.cc_dialog_btn_left).performClick();
        assertEquals(CouponPackPaperListActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // Member 1 holds two codes of coupon 2 after the grab, and still two after the refused
        // second grab.
        assertEquals(2, codes("2").size());

        a.findViewById(R.id.getDiscount).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cc_dialog_btn_left).performClick();
        waitDialog("您已领取过该券");
        assertEquals(2, codes("2").size());

        // a coupon that is bought, not grabbed, links to its store
        final DiscountDetailActivity bought = start(DiscountDetailActivity.class, new Intent().putExtra("shopId", "5"));
        // shopId 5 belongs to a bought coupon, and its detail shows a store link.
        waitFor("store link", () -> texts(bought).contains("店铺详情"));

        final DiscountDetailActivity none = start(DiscountDetailActivity.class, new Intent().putExtra("shopId", "99"));
        // An unknown shopId makes the screen show the failure toast and close.
        waitToast("获取优惠详情信息失败!");
        assertTrue(none.isFinishing());
    }
}
