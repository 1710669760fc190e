/*
 * Opens the old home floors, the old Mine page and the More grid directly, since nothing else in
 * the app starts them. The floors test hosts the home fragment in the member screen and locates
 * the one list that has an adapter. Before each check it forces a very tall layout with lay, so
 * that every floor row is bound, and floor then picks a row by its title text. The sign-in path
 * spans screens: the sign floor's button opens the sign screen, signing there adds a row to the
 * stub server, and the old home's sign floor must then show the signed state and a day count one
 * higher. The Mine and More checks cover the signed-out close, button targets and the item counts
 * of both grids.
 */
package com.soltedor.org.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.main.HomeShopAdapter;
import com.soltedor.org.main.fragment.HomeFragment;
import com.soltedor.org.mine.MineActivity;
import com.soltedor.org.mine.MinePointActivity;
import com.soltedor.org.mine.SignActivity;
import com.soltedor.org.more.MemberActivity;
import com.soltedor.org.more.MoreActivity;
import com.soltedor.org.web.CcWebActivity;
import com.soltedor.org.wifi.AWifiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;

/** The old home floors, the old Mine page and the More grid (orphans, started by their intents). */
public class OldPagesTest extends AppTest {

    /** The row of the floor list whose title is the text. */
    static View floor(RecyclerView list, String title) {
        // Only rows currently attached as children are scanned, which is why callers lay the list
        // out first. Rows with no title view are skipped, and null means no attached row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void oldHomeFloorsAndSigningInFromTheSignFloor() throws Exception {
        Session.signIn();
        final MemberActivity host = start(MemberActivity.class, new Intent());
        final HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // A one-element array lets the lambda keep the found list across retries; the search runs
        // only until it first succeeds.
        final RecyclerView[] rv = {null};
        waitFor("floors", () -> {
            if (rv[0] == null) rv[0] = find(home.getView());
            // The list is laid out again on every retry so floors that arrived since the last try
            // are bound.
            lay(rv[0]);
            return floor(rv[0], "我的签到") != null && floor(rv[0], "我的积分") != null
                    && texts(floor(rv[0], "我的签到")).contains("去签到");
        });
        // the points floor shows the latest points record: a spend of 100
        waitFor("points floor", () -> {
            lay(rv[0]);
            // The points floor shows the spend as a signed value, "-100".
            return "-100".equals(((TextView) floor(rv[0], "我的积分").findViewById(R.id.point_text)).getText().toString());
        });
        assertTrue(texts(floor(rv[0], "WIFI")).containsAll(Arrays.asList("连接汇邻湾WIFI", "您还未连接汇邻湾WIFI")));
        // The WIFI floor's button starts the WIFI screen.
        floor(rv[0], "WIFI").findViewById(R.id.btn).performClick();
        assertEquals(AWifiActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        assertTrue(texts(floor(rv[0], "天气")).contains("暂未获取到天气信息"));
        // a ranking floor without its model shows rank 0 and the default avatar
        int at = rv[0].getChildAdapterPosition(floor(rv[0], "我的排名"));
        ((HomeShopAdapter) rv[0].getAdapter()).getItem(at).mainRankModel = null;
        // Nulling the item's model and notifying only that position makes the adapter rebind just
        // this row; lay then attaches the rebound view before it is read.
        rv[0].getAdapter().notifyItemChanged(at);
        lay(rv[0]);
        assertEquals("0", ((TextView) floor(rv[0], "我的排名").findViewById(R.id.text2)).getText().toString());
        // The avatar is checked by the resource its drawable was created from.
        assertEquals(R.mipmap.head_default, shadowOf(((ImageView) floor(rv[0], "我的排名").findViewById(R.id.image_bg)).getDrawable()).getCreatedFromResId());

        floor(rv[0], "我的签到").findViewById(R.id.btn).performClick();
        Intent toSign = nextStarted(host);
        final SignActivity sign = start(SignActivity.class, toSign);
        waitFor("sign rule", () -> ((TextView) sign.findViewById(R.id.sign_text_date)).getText().length() > 0);
        // The day count shown before signing is kept so the floor can be checked afterwards for
        // exactly one more.
        final int days = Integer.parseInt(((TextView) sign.findViewById(R.id.sign_text_date)).getText().toString().trim());
        sign.findViewById(R.id.sign_button).performClick();
        // Signing counts as done once a sign-in row dated today exists for member 1.
        waitFor("signed", () -> StubServer.state().where("signins", "memberId", "1").stream()
                .anyMatch(r -> r.s("date").equals(server.State.today())));
        // the sign screen tells the old home, whose sign floor follows
        waitFor("sign floor", () -> {
            lay(rv[0]);
            View f = floor(rv[0], "我的签到");
            // The floor can be briefly absent while it is rebound, hence the null check.
            return f != null && "今日已签".equals(((Button) f.findViewById(R.id.btn)).getText().toString());
        });
        assertEquals(String.valueOf(days + 1), ((TextView) floor(rv[0], "我的签到").findViewById(R.id.text1)).getText().toString());
    }

    /** Lays the list out tall enough for every floor. */
    static void lay(RecyclerView rv) {
        // An exact 1080 by 20000 pixel measure and layout, far taller than a screen, so the list
        // attaches a child for every floor rather than only those that fit a normal viewport.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
    }

    /**
     * Depth-first search returning the first list that already has an adapter; a list without one
     * is not returned but is searched inside like any other view group.
     */
    static RecyclerView find(View v) {
        // the floors' list (the base layout's own list stays without adapter)
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    @Test
    public void oldMinePageAndMoreGrid() throws Exception {
        // signed out, the old Mine page closes at once
        assertTrue(start(MineActivity.class, new Intent()).isFinishing());
        Session.signIn();
        MineActivity mine = start(MineActivity.class, new Intent());
        // With a member signed in, the old Mine page stays open and shows the member's name and
        // signature.
        assertTrue(texts(mine).containsAll(Arrays.asList("我的", "张三", "生活不止眼前的苟且")));
        mine.findViewById(R.id.mine_jf).performClick();
        assertEquals(MinePointActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
        mine.findViewById(R.id.mine_tuijian).performClick();
        // The recommendation entry only shows the under-construction toast.
        assertEquals("功能建设中", ShadowToast.getTextOfLatestToast());

        MoreActivity more = start(MoreActivity.class, new Intent());
        GridView mineGrid = more.findViewById(R.id.more_grid1), services = more.findViewById(R.id.more_grid2);
        // The first grid has 15 entries and the service grid has 5.
        assertEquals(15, mineGrid.getAdapter().getCount());
        assertEquals(5, services.getAdapter().getCount());
        // 便民服务: 智能停车, 地图, 智能WIFI, 最新活动, AR
        services.getAdapter().getView(1, null, services).performClick();
        // getView builds the map entry's row straight from the adapter, not from a laid-out child.
        // Clicking it starts the web screen titled for map navigation, with an address that starts
        // with a map-marker query.
        Intent map = nextStarted(more);
        assertEquals(CcWebActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("地图导航", map.getStringExtra("title"));
        assertTrue(map.getStringExtra("url").startsWith("http://api.map.baidu.com/marker?"));
        // Position 2 of the service grid is the WIFI entry, which opens the WIFI screen.
        services.getAdapter().getView(2, null, services).performClick();
        assertEquals(AWifiActivity.class.getName(), nextStarted(more).getComponent().getClassName());
    }
}
