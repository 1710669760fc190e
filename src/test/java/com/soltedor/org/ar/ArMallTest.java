/*
 * Robolectric tests that drive the AR mall screens end to end: the home AR button and its BLE
 * gate, the shop finder that places the current floor's shops around the user, keyword search
 * feeding the AR screen, compass listening across pauses, area navigation, the shop-button view
 * switch, the red-envelope hunt and the store links of the AR web page. Most tests prepare AR
 * content, open a screen, then feed beacon input and wait for the scripts, toasts, dialogs or
 * started intents that the screen produces. Several tests call grant first because the screens
 * check runtime permissions when they start.
 */
package com.soltedor.org.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivo.samples.activity.ARMainActivity;
import com.evvivo.samples.activity.ARWebActivity;
import com.evvivo.samples.activity.GoToMainArActivity;
import com.evvivo.samples.activity.ShopSearchActivity;
import com.evvivo.samples.redback.NavigationRedbakActivity;
import com.evvivo.samples.service.WKZipService;
import com.evvivo.samples.test.DBCaseManager;
import com.evvivo.samples.test.NavigationAreaActivity;
import com.evvivo.samples.test.TestArActivity;
import com.evvivo.samples.test.model.BeaconModel;
import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.soltedor.org.main.MainActivity;
import com.soltedor.org.shop.ShopDetailActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The AR mall on the downloaded AR content, with beacons heard over BLE. */
@Config(shadows = {Ar.ShadowArSurfaceView.class, ArBossTest.ShadowCustomCameraPlugin.class})
public class ArMallTest extends AppTest {

    // JUnit runs this after every test in the class, failed ones included.
    @After
    public void closeScreens() {
        Ar.closeAll();
    }

