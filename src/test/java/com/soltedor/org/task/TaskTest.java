package com.soltedor.org.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.achievement.AchievementActivity;
import com.soltedor.org.achievement.fragment.NotReachedFragment;
import com.soltedor.org.achievement.fragment.ReachedFragment;
import com.soltedor.org.rank.MineRankingActivity2;
import com.soltedor.org.walk.MyFootActivity;
import com.soltedor.org.base.activity.CirCleApplication;
import com.soltedor.org.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.List;

import server.State;
import server.StubServer;

/** Tasks, achievements, ranking and step counting (J28-J31). */
public class TaskTest extends AppTest {

    /** The first visible TextView showing exactly text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static <F extends Fragment> F fragment(android.support.v4.app.FragmentActivity a, Class<F> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    static int steps(String day) {
        State.Row r = StubServer.state().one("steps", "memberId", "1", "date", day);
        return r == null ? 0 : r.i("count");
    }

    @Test
    public void achievementsReachedAndNotReached() throws Exception {
        Session.signIn();
        final AchievementActivity a = start(AchievementActivity.class, new Intent());
        final ReachedFragment reached = fragment(a, ReachedFragment.class);
        // seed: member 1 has 4 favourites and has signed in, and walked far less than 100000 steps
        waitFor("reached list", () -> texts(reached.getView()).contains("收藏家"));
        assertTrue(texts(reached.getView()).contains("初来乍到"));
        assertFalse(texts(reached.getView()).contains("健步如飞"));

        find(a.getWindow().getDecorView(), "未解锁").performClick();
        final NotReachedFragment locked = fragment(a, NotReachedFragment.class);
        waitFor("locked list", () -> texts(locked.getView()).contains("健步如飞"));
        List<String> t = texts(locked.getView());
        assertFalse(t.contains("收藏家"));
        // 签到达人: the fraction of 30 sign-in days, truncated to a whole percent
        int days = StubServer.state().where("signins", "memberId", "1").size();
        assertEquals((int) (days * 100.0 / 30) + "%", t.get(t.indexOf("签到达人") + 1));
    }

    @Test
    public void rankingShowsEachIndex() throws Exception {
        Session.signIn();
        final MineRankingActivity2 a = start(MineRankingActivity2.class, new Intent());
        final TextView total = a.findViewById(R.id.ranking_text10);
        waitFor("ranking", () -> total.getText().length() > 0);
        String cent = StubServer.state().member("1").s("cent");
        assertEquals(cent, ((TextView) a.findViewById(R.id.ranking_text1)).getText().toString());
        // steps: member 1 walked more than the other member, so it is above all of them
        assertEquals("100", ((TextView) a.findViewById(R.id.ranking_text3)).getText().toString());
    }

    @Test
    public void stepsFromTheSensorReachTheServerAndMyFootprints() throws Exception {
        Session.signIn();
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sm).addSensor(detector);
        // the main screen of a signed-in member starts and binds the step counter
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor("step service", () -> shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() > 0);

        final int before = steps(State.today());
        for (int i = 0; i < 25; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1f}).build());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor("steps uploaded", () -> String.valueOf(before + 25).equals(CirCleApplication.getIns().walkStep));
        assertEquals(before + 25, steps(State.today()));

        final MyFootActivity foot = start(MyFootActivity.class, new Intent());
        final TextView today = foot.findViewById(R.id.myfoot_text);
        waitFor("today's steps", () -> String.valueOf(before + 25).equals(today.getText().toString()));
        // one row for each day of this month, and the total
        waitFor("days", () -> texts(foot).contains("共行走了" + (before + 25) + "步"));
        String month = State.today().substring(0, 8);
        long days = StubServer.state().where("steps", "memberId", "1").stream().filter(r -> r.s("date").startsWith(month)).count();
        assertEquals(days, texts(foot).stream().filter(x -> x.startsWith("共行走了")).count());
        final TextView total = foot.findViewById(R.id.count_step);
        waitFor("total", () -> total.getText().toString().startsWith("总计 "));
        main.finish();
    }
}
