/*
 * Push handling is tested by sending the app the broadcasts a push SDK would send and checking the
 * login state, toasts and the screens started. push() sends one broadcast with a title and a
 * single payload extra, then runs the main looper so the receiver has acted before any assertion.
 * Screens started from the application context are read with nextAppStarted(), which takes them
 * off the queue one at a time. The Xiaomi screen is checked only for closing itself.
 */
package com.soltedor.org.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.soltedor.org.AppTest;
import com.soltedor.org.Session;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.push.XiaoMiPushActivity;
import com.soltedor.org.login.MainLoginActivity;
import com.soltedor.org.more.MemberActivity;
import com.soltedor.org.splash.LoadActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Push messages reach the app through the manifest's receiver (MyMessageReceiver on the push
 * stand-in, which turns the SDK's broadcasts into callbacks).
 */
public class PushTest extends AppTest {

    /**
     * Action of an incoming message; the tests put its JSON payload under the "content" extra.
     */
    static final String RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";

    static void push(String action, String key, String value) {
        // setPackage keeps the broadcast to this app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("title", "汇邻湾").putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Receivers start screens from the application, not an activity, so those starts are queued on
     * the application's shadow.
     */
    static Intent nextAppStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void remoteLoginSignsTheMemberOutAndOpensLogin() throws Exception {
        Session.signIn();
        assertTrue(CommomUtil.getIns().checkIsLogin());
        MemberActivity open = start(MemberActivity.class, new Intent());
        // Drops one start already on the application's queue, so the one read at the end comes
        // from the push.
        nextAppStarted();
        // a message the app does not know is ignored
        push(RECEIVE, "content", "{\"type\":3003}");
        push(RECEIVE, "content", "not json");
        assertTrue(CommomUtil.getIns().checkIsLogin());

        push(RECEIVE, "content", "{\"type\":1001}");
        assertFalse(CommomUtil.getIns().checkIsLogin());
        assertEquals("您的账号已在其他设备登录,请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(open.isFinishing());
        Intent next = nextStarted(open);
        // The login screen may be started by the closing screen or by the application; either one
        // passes.
        if (next == null) next = nextAppStarted();
        assertEquals(MainLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void openingANotificationStartsTheApp() throws Exception {
        // the app registered at its start; the push stand-in refuses
        shadowOf(Looper.getMainLooper()).idle();
        // This log line shows that the app tried to register when it started.
        assertTrue(ShadowLog.getLogsForTag("ALIPUSH").stream().anyMatch(l -> l.msg.startsWith("init cloudchannel failed")));
        // extras the app cannot read: it opens the launch screen
        push("com.alibaba.push2.action.NOTIFICATION_OPENED", "extraMap", "");
        Intent launch = nextAppStarted();
        assertEquals(LoadActivity.class.getName(), launch.getComponent().getClassName());
        // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so its presence is
        // checked.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // a notification with its subject is left to the SDK
        push("com.alibaba.push2.action.NOTIFICATION_OPENED", "extraMap", "{\"type\":\"1\",\"subjectId\":\"2\"}");
        // Null means that no screen was started for this notification.
        assertNull(nextAppStarted());

        // Xiaomi system notification
        XiaoMiPushActivity x = start(XiaoMiPushActivity.class, new Intent().putExtra("title", "汇邻湾")
                .putExtra("summary", "新活动").putExtra("extMap", "{\"type\":\"1\"}"));
        assertTrue(x.isFinishing());
    }

    @Test
    public void xiaomiNotificationWithoutATypeClosesQuietly() throws Exception {
        XiaoMiPushActivity x = start(XiaoMiPushActivity.class, new Intent().putExtra("title", "汇邻湾")
                .putExtra("summary", "新活动").putExtra("extMap", "{}"));
        assertTrue(x.isFinishing());
    }
}