    // Marks the permissions as granted on the Robolectric application's shadow; it has to run
    // before a screen that checks them is opened.
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    // The gate screen is opened twice from the same start intent: first with the BLE feature off,
    // where it must toast, finish and start nothing, then with it on, where it must forward to
    // ARMainActivity and finish itself.
    @Test
    public void arButtonOpensTheArMallOnlyOnABlePhone() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH);
        Session.signIn();
        MainActivity main = Ar.open(MainActivity.class, null);
        main.findViewById(R.id._home_ar).performClick();
        Intent toGate = nextStarted(main);
        assertEquals(GoToMainArActivity.class.getName(), toGate.getComponent().getClassName());

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // A copy is passed so the intent handed to the second open below stays as the home screen
        // built it.
        GoToMainArActivity refused = Ar.open(GoToMainArActivity.class, new Intent(toGate));
        assertEquals("设备不支持BLE", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        // A refused gate must start no next screen at all, not just show the toast.
        assertNull(nextStarted(refused));

        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        GoToMainArActivity gate = Ar.open(GoToMainArActivity.class, toGate);
        assertEquals(ARMainActivity.class.getName(), nextStarted(gate).getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    // The download intent that the entry screen starts and the AR screen it forwards to are both
    // taken from the entry screen, so the test follows the same start order as the app.
    @Test
    public void shopFinderShowsTheFloorsShopsPointsTheNeedleAndOpensAShop() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH);
        Ar.startScanner();
        GoToMainArActivity entry = Ar.open(GoToMainArActivity.class, null);
        // The entry screen has to start WKZipService; that same service intent is passed on once
        // the AR screen is open.
        Intent download = shadowOf(entry).getNextStartedService();
        assertEquals(WKZipService.class.getName(), download.getComponent().getClassName());
        ARMainActivity ar = Ar.open(ARMainActivity.class, nextStarted(entry));
        Ar.installContent(download);
        Ar.hear(10001, 301, -60);
        // String.valueOf turns a null result (no call yet) into the text "null", so the condition
        // is false instead of throwing while nothing has been loaded.
        waitFor("the F3 shops in the AR world", () -> String.valueOf(Ar.lastScript("World.loadPoisFromJsonData")).contains("海底捞火锅"));
        String pois = Ar.lastScript("World.loadPoisFromJsonData");
        assertTrue(pois.contains("必胜客"));
        // The JSON array is the text between the first '(' and the last ')' of the script call, so
        // a call like loadPoisFromJsonData([{...}]) yields [{...}], and brackets inside shop names
        // cannot cut it short.
        JSONArray shops = new JSONArray(pois.substring(pois.indexOf('(') + 1, pois.lastIndexOf(')')));
        for (int i = 0; i < shops.length(); i++) {
            if ("必胜客".equals(shops.getJSONObject(i).getString("name"))) {
                // The bearing field is spelled "roate" in the data and holds degrees as a string;
                // 90 matches the due-east case checked in ArRulesTest.
                assertEquals("due east of the user's shop", "90", shops.getJSONObject(i).getString("roate"));
            }
        }
        // Only the shops of the floor where the user's beacon sits are sent; a shop on another
        // floor must be absent.
        assertFalse("a shop of another floor", pois.contains("星巴克"));

        // Selecting a marker by beacon minor 302 must show the 3D needle view and a toast that
        // names the chosen shop.
        ar.getUrlListener().urlWasInvoked("architectsdk://markerselected?minor=302&floorType=5");
        waitFor("the 3D needle", () -> ar._glSurfaceView.getVisibility() == View.VISIBLE);
        assertEquals("开始对必胜客进行导航...", ShadowToast.getTextOfLatestToast());

        ar.getUrlListener().urlWasInvoked("architectsdk://markerSkipSelected?minor=302");
        // The marker carries beacon minor 302 while the detail screen gets shopId "3", so the
        // minor and the shop id are different keys.
        Intent detail = nextStarted(ar);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("shopId"));
    }

    @Test
    public void searchFindsAShopOnTheServerAndTheArMallShowsIt() throws Exception {
        Ar.installContent();
        ARMainActivity ar = Ar.open(ARMainActivity.class, null);
        Ar.startScanner();
        Ar.hear(10001, 301, -60);

        ShopSearchActivity search = Ar.open(ShopSearchActivity.class, null);
        EditText keyword = search.findViewById(R.id.title_center_edit2);
        // Rows live in the inner ListView of the pull-to-refresh wrapper, so the adapter is read
        // there and not on the wrapper.
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();
        // the screen first lists every shop; typing starts after that answer, which could otherwise come last
        waitFor("every shop", () -> list.getAdapter().getCount() >= StubServer.state().t("stores").size());
        keyword.setText("星巴");
        // The match is looked for in the last row, read through the adapter's getView, since a row
        // need not be laid out on screen to be checked.
        waitFor("the server's match", () -> list.getAdapter().getCount() > 0 && "星巴克".equals(((TextView) list.getAdapter()
                .getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.default_text)).getText().toString()));
        // A keyword with '#' is refused: a toast names the illegal character and the field falls
        // back to the last keyword that was accepted.
        keyword.setText("星巴#");
        assertEquals("含有非法字符!", ShadowToast.getTextOfLatestToast());
        assertEquals("the last accepted keyword comes back", "星巴", keyword.getText().toString());
        // This last row is the server's match; clicking it must close the search and hand the shop
        // to the AR screen.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        row.performClick();

        waitFor("search closed", search::isFinishing);
        waitFor("the search term on the AR screen", () -> texts(ar).contains("星巴克"));
        waitFor("the shop in the AR world", () -> String.valueOf(Ar.lastScript("World.beaconLocationChanged")).contains("星巴克"));
        // By the time the beacon script names the shop, the earlier full load must already contain
        // it too.
        assertTrue("the first result is loaded in full", String.valueOf(Ar.lastScript("World.loadPoisFromJsonData")).contains("星巴克"));

        // leaving the search and searching the same shop again searches again
        ar.findViewById(R.id.exit_search).performClick();
        // Leaving the search puts the keyword hint back on the AR screen.
        assertTrue(texts(ar).contains("请输入关键字"));
        // The repeat search comes as the app-wide "search" broadcast with a shopName extra,
        // without opening the search screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("search").putExtra("shopName", "星巴克"));
        waitFor("the search term again", () -> texts(ar).contains("星巴克"));
    }

    // Sensor registration is checked on the activity itself, which acts as the listener.
    @Test
    public void theArScreenFollowsTheCompassFromItsStartAndAcrossPauses() {
        ActivityController<ARMainActivity> c = Ar.control(ARMainActivity.class, null);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The listener is already registered when the screen has just been brought up, before any
        // pause.
        assertTrue(shadowOf(sensors).hasListener(c.get()));
        // a dialog-style screen on top pauses it without stopping it
        c.pause().resume();
        assertTrue(shadowOf(sensors).hasListener(c.get()));
        // A pause with no resume after it must drop the listener; the pause().resume() pair above
        // shows it is added back on resume.
        c.pause();
        assertFalse(shadowOf(sensors).hasListener(c.get()));
        c.resume();

        // a tapped shop that the AR content lacks leaves the screen open when it pauses
        c.get().getUrlListener().urlWasInvoked("architectsdk://markerSkipSelected?minor=999");
        assertEquals("当前店铺信息不存在..", ShadowToast.getTextOfLatestToast());
        c.pause();
        // After the missing-shop toast the screen must survive the pause instead of finishing.
        assertFalse(c.get().isFinishing());
    }

    // In area mode the AR world lists the other areas of the mall and excludes the one where the
    // user's beacon is.
    @Test
    public void areaModeListsTheOtherAreasAndRoutesToOne() throws Exception {
        Ar.installContent();
        TestArActivity ar = Ar.open(TestArActivity.class, null);
        Ar.clickInDialog("明白了");
        Ar.startScanner();
        Ar.hear(10001, 301, -60);
        waitFor("the other areas in the AR world", () -> String.valueOf(Ar.lastScript("World.loadPoisFromJsonData")).contains("娱乐休闲区"));
        assertFalse("the user's own area", Ar.lastScript("World.loadPoisFromJsonData").contains("美食广场"));

        // Tapping an area marker with id 3 must start NavigationAreaActivity; that intent is then
        // opened as the route screen.
        ar.getUrlListener().urlWasInvoked("architectsdk://markernavigation?id=3");
        Intent route = nextStarted(ar);
        assertEquals(NavigationAreaActivity.class.getName(), route.getComponent().getClassName());
        NavigationAreaActivity nav = Ar.open(NavigationAreaActivity.class, route);
        assertTrue(texts(nav).contains("对 娱乐休闲区 进行导航"));
        // 19.3 m is the same distance ArRulesTest derives for area 3 from the point (32000,
        // 40000).
        waitFor("the distance", () -> texts(nav).contains("距离:19.3m"));

        // The beacon call sits inside the polled condition, so it is repeated on every check until
        // the arrival dialog shows, rather than made once.
        waitFor("arrival near the cinema's beacon", () -> {
            Ar.hear(10001, 401, -55);
            return Ar.dialogText().contains("您已经到达目标附近");
        });
    }

    // The shop button has to be clicked before scanning starts; the shops then arrive through the
    // WorldBook script instead of World.
    @Test
    public void shopButtonSwitchesTheArViewToTheShops() throws Exception {
        Ar.installContent();
        TestArActivity ar = Ar.open(TestArActivity.class, null);
        Ar.clickInDialog("明白了");
        ar.findViewById(R.id.shangdian_img).performClick();
        Ar.startScanner();
        Ar.hear(10001, 301, -60);
        waitFor("the shops in the AR world", () -> Ar.lastScript("WorldBook.loadPoisFromJsonData") != null);
    }

    @Test
    public void redEnvelopeIsFoundAtItsBeacon() throws Exception {
        Ar.installContent();
        DBCaseManager db = new DBCaseManager(RuntimeEnvironment.getApplication());
        // The start is the stored location of beacon 101, and the end is the location of beacon
        // 102 looked up relative to the start's coordinates.
        BeaconModel start = db.queryLocation(101);
        Bundle extras = new Bundle();
        extras.putParcelable("startAddr", start);
        extras.putParcelable("endAddr", db.querySignleBeaconByLocation(102, start.getP_x(), start.getP_y()));
        // The start beacon's minor is passed both inside startAddr and on its own as the "minor"
        // extra.
        extras.putInt("minor", 101);
        NavigationRedbakActivity hunt = Ar.open(NavigationRedbakActivity.class, new Intent().putExtras(extras));
        // The shown distance is worked out from the start and end locations before any beacon is
        // heard.
        waitFor("the distance", () -> texts(hunt).contains("距离:51.0m"));

        Ar.startScanner();
        // As in area mode, the beacon call repeats on each poll until the envelope dialog shows.
        waitFor("the envelope at its beacon", () -> {
            Ar.hear(10001, 102, -58);
            return Ar.dialogText().contains("您获取到一个红包");
        });
        Ar.clickInDialog("拆红包");
        Ar.clickInDialog("确定");
        // Opening the envelope and confirming ends the hunt by finishing the screen.
        assertTrue(hunt.isFinishing());
    }

    // ARWebActivity takes its title and page address from the intent extras and must load that
    // address unchanged.
    @Test
    public void storeLinksOfTheArPageOpenTheShop() {
        Intent page = new Intent().putExtra("title", "AR逛店").putExtra("url", "http://shop.example:8080/pages/ar.html");
        ARWebActivity web = Ar.open(ARWebActivity.class, page);
        assertTrue(texts(web).contains("AR逛店"));
        WebView view = web.findViewById(R.id.web);
        assertEquals("http://shop.example:8080/pages/ar.html", shadowOf(view).getLastLoadedUrl());

        // A link whose linkType is 9 is handled without starting any screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.mall.example/?linkType=9&eventId=1");
        assertNull("other links lead nowhere", nextStarted(web));
        // A link with linkType 10 opens ShopDetailActivity, passing storeId on as the string extra
        // shopId.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.mall.example?linkType=10&storeId=4");
        Intent shop = nextStarted(web);
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("4", shop.getStringExtra("shopId"));
    }
}
