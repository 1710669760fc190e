/*
 * Plays one AR boss battle on ArBossActivity and checks the coupon it wins and the once-per-day
 * limit. The test sends the screen the same customCreame broadcasts the AR world's script would
 * send. It then reads back the scripts the screen asked the world to run, the stub server's
 * bossWins rows and the sounds played. Ar.open keeps every screen's controller, and closeScreens
 * pauses and destroys them all after each test.
 */
package com.soltedor.org.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvivo.samples.ArBossActivity;
import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.discount.model.DiscountModel;
import com.soltedor.org.pack.PackCouponDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

/**
 * The AR boss battle wins the member a coupon. The SDK's native custom-camera plugin, which
 * binds ArBossActivity's native methods, is not there: the shadow below stands in for it.
 */
@Config(shadows = {Ar.ShadowArSurfaceView.class, ArBossTest.ShadowCustomCameraPlugin.class})
public class ArBossTest extends AppTest {

    @Implements(ArBossActivity.class)
    public static class ShadowCustomCameraPlugin extends ShadowActivity {
        @Implementation
        protected void initNative() {
        }
    }

    @After
    public void closeScreens() {
        Ar.closeAll();
    }

    /** What the AR world's script tells the screen (its "customCreame" broadcasts). */
    private static void world(ArBossActivity boss, String type) {
        // The type extra names the event. This test uses checkDoBoss, startBossTime and
        // showSuccessDialog.
        boss.sendBroadcast(new Intent("customCreame").putExtra("type", type));
    }

    @Test
    public void beatingTheBossWinsItsCouponOncePerDay() throws Exception {
        Session.signIn();
        ArBossActivity boss = Ar.open(ArBossActivity.class, null);

        world(boss, "checkDoBoss");
        // A first check on a given day puts the boss model boss_1.wt3 into the world.
        waitFor("the boss enters", () -> String.valueOf(Ar.lastScript("World.roateResult")).contains("boss_1.wt3"));

        world(boss, "startBossTime");
        // The battle runs on the screen's own timers. Each pass calls waitFor with a condition
        // that is already true, then sleeps 200 ms. The loop stops when the win script appears or
        // when 30 s of wall time have passed, which leaves room for the 20 s battle the assertion
        // names.
        long end = System.currentTimeMillis() + 30000;
        while (Ar.lastScript("World.createWinModel") == null && System.currentTimeMillis() < end) {
            waitFor("a second of the battle", () -> true);
            Thread.sleep(200);
        }
        assertEquals("the 20 s battle ends in a win", "World.createWinModel(  );", Ar.lastScript("World.createWinModel"));
        // The win is stored on the server as exactly one bossWins row for member 1.
        assertEquals(1, StubServer.state().where("bossWins", "memberId", "1").size());
        assertTrue(shadowOf(boss.soundPool).wasResourcePlayed(R.raw.start) && shadowOf(boss.soundPool).wasResourcePlayed(R.raw.end));

        world(boss, "showSuccessDialog");
        waitFor("the prize", () -> Ar.dialogText().contains("优惠券"));
        Ar.clickInDialog("确认");
        // Confirming the prize dialog starts PackCouponDetailActivity with the won coupon as a
        // DiscountModel extra.
        Intent wallet = nextStarted(boss);
        assertEquals(PackCouponDetailActivity.class.getName(), wallet.getComponent().getClassName());
        assertTrue(wallet.getSerializableExtra("discountModel") instanceof DiscountModel);

        // A second check on the same day brings up the refusal dialog instead of the boss.
        world(boss, "checkDoBoss");
        waitFor("the second try today", () -> Ar.dialogText().contains("您已经参加过今天的BOSS战了.."));
    }
}
