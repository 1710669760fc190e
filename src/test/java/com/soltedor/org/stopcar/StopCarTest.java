package com.soltedor.org.stopcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.scan.StopCarMyCaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The legacy parking payment flow: plates, scan, fee, coupons, Alipay, history. */
public class StopCarTest extends AppTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitToast(String text) throws Exception {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the list row showing the text. */
    static void tapRow(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        v.performClick();
    }

    /** A new plate, the scan answer, the fee, a parking coupon, Alipay (unpaid), history, the plate deleted. */
    @Test
    public void payParkingFee() throws Exception {
        Session.signIn();
        // the plate list asks the server nothing (getParam ""); added plates are appended to it
        StopCarNumPayChooseActivity choose = start(StopCarNumPayChooseActivity.class, new Intent());

        // add a plate: province and letter from the popup grids, the rest typed
        choose.findViewById(R.id.btnAdd).performClick();
        AddCarActivity add = start(AddCarActivity.class, nextStarted(choose));
        add.findViewById(R.id.addcar_linerrlayout).performClick();
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
        grid.performItemClick(null, 1, 1);   // 京
        grid.performItemClick(null, 3, 3);   // D
        ((EditText) add.findViewById(R.id.acccar_text_2)).setText("12345");
        add.findViewById(R.id.addcar_button).performClick();
        waitFor("added", add::isFinishing);
        assertTrue(StubServer.state().one("cars", "memberId", "1", "carNumber", "京D12345") != null);
        waitFor("listed", () -> texts(choose).contains("京D12345"));

        // the scanner answers with a plate
        choose.findViewById(R.id.title_right_imageView1).performClick();
        Intent scanner = nextStarted(choose);
        assertEquals(StopCarMyCaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(choose).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "京A12345"));
        waitFor("fee screen", () -> shadowOf(choose).peekNextStartedActivity() != null);
        CarPayMentActivity fee = start(CarPayMentActivity.class, nextStarted(choose));
        waitFor("fee", () -> text(fee, R.id.paymoney2).length() > 0 && text(fee, R.id.coupon_money).length() > 0);
        assertEquals("15.00", text(fee, R.id.total_money2));               // in for 3 hours at 5.00
        assertEquals("还有2张优惠券可用", text(fee, R.id.coupon_money));     // the third one has expired

        // a 5-yuan parking coupon
        fee.findViewById(R.id.coupon_layout2).performClick();
        CouponAcivity coupons = start(CouponAcivity.class, nextStarted(fee));
        waitFor("coupons", () -> texts(coupons).contains("免费停车1小时") && texts(coupons).contains("停车费抵扣5元"));
        assertTrue(texts(coupons).contains("5.0元"));
        tapRow(coupons, "停车费抵扣5元");
        waitFor("coupon dialog", () -> ShadowDialog.getLatestDialog() instanceof com.soltedor.org.search.dialog.MessageDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).toString(), texts(d.getWindow().getDecorView()).get(0).contains("剩余费用: 10.00"));
        d.findViewById(R.id.btn_double_left).performClick();
        waitToast("优惠券使用成功");
        assertEquals("2", StubServer.state().one("plateCoupons", "couponCode", "PC0002").s("state"));

        // Alipay: the order carries what is left; the stand-in answers unpaid
        fee.findViewById(R.id.payment_button2).performClick();
        CarPayMentSecondActivity pay = start(CarPayMentSecondActivity.class, nextStarted(fee));
        waitFor("pay screen", () -> text(pay, R.id.payment_second_daizhifu).length() > 0);
        pay.findViewById(R.id.payment_second_button).performClick();
        waitToast("取消支付");
        assertTrue(StubServer.state().one("parkLot", "carNumber", "京A12345").s("tradeNo").startsWith("PA"));

        CarHistoryActivity history = start(CarHistoryActivity.class, new Intent());
        waitFor("history", () -> texts(history).contains("京A12345") && texts(history).contains("京B88888"));

        // the added plate is deleted with the dialog's "确定"
        deletePlate(choose, "京D12345");
        assertEquals(null, StubServer.state().one("cars", "memberId", "1", "carNumber", "京D12345"));
    }

    /** Deletes a plate from the plate list with the delete screen and its dialog's "确定". */
    static StopCarNumPayDeleteActivity deletePlate(StopCarNumPayChooseActivity choose, String number) throws Exception {
        choose.findViewById(R.id.btnDel).performClick();
        StopCarNumPayDeleteActivity del = start(StopCarNumPayDeleteActivity.class, nextStarted(choose));
        View plate = find(del.getWindow().getDecorView(), number);
        while (!plate.hasOnClickListeners()) plate = (View) plate.getParent();
        plate.performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitToast("车牌号删除成功");
        return del;
    }

    /** The last plate, once deleted, does not come back from the cached list. */
    @Test
    public void deletedLastPlateStaysGone() throws Exception {
        Session.signIn();
        StubServer.state().add("cars", "id", 99, "memberId", 1, "carNumber", "京D12345", "addTime", "");
        StopCarNumPayChooseActivity choose = start(StopCarNumPayChooseActivity.class, new Intent());
        choose.sendBroadcast(new Intent("StopCarNumPayChooseActivityRefreshs").putExtra("result", "京D12345"));
        waitFor("listed", () -> texts(choose).contains("京D12345"));
        StopCarNumPayDeleteActivity del = deletePlate(choose, "京D12345");
        del.finish();
        choose.finish();
        StopCarNumPayChooseActivity again = start(StopCarNumPayChooseActivity.class, new Intent());
        assertFalse(texts(again).contains("京D12345"));
    }

    /** The scanner started for a result hands the text back; a plate with no entry record has no fee. */
    @Test
    public void scanResultAndNoFee() throws Exception {
        Session.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        StopCarMyCaptureActivity scan = start(StopCarMyCaptureActivity.class, new Intent());
        shadowOf(scan).setCallingActivity(new android.content.ComponentName(scan, StopCarNumPayChooseActivity.class));
        com.soltedor.org.park.ParkTest.showToCamera(scan, "京B88888");
        waitFor("decoded", scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("京B88888", result.getStringExtra("result"));

        StopCarNumPayChooseActivity choose = start(StopCarNumPayChooseActivity.class, new Intent());
        choose.findViewById(R.id.title_right_imageView1).performClick();
        shadowOf(choose).receiveResult(nextStarted(choose), Activity.RESULT_OK, result);
        waitToast("未产生停车费用");   // 京B88888 is not in the car park
        assertEquals(null, nextStarted(choose));
    }
}
