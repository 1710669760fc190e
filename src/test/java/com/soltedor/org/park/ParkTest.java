/*
 * Exercises the parking screens against the stub server and Robolectric shadows. It covers
 * entering plates through the popup key grid, saving them and looking up fees, scanning a ticket
 * QR code from a synthetic camera frame, deleting a saved plate, and opening the coupon, history
 * and free-space screens. typePlate replays the user's taps on the plate boxes and key grid.
 * showToCamera brings up the scanner's preview and feeds it one frame, so both flows run without a
 * person or a real camera.
 */
package com.soltedor.org.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.park.parkcoupon.ParkCouponActivity;
import com.soltedor.org.park.parkhistory.ParkHistoryActivity;
import com.soltedor.org.scan.StopCarMyCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Parking. */
public class ParkTest extends AppTest {

    /** Taps plate box {@code box} and then the keys of the grid that opens, one per box. */
    static void typePlate(ParkServiceActvity a, int box, String... keys) {
        // Box ids in screen order; box is a zero-based index into them, so 0 is the first
        // character.
        int[] ids = {R.id.addcar_text_1, R.id.addcar_text_2, R.id.addcar_text_3, R.id.addcar_text_4,
                R.id.addcar_text_5, R.id.addcar_text_6, R.id.addcar_text_7, R.id.addcar_text_8};
        a.findViewById(ids[box]).performClick();
        // Idling the main looper first lets any work posted by the click run before the popup is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("plate keys shown", pop.isShowing());
        GridView grid = pop.getContentView().findViewById(R.id.gridview);
        for (String k : keys) {
            int pos = -1;
            // Finds the key by its adapter item. If a label occurred twice the last position would
            // win, and a missing one fails the assertion below.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) if (k.equals(grid.getAdapter().getItem(i))) pos = i;
            assertTrue("key " + k, pos >= 0);
            // The position is also passed as the item id, and no view is needed for the click.
            grid.performItemClick(null, pos, pos);
        }
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Saved plates listed, a new plate typed in, saved on the server and its fee looked up. */
    @Test
    public void savePlateAndLookUpFee() throws Exception {
        Session.signIn();
        ParkServiceActvity a = start(ParkServiceActvity.class, new Intent());
        GridView cars = a.findViewById(R.id.addcar_listview);
        waitFor("saved plates", () -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);

        // an incomplete plate is refused before anything is sent
        typePlate(a, 0, "沪", "A", "0", "0");
        // The four keys fill boxes 0 to 3 only, so the plate is incomplete and the toast is there
        // without a wait.
        a.findViewById(R.id.addcar_queding).performClick();
        assertEquals("请输入完整车牌号！", ShadowToast.getTextOfLatestToast());

        // Continues at box 4 with three keys, completing the seven characters 沪A00001.
        typePlate(a, 4, "0", "0", "1");
        a.findViewById(R.id.addcar_queding).performClick();
        waitFor("fee screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = nextStarted(a);
        assertEquals(ParkPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("沪A00001", next.getStringExtra("CarNum"));
        // Confirming both saves the plate for member 1 and opens the pay screen with it as CarNum.
        assertNotNull(StubServer.state().one("cars", "memberId", "1", "carNumber", "沪A00001"));
        // The saved list grows from the two seeded plates to three.
        waitFor("plate list reloaded", () -> cars.getAdapter().getCount() == 3);

        ParkPayActivity pay = start(ParkPayActivity.class, next);
        waitFor("fee", () -> text(pay, R.id.park_money).length() > 0);
        assertEquals("沪A00001", text(pay, R.id.park_count));
        assertEquals("¥50", text(pay, R.id.park_money));   // 26 h: one day cap 40 + 2 h x 5
        assertEquals("待支付：¥50元", text(pay, R.id.park_pay));
    }

    /**
     * The device's part of a scan: the preview surface comes up and the camera delivers one NV21
     * frame (camera orientation, landscape) showing a QR code of the text in its middle.
     */
    public static void showToCamera(StopCarMyCaptureActivity a, String text) throws Exception {
        SurfaceView preview = a.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // Each registered callback is told the surface was created; copying them to an array first
        // keeps a callback that changes the list from disturbing the loop.
        for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) cb.surfaceCreated(holder);
        // Reads the camera manager's private camera field by reflection, so renaming that field
        // breaks this helper.
        java.lang.reflect.Field f = a.getCameraManager().getClass().getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(a.getCameraManager());
        int w = a.getCameraManager().getCameraResolution().x, h = a.getCameraManager().getCameraResolution().y;
        // Requests a square, UTF-8 encoded code a third of the frame height on each side.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h / 3, h / 3,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        // NV21 holds a full w*h luma plane followed by interleaved chroma at quarter resolution,
        // w*h/2 bytes. At 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        // Luma 255 makes the frame white, and chroma 128 makes it colourless.
        java.util.Arrays.fill(frame, w * h, frame.length, (byte) 128);
        // Dark modules become luma 0, offset to centre the code. With w=640, h=480 and a 160-wide
        // matrix, row y lands at y+160 and column x at x+240; the finished frame then goes to the
        // camera's preview callback.
        for (int y = 0; y < qr.getHeight(); y++)
            for (int x = 0; x < qr.getWidth(); x++)
                if (qr.get(x, y)) frame[(y + (h - qr.getHeight()) / 2) * w + x + (w - qr.getWidth()) / 2] = 0;
        ((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frame);
    }

    /** A parking ticket's code is scanned and its fee looked up. */
    @Test
    public void scanTicket() throws Exception {
        Session.signIn();
        // Camera permission is granted up front so the scan screen can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StopCarMyCaptureActivity scan = start(StopCarMyCaptureActivity.class, new Intent());
        showToCamera(scan, "900000000001");   // the ticket of 京A12345, in for 3 hours
        // A successful decode finishes the scanner and starts the pay screen with the decoded text
        // as CarNum.
        waitFor("decoded", scan::isFinishing);
        Intent next = nextStarted(scan);
        assertEquals(ParkPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("900000000001", next.getStringExtra("CarNum"));
        ParkPayActivity pay = start(ParkPayActivity.class, next);
        waitFor("fee", () -> text(pay, R.id.park_money).length() > 0);
        assertEquals("¥15", text(pay, R.id.park_money));
    }

    /** A plate with no entry record: the server's message, no fee screen; a long press deletes a plate. */
    @Test
    public void unknownPlateAndDelete() throws Exception {
        Session.signIn();
        ParkServiceActvity a = start(ParkServiceActvity.class, new Intent());
        GridView cars = a.findViewById(R.id.addcar_listview);
        waitFor("saved plates", () -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
        typePlate(a, 0, "京", "E", "1", "1", "1", "1", "1");
        a.findViewById(R.id.addcar_queding).performClick();
        waitFor("no entry record", () -> "未查询到车辆京E11111的入场记录".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown plate produces only the server's toast, and no pay screen is started.
        assertEquals(null, nextStarted(a));

        // The unknown plate is still saved, so the list grows to three before one is deleted.
        waitFor("plate list reloaded", () -> cars.getAdapter().getCount() == 3);
        // The first row is 京A12345, as the server row checked below shows; the long press asks for
        // confirmation in a dialog.
        cars.getChildAt(0).performLongClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.cc_dialog_btn_right).performClick();
        waitFor("deleted", () -> StubServer.state().one("cars", "memberId", "1", "carNumber", "京A12345") == null);
        waitFor("row gone", () -> cars.getAdapter().getCount() == 2);
    }

    /** Coupons and history open from 我的停车; the first commit gives them no backend (getUrl null). */
    @Test
    public void couponsAndHistory() {
        ParkServiceActvity a = start(ParkServiceActvity.class, new Intent());
        a.findViewById(R.id.pack_coupon).performClick();
        ParkCouponActivity coupons = start(ParkCouponActivity.class, nextStarted(a));
        assertTrue(texts(coupons).toString(), texts(coupons).containsAll(java.util.Arrays.asList("停车券", "待使用", "已使用", "已过期")));
        a.findViewById(R.id.pack_park).performClick();
        ParkHistoryActivity history = start(ParkHistoryActivity.class, nextStarted(a));
        // With no data the history screen shows its empty text.
        assertTrue(texts(history).toString(), texts(history).contains("暂无内容"));
    }

    /** Free spaces, and the car-park list it opens (no backend: getUrl ""). */
    @Test
    public void freeSpaces() {
        ParkMainActivity m = start(ParkMainActivity.class, new Intent());
        // The free-space count is read straight after start, with no wait.
        assertEquals("458", text(m, R.id.park_count));
        m.findViewById(R.id.lin_lookfor).performClick();
        ParkCountLookForActivity look = start(ParkCountLookForActivity.class, nextStarted(m));
        assertTrue(texts(look).contains("寻找车位"));
    }
}
