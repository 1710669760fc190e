/*
 * Checks daily check-in from two entry points while signed in as member 1. The Home sign icon must
 * open the web activity on the check-in page for the session's card code. The native sign screen
 * must credit cents once, then refuse a second sign-in on the same day without changing the
 * member's row.
 */
package com.soltedor.org.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.main.MainActivity;
import com.soltedor.org.util.WebTest;
import com.soltedor.org.web.CcWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.State;
import server.StubServer;

/** Daily check-in: the web page the Home icon opens, and the native sign screen. */
public class SignTest extends AppTest {

    /**
     * Counts member 1's sign-in rows dated today in the stub server's state. It reads 0 before the
     * first tap and must stay 1 after the refused one.
     */
    static long today() {
        return StubServer.state().where("signins", "memberId", "1").stream().filter(r -> r.s("date").equals(State.today())).count();
    }

    @Test
    public void checkInOnTheWebPageAndOnlyOnceADayOnTheSignScreen() throws Exception {
        Session.signIn();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id._home_sign).performClick();
        CcWebActivity web = start(CcWebActivity.class, nextStarted(main));
        assertTrue(texts(web).contains("签到"));
        assertEquals("http://wechat.mall.example/check_in/index.php?cardCode=" + Session.CARD_CODE,
                shadowOf(WebTest.web(web.getWindow().getDecorView())).getLastLoadedUrl());

        // the native screen, as the old Mine page opened it
        final SignActivity sign = start(SignActivity.class, new Intent());
        final TextView cent = sign.findViewById(R.id.sign_cent);
        waitFor("today's reward", () -> cent.getText().toString().startsWith("今日签到可获得"));
        // Read only after the reward text appears, so the screen's first load is done and the
        // comparison sees just the tap's credit.
        final int before = StubServer.state().member("1").i("cent");
        sign.findViewById(R.id.sign_button).performClick();
        waitFor("signed", () -> today() == 1);
        int after = StubServer.state().member("1").i("cent");
        assertTrue(after > before);

        sign.findViewById(R.id.sign_button).performClick();
        waitFor("refused", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, today());
        assertEquals(after, StubServer.state().member("1").i("cent"));
    }
}
