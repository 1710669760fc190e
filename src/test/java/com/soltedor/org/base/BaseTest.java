/*
 * Tests of the base layer most screens use: HttpUtils posting a request and reporting through a
 * HttpHandler subclass, BaseInterfaceImpl's XML call that fills a model from element names, and
 * CommomUtil restoring the signed-in member after its singleton is reset. Reply records which
 * callback ran with its payload and server code, and post waits until one of the recording
 * callbacks has fired.
 */
package com.soltedor.org.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.soltedor.org.AppTest;
import com.soltedor.org.BaseInterfaceImpl;
import com.soltedor.org.Session;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.discount.model.DiscountModel;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

/** The base that every job stands on: HttpUtils with HttpHandler, the XML calls, the stored member. */
public class BaseTest extends AppTest {

    /** What a handler got: which callback ran, the payload and the server code. */
    static class Reply extends HttpHandler {
        /**
         * Null until a recording callback runs, then "ok", "none" or "error".
         */
        String how;
        Object obj;
        /**
         * The server code, taken from the message's arg1.
         */
        int code;

        @Override
        public void dealMessage(Message msg) {
            how = "ok";
            obj = msg.obj;
            code = msg.arg1;
        }

        @Override
        public void hasNoData() {
            how = "none";
        }

        /**
         * The no-argument error callback records nothing; only the message form fills the fields.
         */
        @Override
        public void hasError() {
        }

        @Override
        public void hasError(Message msg) {
            how = "error";
            obj = msg.obj;
            code = msg.arg1;
        }
    }

    /**
     * Only dealMessage, hasNoData and hasError(Message) set how, so the wait ends only when one of
     * those three runs.
     */
    Reply post(HttpUtils request) throws Exception {
        final Reply reply = new Reply();
        request.post(reply);
        waitFor("the reply", () -> reply.how != null);
        return reply;
    }

    static final String MEMBER = "http://wechat.mall.example:8080/mall/api/member/getMemberInfo";

    @Test
    public void httpSuccessNoDataAndError() throws Exception {
        // List mode with UserInfo as the class turns the reply into a list of UserInfo, read here
        // from index 0.
        Reply ok = post(new HttpUtils().setUrl(MEMBER).setParams("pType", 0, "pValue", Session.CARD_CODE)
                .setMode(HttpUtils.Mode.List).setClass(UserInfo.class));
        assertEquals("ok", ok.how);
        assertEquals("张三", ((List<UserInfo>) ok.obj).get(0).getNickname());

        // A card value that matches no member takes the no-data path, not the error path.
        Reply none = post(new HttpUtils().setUrl(MEMBER).setParams("pType", 0, "pValue", "0000")
                .setMode(HttpUtils.Mode.List).setClass(UserInfo.class));
        assertEquals("none", none.how);

        // signing in twice a day: the second is refused with the server's code and message
        String signin = "http://mall.example:8080/mall/api/signin/doSignin";
        // Flag mode reports only success or failure; the first sign-in of the day succeeds.
        assertEquals("ok", post(new HttpUtils().setUrl(signin).setParams("phone", Session.PHONE).setMode(HttpUtils.Mode.Flag)).how);
        Reply again = post(new HttpUtils().setUrl(signin).setParams("phone", Session.PHONE).setMode(HttpUtils.Mode.Flag));
        assertEquals("error", again.how);
        // On refusal the server's code arrives in arg1 and its message in obj.
        assertEquals(10011, again.code);
        assertFalse(again.obj.toString().isEmpty());
    }

    @Test
    public void xmlReplyIsParsedIntoTheModelByElementName() throws Exception {
        final Object[] got = new Object[2];
        // The XML body names the operation in opType; reply elements are copied into the
        // DiscountModel fields of the same name.
        new BaseInterfaceImpl().getCcObjectInfo("", "<opType>getCouponByCouponId</opType><couponId>1</couponId>",
                new DiscountModel(), new CcHandler() {
                    @Override
                    public void dealMessage(Message msg) {
                        got[0] = msg.what;
                        got[1] = msg.obj;
                    }

                    @Override
                    public void hasNoNet() {
                        got[0] = "no net";
                    }
                });
        waitFor("the XML reply", () -> got[0] != null);
        // A what of 0 marks a parsed reply; got[0] set by hasNoNet would be a string and fail this
        // check.
        assertEquals(0, got[0]);
        assertEquals("海底捞50元代金券", ((DiscountModel) got[1]).getCouponName());
    }

    @Test
    public void signedInMemberSurvivesARestart() throws Exception {
        Session.signIn();
        Field instance = CommomUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a new process starts with no CommomUtil
        // The fresh instance has nothing in memory, so sign-in state, nickname and cardCode can
        // only come from what was stored by the earlier sign-in.
        CommomUtil fresh = CommomUtil.getIns();
        assertTrue(fresh.checkIsLogin());
        assertEquals("张三", fresh.getUserInfo().getNickname());
        assertEquals(Session.CARD_CODE, fresh.getUserInfoValue("cardCode"));
    }
}
