/*
 * Starts the account query and monthly statement screens directly by intent for a signed-in member
 * and checks their figures against the stub server's seeded member. The statement test follows one
 * whole path. The screen first shows the current month, and a wheel dialog then picks another.
 * Confirming writes that month back to the screen and starts the web screen, which loads the value
 * it was handed as its address.
 */
package com.soltedor.org.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.main.MineCodeActivity;
import com.soltedor.org.mine.MineSearchActivity;
import com.soltedor.org.mine.MineZHCXActivity;
import com.soltedor.org.web.CcWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

/** Account query and the monthly statement (orphan screens, started by their intents). */
public class AccountQueryTest extends AppTest {

    @Test
    public void accountFiguresOfTheSignedInMember() throws Exception {
        Session.signIn();
        MineZHCXActivity a = start(MineZHCXActivity.class, new Intent());
        // seed: member 1 has 1280 points and spent 12800 / 20000 (upgrade / total)
        assertTrue(texts(a).containsAll(Arrays.asList("账户查询", "张三", "8000000001", "金卡", "1280分", "12800元", "20000元")));
        // Tapping the member code starts the member-code screen.
        a.findViewById(R.id.userCode).performClick();
        assertEquals(MineCodeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void monthlyStatementOpensTheChosenMonthInTheWebScreen() throws Exception {
        Session.signIn();
        MineSearchActivity a = start(MineSearchActivity.class, new Intent().putExtra("title", "月度对账单"));
        // "%tY-%<tm" formats the calendar as a four-digit year, a dash and a two-digit month; "<"
        // reuses the same argument for the month.
        String thisMonth = String.format("%tY-%<tm", Calendar.getInstance());
        assertTrue(texts(a).containsAll(Arrays.asList("月度对账单", "张三", thisMonth)));

        a.findViewById(R.id.linear_mine_zh).performClick();
        // Tapping the month row opens the wheel dialog, the latest dialog shown.
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel.isShowing());
        ViewGroup wheels = wheel.findViewById(R.id.cc_wheel_container);
        ((NumberPicker) wheels.getChildAt(0)).setValue(0);   // 2016年
        ((NumberPicker) wheels.getChildAt(1)).setValue(2);   // 3月
        // Confirming the wheel writes the chosen month onto the screen and starts the web screen
        // with it.
        wheel.findViewById(R.id.cc_wheel_ok).performClick();
        assertTrue(texts(a).contains("2016-03"));

        Intent web = nextStarted(a);
        assertEquals(CcWebActivity.class.getName(), web.getComponent().getClassName());
        // the screen's statement address is empty in the first commit: only the month is passed
        assertEquals("2016-03", web.getStringExtra("url"));
        CcWebActivity w = start(CcWebActivity.class, web);
        assertTrue(texts(w).contains("月度对账单"));
        // The web view loads exactly the string it was handed, with nothing added.
        assertEquals("2016-03", shadowOf((WebView) w.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
