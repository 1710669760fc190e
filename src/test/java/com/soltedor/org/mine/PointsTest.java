/*
 * Checks the points and gold-coin screens against the shared test state. History rows are written
 * with log, and screens are opened either from the Mine tab or directly. Each check waits for the
 * screen's request to come back before reading a TextView or the latest toast. Coins cost 100
 * points each, and member 1 begins with 1280 points, 20 coins and one gold history row. pickMonth
 * drives the month picker by setting both wheels and firing their change listeners by hand.
 */
package com.soltedor.org.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.base.circle.view.dialog.LoadDialog;
import com.soltedor.org.gold.GoldActivity;
import com.soltedor.org.gold.GoldpayActivity;
import com.soltedor.org.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import server.State;

/** Points and gold coins: balance, history by month, exchange, top-up. */
@Config(qualifiers = "w360dp-h1600dp")
public class PointsTest extends AppTest {

    /** A history row of member 1 (type 0 points, 3 gold), as the counter or another screen writes it. */
    static void log(int type, String reason, int cent, String regtime) {
        // Each row takes the next free id. orderNo is built from the amount, so two rows with the
        // same amount share an order number.
        st().add("centLog", "id", st().nextId("centLog", "id"), "memberId", 1, "type", type, "reasonCode", "TEST",
                "reasonName", reason, "cent", cent, "regtime", regtime, "orderNo", "T" + cent, "store", "");
    }

    static void waitToast(final String text) throws Exception {
        // Only the latest toast is compared; an earlier one with the same text is missed once
        // another has replaced it.
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first day of last month, 10 o'clock. */
    static Calendar lastMonth() {
        Calendar c = Calendar.getInstance();
        // Setting day 1 before going back a month gives the first of the previous month: on 31
        // March the result is 1 February at 10, with minutes and seconds kept from now.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 10);
        return c;
    }

    @Test
    public void pointsHistoryAndExchangeForGold() throws Exception {
        Session.signIn();
        // Both rows are dated today at midnight, so they fall in the month the history shows
        // first.
        String today = State.today() + " 00:00:00";
        log(0, "停车抵扣", -20, today);
        log(0, "生日赠送", 88, today);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id._home_mine).performClick();
        // The Mine tab shows the balance joined to its label.
        assertTrue(texts(main).contains("会员积分1280"));
        main.findViewById(R.id._mine_user_score_below).performClick();
        final MinePointActivity p = start(MinePointActivity.class, nextStarted(main));
        // balance and this month's history (the seed's other rows fall in this month or not by the date)
        waitFor("history", () -> "1280".equals(text(p, R.id.minepoint_text2))
                && texts(p).containsAll(Arrays.asList("我的积分", "停车抵扣", "-20", "生日赠送", "+88")));

        p.findViewById(R.id.point_button).performClick();
        final MinePointChangeActivity c = start(MinePointChangeActivity.class, nextStarted(p));
        // 1280 points at 100 each allow at most 12 coins, shown as " /12".
        waitFor("scale", () -> texts(c).containsAll(Arrays.asList(" /12", "1金币", "100积分")));
        assertEquals("1280", text(c, R.id.pointchange_text2));
        // below one coin and above what the points buy are refused with the screen's own words
        c.findViewById(R.id.btnDecrease).performClick();
        assertEquals("已是最小额度", ShadowToast.getTextOfLatestToast());
        EditText amount = c.findViewById(R.id.etAmount);
        // Typing 50 is cut back to the maximum of 12 at once, and increasing from 12 is then
        // refused.
        amount.setText("50");
        assertEquals("12", amount.getText().toString());
        c.findViewById(R.id.btnIncrease).performClick();
        assertEquals("已是最大额度", ShadowToast.getTextOfLatestToast());

        // Three coins cost 300 points, and both labels follow the typed value.
        amount.setText("3");
        assertTrue(texts(c).containsAll(Arrays.asList("3金币", "300积分")));
        // pointchange_text submits. Afterwards 1280 − 300 = 980 points and 20 + 3 = 23 coins, and
        // one gold history row of 3 is written.
        c.findViewById(R.id.pointchange_text).performClick();
        waitFor("exchanged", c::isFinishing);
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(980, st().member("1").i("cent"));
        assertEquals(23, st().member("1").i("gold"));
        assertEquals(1, st().where("centLog", "memberId", "1", "type", "3", "cent", "3").size());
        // the points screen shows the new balance and the exchange in its history
        waitFor("refreshed", () -> "980".equals(text(p, R.id.minepoint_text2)) && texts(p).contains("-300"));
        assertTrue(texts(p).containsAll(Arrays.asList("积分兑换金币", "生日赠送")));
    }

