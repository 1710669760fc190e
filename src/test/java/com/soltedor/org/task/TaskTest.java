/*
 * Drives the task, achievement, ranking and step-counting screens against the stub server,
 * checking both what the screens show and what the server's state holds afterwards. Most tests
 * sign in, seed or read server rows, start a screen and then wait on a condition before asserting,
 * since the screens fill in after their replies arrive. The step tests register a step-detector
 * sensor with the shadow sensor manager before anything listens for it. The step service can be
 * reached through the main screen, which binds it, or built on its own with no screen.
 */
package com.soltedor.org.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.soltedor.org.event.EventTest.find;
import static com.soltedor.org.event.EventTest.fragment;
import static com.soltedor.org.event.EventTest.row;
import static com.soltedor.org.event.EventTest.waitShown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.achievement.AchievementActivity;
import com.soltedor.org.achievement.fragment.NotReachedFragment;
import com.soltedor.org.achievement.fragment.ReachedFragment;
import com.soltedor.org.rank.MineRankingActivity2;
import com.soltedor.org.walk.MyFootActivity;
import com.soltedor.org.walk.service.StepService;
import com.soltedor.org.base.activity.CirCleApplication;
import com.soltedor.org.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.List;

import server.State;
import server.StubServer;

/** Tasks, achievements, ranking and step counting. */
public class TaskTest extends AppTest {

    /**
     * Reads member 1's stored count for the given day; a missing row gives 0 rather than a null
     * dereference, so a day with no upload yet still works as a baseline.
     */
    static int steps(String day) {
        State.Row r = StubServer.state().one("steps", "memberId", "1", "date", day);
        return r == null ? 0 : r.i("count");
    }

    /**
     * Returns the action button of the row showing the mission text, or null while that row is not
     * displayed, so waits can treat null as "not loaded yet".
     */
    static TextView button(TaskActivity a, String mission) {
        View r = row(a.getWindow().getDecorView(), mission);
        return r == null ? null : (TextView) r.findViewById(R.id.item_task_button);
    }

