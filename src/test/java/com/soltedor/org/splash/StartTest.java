/*
 * Walks the app's start path from the launcher named in the manifest: first-run guide, launch
 * banner, update offer, login, and Home tab switching driven by broadcasts. Every test starts with
 * the camera, call, storage, location and Bluetooth permissions granted, so no permission prompt
 * blocks a screen. Each screen is built from the intent that the previous one started, and open
 * checks that the intent targets the expected class. The texts of each screen are printed as it
 * appears.
 */
package com.soltedor.org.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.login.MainLoginActivity;
import com.soltedor.org.main.MainActivity;
import com.soltedor.org.main.model.BannerModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start path from the manifest's launcher. {@link #startApp} is also the README's
 * start command: it prints what each screen shows.
 */
public class StartTest extends AppTest {

    /**
     * Set before each test by grant() and used to find the launch intent and the content resolver.
     */
    Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH);
    }

    /** Starts the launcher activity the manifest names. */
    Activity launcher() throws Exception {
        // The launcher class is taken from the package manager's launch intent, so the test
        // follows whatever activity the manifest names.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    /** The screen the launcher opens next. */
    static Intent next(final Activity load) throws Exception {
        final Intent[] next = new Intent[1];
        // The intent is stored inside the condition itself, so the intent that ended the wait is
        // the one returned.
        waitFor("the screen after the launcher", () -> (next[0] = nextStarted(load)) != null);
        print("launcher " + load.getClass().getSimpleName(), load);
        return next[0];
    }

    Intent launch() throws Exception {
        return next(launcher());
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A wrong target class fails here, before any screen is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void print(String screen, Activity a) {
        System.out.println("== " + screen + ": " + texts(a));
    }

    TextView homeText(MainActivity main, int id) {
        return (TextView) main.findViewById(id);
    }

    @Test
    public void startApp() throws Exception {
        // first run → guide → main screen
        WelcomeActivity welcome = open(WelcomeActivity.class, launch());
        print("guide", welcome);
        welcome.findViewById(R.id.welcome_enter).performClick();
        // Entering from the guide records install as 1, which later starts skip the guide.
        assertEquals("1", CommomUtil.getIns().getDefaultValue("install"));
        Intent toMain = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, toMain).setup();
        final MainActivity main = controller.get();
        waitFor("home banners", () -> ((android.support.v7.widget.RecyclerView) main.findViewById(R.id._home_recyleview)).getAdapter() != null);
        print("main, signed out", main);
        assertEquals(View.VISIBLE, homeText(main, R.id._home_user_login).getVisibility());

        // a tab tap while signed out goes to login; signing in shows the member on Home
        main.findViewById(R.id._home_mine).performClick();
        Intent toLogin = nextStarted(main);
        MainLoginActivity login = open(MainLoginActivity.class, toLogin);
        print("login", login);
        ((EditText) login.findViewById(R.id.login_phone)).setText(Session.PHONE);
        login.findViewById(R.id.login_button).performClick();
        waitFor("sign-in", login::isFinishing);
        // Cycling the main screen through stop and restart makes it reload Home for the newly
        // signed-in member.
        controller.pause().stop().restart().start().resume();
        waitFor("member name", () -> "张三".equals(homeText(main, R.id._home_user_name).getText().toString()));
        print("main, signed in", main);
        // Signing in stores the member's card code.
        assertEquals(Session.CARD_CODE, CommomUtil.getIns().getDefaultValue("cardCode"));
    }

    @Test
    public void updateIsDownloadedAndInstalled() throws Exception {
        // The server's appVersion is set to 1.1, which makes the launcher offer an update.
        st().one("settings", "key", "appVersion").put("value", "1.1");
        Activity load = launcher();
        waitFor("the update offer", () -> ShadowDialog.getLatestDialog() != null);
        confirm("发现新版本,是否更新?");
        Intent install = next(load);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // Opening the content URI checks that the downloaded package can actually be read.
        app.getContentResolver().openInputStream(install.getData()).close();
    }

    @Test
    public void launchBannerCountsDownToMain() throws Exception {
        // With install already set to 1, the launcher shows the banner instead of the guide.
        CommomUtil.getIns().setDefaultValue("install", "1");
        BannerActivity banner = open(BannerActivity.class, launch());
        BannerModel model = banner.getIntent().getParcelableExtra("bannerModel");
        assertTrue(model.getImage().endsWith("launch_1.png"));
        // After 600 ms the skip button already shows its countdown text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(((Button) banner.findViewById(R.id.exit)).getText().toString().startsWith("跳过"));
        print("launch banner", banner);
        // Four more seconds let the countdown finish; the banner then starts MainActivity and
        // finishes itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), nextStarted(banner).getComponent().getClassName());
        assertTrue(banner.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefusedAndUnknownPhoneStaysSignedOut() throws Exception {
        MainLoginActivity login = start(MainLoginActivity.class, null);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_phone)).setText("13000000009");
        login.findViewById(R.id.login_button).performClick();
        // The refusal is any toast other than the empty-phone hint.
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null
                && !"请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(CommomUtil.getIns().checkIsLogin());
    }

    @Test
    public void newCouponNoticeAndTaskBroadcastsSwitchTabs() throws Exception {
        Session.signIn();
        server.StubServer.state().member("1").put("newCoupon", true);
        MainActivity main = start(MainActivity.class, null);
        waitFor("the new-coupon notice", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜获得优惠券，请进入券包查看"));
        main.sendBroadcast(new Intent("goCircleMain"));
        // Each broadcast is followed by idling the main looper, so its receiver has switched the
        // tab before the assertion. goCircleMain goes to tab 2, goEventMain to tab 1, and goMine
        // to tab 3.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, main.viewPager.getCurrentItem());
        main.sendBroadcast(new Intent("goEventMain"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, main.viewPager.getCurrentItem());
        main.sendBroadcast(new Intent("goMine"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, main.viewPager.getCurrentItem());
    }
}
