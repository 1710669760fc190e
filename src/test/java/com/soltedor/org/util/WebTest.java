package com.soltedor.org.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.login.MainLoginActivity;
import com.soltedor.org.main.MainActivity;
import com.soltedor.org.web.CcWebActivity;
import com.soltedor.org.web.WebNewActivity;
import com.soltedor.org.wifi.AWifiActivity;

import org.junit.Test;

/** The mall map and the movies page from the Home tab (and the Wi-Fi entry); the WebView loads nothing here. */
public class WebTest extends AppTest {

    public static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    static Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return nextStarted(main);
    }

    @Test
    public void homeIconsOpenTheMapTheMoviesAndWifi() throws Exception {
        MainActivity main = start(MainActivity.class, null);

        // the Home icons are for members: signed out, a tap goes to the login screen
        assertEquals(MainLoginActivity.class.getName(), tap(main, R.id._home_map).getComponent().getClassName());
        Session.signIn();

        Intent map = tap(main, R.id._home_map);
        assertEquals(CcWebActivity.class.getName(), map.getComponent().getClassName());
        CcWebActivity m = start(CcWebActivity.class, map);
        assertTrue(texts(m).contains("地图导航"));
        String url = shadowOf(web(m.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.map.baidu.com/marker?location=34.217444,117.189651&title=示例广场"));

        Intent movies = tap(main, R.id._home_cheep);
        assertEquals(WebNewActivity.class.getName(), movies.getComponent().getClassName());
        WebNewActivity w = start(WebNewActivity.class, movies);
        assertTrue(texts(w).contains("电影"));
        assertEquals("http://wechat.mall.example/page/video.html", shadowOf(web(w.getWindow().getDecorView())).getLastLoadedUrl());
        // back on the first page closes the screen; other keys are left alone
        w.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(!w.isFinishing());
        w.findViewById(R.id.title_left_imageView).performClick();
        assertTrue(w.isFinishing());

        assertEquals(AWifiActivity.class.getName(), tap(main, R.id._home_wifi).getComponent().getClassName());
    }
}