    /**
     * Runs on a 2000dp-tall screen, so more of the mission list is laid out at once for the row
     * lookups.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void tasksClaimARewardAndGoDoOne() throws Exception {
        Session.signIn();
        // signed in today: the daily sign-in task can be claimed
        StubServer.state().add("signins", "memberId", 1, "date", State.today(), "cent", 5);
        // The main screen is started first so that the later "go do it" tap has a main screen
        // whose pager can be checked.
        final MainActivity main = start(MainActivity.class, new Intent());
        final TaskActivity a = start(TaskActivity.class, new Intent());
        // Waits until a daily row and a newbie row are both displayed, which means the whole list
        // has been shown.
        waitShown("missions", () -> button(a, "每天签到一次") != null && button(a, "添加3位好友") != null);
        List<String> t = texts(a);
        assertTrue(t.contains("每日任务") && t.contains("新手任务"));
        assertEquals("可领奖", button(a, "每天签到一次").getText().toString());
        assertEquals("去完成", button(a, "今日步数达到3000步").getText().toString());

        // Records the points before claiming, so the claim is checked as an exact increase of 5,
        // the cent of the sign-in seeded above.
        final int cent = StubServer.state().member("1").i("cent");
        button(a, "每天签到一次").performClick();
        waitFor("claimed", () -> StubServer.state().member("1").i("cent") == cent + 5);
        // The button text changes only after the list is fetched again following the claim.
        waitShown("list reloaded", () -> "已领取".equals(button(a, "每天签到一次").getText().toString()));
        assertEquals(1, StubServer.state().where("missionClaims", "memberId", "1").size());

        // "go do it" on the sharing task goes back to the main screen's Events tab
        button(a, "分享一次活动给好友").performClick();
        // The task screen finishes at once on the tap, while the tab switch on the main screen
        // comes later, hence the wait that follows.
        assertTrue(a.isFinishing());
        final ViewPager pager = main.findViewById(R.id.viewpager);
        // Index 1 of the main pager is the Events tab.
        waitFor("events tab", () -> pager.getCurrentItem() == 1);
    }

    @Test
    public void achievementsReachedAndNotReached() throws Exception {
        Session.signIn();
        final AchievementActivity a = start(AchievementActivity.class, new Intent());
        // The reached fragment is taken from the activity, and its own view is searched so the
        // locked list's texts do not mix in.
        final ReachedFragment reached = fragment(a, ReachedFragment.class);
        // seed: member 1 has 4 favourites and has signed in, and walked far less than 100000 steps
        waitFor("reached list", () -> texts(reached.getView()).contains("收藏家"));
        assertTrue(texts(reached.getView()).contains("初来乍到"));
        // unlocked on the day of the first sign-in
        assertTrue(texts(reached.getView()).contains(StubServer.state().where("signins", "memberId", "1").get(0).s("date")));
        assertFalse(texts(reached.getView()).contains("健步如飞"));

        // Tapping the "未解锁" tab brings up the locked fragment.
        find(a.getWindow().getDecorView(), "未解锁").performClick();
        final NotReachedFragment locked = fragment(a, NotReachedFragment.class);
        waitFor("locked list", () -> texts(locked.getView()).contains("健步如飞"));
        List<String> t = texts(locked.getView());
        assertFalse(t.contains("收藏家"));
        // 签到达人: the fraction of 30 sign-in days, truncated to a whole percent
        int days = StubServer.state().where("signins", "memberId", "1").size();
        // The percentage is the text right after the title; with, say, 4 sign-in days it is (int)
        // (4 * 100.0 / 30) = (int) 13.33 = 13, so "13%".
        assertEquals((int) (days * 100.0 / 30) + "%", t.get(t.indexOf("签到达人") + 1));
    }

    @Test
    public void rankingShowsEachIndex() throws Exception {
        Session.signIn();
        final MineRankingActivity2 a = start(MineRankingActivity2.class, new Intent());
        // The ranking reply counts as shown once this field is no longer empty.
        final TextView total = a.findViewById(R.id.ranking_text10);
        waitFor("ranking", () -> total.getText().length() > 0);
        String cent = StubServer.state().member("1").s("cent");
        // The points figure is shown exactly as the member's stored cent value.
        assertEquals(cent, ((TextView) a.findViewById(R.id.ranking_text1)).getText().toString());
        // steps: member 1 walked more than the other member, so it is above all of them
        assertEquals("100", ((TextView) a.findViewById(R.id.ranking_text3)).getText().toString());
    }

    @Test
    public void stepsFromTheSensorReachTheServerAndMyFootprints() throws Exception {
        Session.signIn();
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The detector must be registered before the main screen starts, so the step service finds
        // a sensor when it subscribes.
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sm).addSensor(detector);
        // the main screen of a signed-in member starts and binds the step counter
        MainActivity main = start(MainActivity.class, new Intent());
        // Any bound service connection counts as the step service being bound.
        waitFor("step service", () -> shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() > 0);

        final int before = steps(State.today());
        // Each event with value 1 is one detected step, so 25 events should raise today's count by
        // 25.
        for (int i = 0; i < 25; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1f}).build());
        }
        // Moves the main looper's clock 11 seconds ahead so work the step counter has delayed gets
        // to run before the upload is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The application keeps the step count as a string, so the expected number is compared as
        // text.
        waitFor("steps uploaded", () -> String.valueOf(before + 25).equals(CirCleApplication.getIns().walkStep));
        assertEquals(before + 25, steps(State.today()));
        // counting shows in the service's ongoing notification
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's ongoing notification is looked up by id 100.
        assertEquals("示例商城正在计步中", shadowOf(nm).getNotification(100).extras.getString(Notification.EXTRA_TEXT));

        final MyFootActivity foot = start(MyFootActivity.class, new Intent());
        final TextView today = foot.findViewById(R.id.myfoot_text);
        waitFor("today's steps", () -> String.valueOf(before + 25).equals(today.getText().toString()));
        // one row for each day of this month, and the total
        waitFor("days", () -> texts(foot).contains("共行走了" + (before + 25) + "步"));
        // The first eight characters of today's date string serve as the month prefix that each
        // stored step row's date is matched against.
        String month = State.today().substring(0, 8);
        long days = StubServer.state().where("steps", "memberId", "1").stream().filter(r -> r.s("date").startsWith(month)).count();
        // Expects exactly one text starting with "共行走了" for each of member 1's stored days in this
        // month.
        assertEquals(days, texts(foot).stream().filter(x -> x.startsWith("共行走了")).count());
        final TextView total = foot.findViewById(R.id.count_step);
        waitFor("total", () -> total.getText().toString().startsWith("总计 "));
        main.finish();
    }

    @Test
    public void aDestroyedStepServiceLetsTheSensorGo() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        // Creating the service on its own, with no screen and no sign-in, is enough for it to
        // register exactly one listener.
        ServiceController<StepService> service = Robolectric.buildService(StepService.class).create();
        assertEquals(1, shadowOf(sm).getListeners().size());
        // Destroying the service must unregister that listener and leave none.
        service.destroy();
        assertTrue(shadowOf(sm).getListeners().isEmpty());
    }
}