    @Test
    public void goldHistoryByMonthAndTopUp() throws Exception {
        Session.signIn();
        log(3, "签到奖励", 5, State.today() + " 00:00:00");
        log(3, "金币抵扣", -8, State.today() + " 00:00:00");
        Calendar last = lastMonth();
        log(3, "活动奖励", 15, State.fmt("yyyy-MM-dd HH:mm:ss", last.getTime()));
        // MineActivity / MoreAdapter started it with no extras
        final GoldActivity g = start(GoldActivity.class, new Intent());
        // The newest dialog right after start is the loading dialog, and its hiding marks the
        // first answer.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadDialog);
        waitFor("first answer", () -> !loading.isShowing());
        assertTrue(texts(g).contains("我的金币"));
        assertEquals("20", text(g, R.id.gold_text));
        // The date label shows this month with a trailing space.
        assertEquals(State.fmt("yyyy-MM ", new java.util.Date()), text(g, R.id.gold_date));

        // the month picker: last month's coins, then this month's
        pickMonth(g, last);
        // Last month shows only the +15 row, and its header writes the month with a dot.
        waitFor("last month", () -> texts(g).contains("活动奖励") && !texts(g).contains("签到奖励"));
        assertTrue(texts(g).containsAll(Arrays.asList("+15", State.fmt("yyyy.MM ", last.getTime()))));
        pickMonth(g, Calendar.getInstance());
        // Back on this month, the two rows dated today show as +5 and -8, and last month's row is
        // gone.
        waitFor("this month", () -> texts(g).containsAll(Arrays.asList("签到奖励", "+5", "金币抵扣", "-8")) && !texts(g).contains("活动奖励"));
        g.findViewById(R.id.plus_gold).performClick();
        // The plus button only toasts.
        assertEquals("功能建设中", ShadowToast.getTextOfLatestToast());

        // top-up: prices from the server's coin price; paying is not built
        final GoldpayActivity pay = start(GoldpayActivity.class, new Intent());
        // The first choice is 10 coins for 10 yuan, and gold_item_money_4 picks 50.
        waitFor("prices", () -> texts(pay).containsAll(Arrays.asList("售价：10元", "售价：200元", "购买金币：10个", "支付金额:10元")));
        pay.findViewById(R.id.gold_item_money_4).performClick();
        assertTrue(texts(pay).containsAll(Arrays.asList("购买金币：50个", "支付金额:50元")));
        ((EditText) pay.findViewById(R.id.goldpay_edittext)).setText("35");
        assertTrue(texts(pay).containsAll(Arrays.asList("购买金币：35个", "支付金额:35元")));
        // Paying only toasts, so the coin balance stays at 20.
        pay.findViewById(R.id.gold_paymoney_button).performClick();
        assertEquals("功能建设中", ShadowToast.getTextOfLatestToast());
        assertEquals(20, st().member("1").i("gold"));
    }

    /** Chooses a month in the screen's year/month picker, as a user turning the wheels would. */
    static void pickMonth(GoldActivity g, Calendar month) {
        g.findViewById(R.id.gold_item).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's content root holds the wheels as its second child, year first and month
        // second.
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        // Calendar.MONTH counts from 0, so 1 is added for the month wheel.
        int[] values = {month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1};
        for (int i = 0; i < 2; i++) {
            NumberPicker w = (NumberPicker) wheels.getChildAt(i);
            int old = w.getValue();
            // NumberPicker.setValue does not notify its listener, so the listener is called by
            // hand with the old and new values, as a user's turn would.
            w.setValue(values[i]);
            shadowOf(w).getOnValueChangeListener().onValueChange(w, old, values[i]);
        }
        // The confirm button is found by its text.
        find(root, "确定").performClick();
    }

    @Test
    public void anAmountTooLongForANumberIsCutToTheMost() throws Exception {
        Session.signIn();
        final MinePointChangeActivity c = start(MinePointChangeActivity.class, new Intent());
        waitFor("scale", () -> texts(c).contains(" /12"));
        EditText amount = c.findViewById(R.id.etAmount);
        // 12345678901 is larger than the biggest int, 2147483647, yet the field must still settle
        // on the maximum of 12.
        amount.setText("12345678901");
        assertEquals("12", amount.getText().toString());
    }

    @Test
    public void balanceFollowsTheServerAndTooFewPointsAreRefused() throws Exception {
        Session.signIn();
        // points spent at the counter since this phone signed in: the screen asks the server
        st().member("1").put("cent", 60);
        // The balance was changed only in the state, so the screen showing 60 proves it asked the
        // server.
        final MinePointActivity p = start(MinePointActivity.class, new Intent());
        waitFor("balance", () -> "60".equals(text(p, R.id.minepoint_text2)));
        p.findViewById(R.id.point_button).performClick();
        final MinePointChangeActivity c = start(MinePointChangeActivity.class, nextStarted(p));
        // 60 points buy no whole coin, so the maximum is 0.
        waitFor("scale", () -> texts(c).containsAll(Arrays.asList(" /0", "100积分")));
        assertEquals("60", text(c, R.id.pointchange_text2));
        // one coin still costs 100 points: the server refuses and nothing changes
        c.findViewById(R.id.pointchange_text).performClick();
        // The screen stays open and the balances stay at 60 and 20. The gold history still holds
        // only the one row it began with.
        waitToast("积分不足");
        assertFalse(c.isFinishing());
        assertEquals(60, st().member("1").i("cent"));
        assertEquals(20, st().member("1").i("gold"));
        assertEquals(1, st().where("centLog", "memberId", "1", "type", "3").size());
    }
}
