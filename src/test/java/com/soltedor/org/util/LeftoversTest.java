/*
 * Opens screens and fragments that nothing else in the app starts, either by intent or by adding
 * fragments to a host activity, and checks what they show and where taps lead. The member screen
 * serves as host: host adds a fragment over the activity's content and commits it at once, so the
 * fragment's view exists when the call returns. pager searches a view tree for the banner carousel
 * inside a fragment. The city tests build CityPubModel lists from JSON with the library's list
 * parser and pass them in as a serializable extra. They then check the adapter's order, the letter
 * headings and the result a tapped city hands back.
 */
package com.soltedor.org.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.util.city.CityChooseDetailActivity;
import com.soltedor.org.base.util.city.CityPubModel;
import com.soltedor.org.find.FindWebFragment;
import com.soltedor.org.home.banner.HomeBannerFragment;
import com.soltedor.org.main.TestMainActivity;
import com.soltedor.org.mine.MineMessageSettingActivity;
import com.soltedor.org.more.MemberActivity;
import com.soltedor.org.web.CcWebActivity;

import org.json.JSONArray;
import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qqkj.qqkj_library.network.parser.json.JsonUtil;

/** The leftover screens nothing opens, started by their intents (fragments in a host screen). */
public class LeftoversTest extends AppTest {

    /**
     * Depth-first over children in index order, the view itself checked first; returns the first
     * pager found, or null. A null view also yields null, since instanceof is false for null, so
     * waits may call it before the fragment has a view.
     */
    static ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }

    static <F extends Fragment> F host(MemberActivity a, F f) {
        // commitNow runs the transaction immediately instead of queuing it. Adding to
        // android.R.id.content places the fragment over the activity's own layout.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    @Test
    public void foodStoreTestListAndTheHomeBannerFragment() throws Exception {
        final TestMainActivity t = start(TestMainActivity.class, new Intent());
        // The test food-store list is filled from the server, so both store names are awaited.
        waitFor("food stores", () -> texts(t).containsAll(Arrays.asList("海底捞火锅", "必胜客")));

        MemberActivity m = start(MemberActivity.class, new Intent());
        assertTrue(texts(m).contains("会员中心"));
        final HomeBannerFragment banner = host(m, new HomeBannerFragment());
        // the three running home banners (type 1); the expired one is not served
        waitFor("banners", () -> pager(banner.getView()) != null && pager(banner.getView()).getAdapter() != null
                && pager(banner.getView()).getAdapter().getCount() == 3);
        ViewPager p = pager(banner.getView());
        // Clicks the page view that is the pager's first child; the expected title and address
        // belong to the banner that page shows.
        p.getChildAt(0).performClick();
        Intent web = nextStarted(m);
        assertEquals(CcWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("春季美食节", web.getStringExtra("title"));
        assertEquals("http://shop.example:8080/pages/food_festival.html", web.getStringExtra("url"));

        // "发现" web tab
        FindWebFragment find = host(m, new FindWebFragment("1", CommomUtil.getIns(), "http://wechat.mall.example/page/find.html"));
        // Idling the main looper runs the work the fragment posted, so its title and web view load
        // are done before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(find.getView()).contains("发现"));
        assertEquals("http://wechat.mall.example/page/find.html", shadowOf((WebView) find.getView().findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void messageSwitchesAndCityChoice() throws Exception {
        MineMessageSettingActivity s = start(MineMessageSettingActivity.class, new Intent());
        CommomUtil u = CommomUtil.getIns();
        // first visit: notices on, quiet hours off
        assertEquals("0", u.getDefaultValue("talk_message"));
        assertEquals("1", u.getDefaultValue("message_time"));
        // Each tap flips its stored value between "0" and "1": talk_message goes 0 to 1,
        // message_time goes 1 to 0, and a second tap on talk returns it to 0.
        s.findViewById(R.id.notification_talk).performClick();
        s.findViewById(R.id.notification_time).performClick();
        assertEquals("1", u.getDefaultValue("talk_message"));
        assertEquals("0", u.getDefaultValue("message_time"));
        s.findViewById(R.id.notification_talk).performClick();
        assertEquals("0", u.getDefaultValue("talk_message"));

        // Five cities out of order, with "@" and "#" as first letters besides B and S, to test how
        // the chooser sorts and groups them.
        List<CityPubModel> cities = JsonUtil.getIns()._get_json_to_list(new JSONArray(
                "[{firstName:'S',cityName:'上海',cityCode:'310100',state:'1'},{firstName:'#',cityName:'其他',cityCode:'0',state:'1'},"
                        + "{firstName:'B',cityName:'北京',cityCode:'110100',state:'1'},{firstName:'@',cityName:'定位城市',cityCode:'320300',state:'0'},"
                        + "{firstName:'S',cityName:'苏州',cityCode:'320500',state:'1'}]"), CityPubModel.class);
        CityChooseDetailActivity c = start(CityChooseDetailActivity.class,
                new Intent().putExtra("listCity", (Serializable) new ArrayList<>(cities)));
        ListView list = c.findViewById(R.id.country_lvcountry);
        List<String> order = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) order.add(((CityPubModel) list.getAdapter().getItem(i)).getCityName());
        // Expected order: the "@" entry first, then B, then both S entries in input order, and the
        // "#" entry last.
        assertEquals(Arrays.asList("定位城市", "北京", "上海", "苏州", "其他"), order);
        // one letter heading per group: the second "S" row has none
        assertTrue(texts(list).containsAll(Arrays.asList("B", "北京", "S", "上海", "苏州")));
        assertEquals(1, texts(list).stream().filter("S"::equals).count());
        // Tapping a city row finishes the chooser.
        list.getChildAt(1).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void tappingACityHandsItBack() throws Exception {
        List<CityPubModel> cities = JsonUtil.getIns()._get_json_to_list(new JSONArray(
                "[{firstName:'B',cityName:'北京',cityCode:'110100',state:'1'},{firstName:'S',cityName:'苏州',cityCode:'320500',state:'0'}]"),
                CityPubModel.class);
        CityChooseDetailActivity c = start(CityChooseDetailActivity.class,
                new Intent().putExtra("listCity", (Serializable) new ArrayList<>(cities)));
        ((ListView) c.findViewById(R.id.country_lvcountry)).getChildAt(1).performClick();
        // With only B then S, child 1 is the 苏州 row. The chooser sets result code 3 and returns
        // that city's code.
        assertEquals(3, shadowOf(c).getResultCode());
        assertEquals("320500", shadowOf(c).getResultIntent().getStringExtra("cityCode"));
    }
}
