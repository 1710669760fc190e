/*
 * Robolectric tests that drive the community screens through their views, with a signed-in session
 * and a stub server. The first test follows the residence flow. The home screen's banners and
 * notice load, and a first tap on the life entry routes to binding a residence. The bound
 * residence is then read back from Paper storage, and a later tap on the same entry goes straight
 * to a fee screen. The second test lists one kind of property-payment account, adds one past the
 * form checks, renames it and deletes it, checking the stub server's propertyMembers table after
 * each step.
 */
package com.soltedor.org.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.Session;
import com.soltedor.org.community.model.ResidenceModel;
import com.soltedor.org.community.property.PropertyAddActivity;
import com.soltedor.org.community.property.PropertyEditActivity;
import com.soltedor.org.community.property.PropertyListActivity;
import com.soltedor.org.community.residence.AddResidenceActivity;
import com.soltedor.org.community.residence.PayMoneyActivity;
import com.soltedor.org.community.residence.PayMoneyChooseActivity;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;
import server.StubServer;

/** Community services: residence and fees, property-payment accounts. */
public class CommunityTest extends AppTest {

    static String text(Activity a, int id) {
        // Casts the view with this id to TextView and returns its text as a plain string.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void waitToast(String text) throws Exception {
        // Only the most recent toast is compared, so a matching toast that has since been replaced
        // by another does not count.
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Banners and notice, a residence bound on first use, then the property fee screens. */
    @Test
    public void bindResidenceAndSeeFees() throws Exception {
        Session.signIn();
        CommunityActivity home = start(CommunityActivity.class, new Intent());
        // The XBanner's first child is cast to the ViewPager holding the banner pages. Its adapter
        // count gives the number of banners, two here, and a child count above zero shows that
        // pages were laid out.
        ViewPager banners = (ViewPager) ((XBanner) home.findViewById(R.id.community_service_viewBanner1)).getChildAt(0);
        waitFor("notice", () -> text(home, R.id.notice).startsWith("本月物业费"));
        waitFor("banners", () -> banners.getAdapter().getCount() == 2 && banners.getChildCount() > 0);

        home.findViewById(R.id.community_life).performClick();   // no residence yet: bind first
        Intent bind = nextStarted(home);
        assertEquals(AddResidenceActivity.class.getName(), bind.getComponent().getClassName());
        AddResidenceActivity add = start(AddResidenceActivity.class, bind);
        type(add, R.id.name, "张三");
        // With only the name filled, saving stops at the phone check with a toast and nothing is
        // stored.
        add.findViewById(R.id.button).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.phone, "13800000000");
        type(add, R.id.building, "A3");
        type(add, R.id.residenceNo, "1201");
        add.findViewById(R.id.button).performClick();
        // The form screen finishing after the second save marks it as accepted. The residence is
        // then stored in Paper under a key built from the session's card code.
        assertTrue(add.isFinishing());
        ResidenceModel saved = Paper.book().read("residence_" + Session.CARD_CODE);
        assertEquals("A3", saved.getBuliding());

        // The add screen itself starts the fee chooser after saving, so its next started intent is
        // the one taken.
        PayMoneyChooseActivity choose = start(PayMoneyChooseActivity.class, nextStarted(add));
        // The chooser joins building and number with no separator: A3 and 1201 give A31201. The
        // fee screen below shows them as A3-1201.
        assertEquals("A31201", text(choose, R.id.address));
        choose.findViewById(R.id.money2).performClick();
        PayMoneyActivity fee = start(PayMoneyActivity.class, nextStarted(choose));
        assertTrue(texts(fee).contains("电梯费"));
        assertEquals("A3-1201", text(fee, R.id.address02));

        home.findViewById(R.id.community_life).performClick();   // bound now: straight to the heating fee
        Intent heating = nextStarted(home);
        // With a residence now stored, the same home entry starts PayMoneyActivity directly, and
        // the fee name travels in the title extra.
        assertEquals(PayMoneyActivity.class.getName(), heating.getComponent().getClassName());
        assertEquals("供暖费", heating.getStringExtra("title"));
    }

    /** The electricity accounts listed, one added, edited and deleted. */
    @Test
    public void manageAccounts() throws Exception {
        Session.signIn();
        // The stub server already holds an account numbered 0123456789 for this type, and it must
        // show before anything is added.
        PropertyListActivity list = start(PropertyListActivity.class, new Intent().putExtra("type", 1));
        waitFor("accounts", () -> texts(list).contains("0123456789"));

        list.findViewById(R.id.title_right_button1).performClick();
        PropertyAddActivity add = start(PropertyAddActivity.class, nextStarted(list));
        type(add, R.id.name, "父母家");
        type(add, R.id.number, "12345");
        add.findViewById(R.id.button).performClick();
        // Name and number are filled but no payment company is chosen, so the company check is the
        // first to fail.
        assertEquals("请选择缴费单位", ShadowToast.getTextOfLatestToast());
        // The click sits inside the waited condition, so the address field is tapped again on each
        // check until a company picker dialog is showing.
        waitFor("companies", () -> {
            add.findViewById(R.id.address).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        });
        // Confirming the picker without changing its selection fills the address field with a
        // company name.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("国家电网", text(add, R.id.address));
        add.findViewById(R.id.button).performClick();
        // 12345 has five digits, so the ten-digit check rejects it; 0987654321 has ten and passes.
        assertEquals("请输入10位数！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.number, "0987654321");
        add.findViewById(R.id.button).performClick();
        waitToast("添加成功");
        // The stub table is checked as well, since the toast alone does not show that the row was
        // written.
        waitFor("saved", () -> StubServer.state().one("propertyMembers", "proCardCode", "0987654321") != null);

        PropertyListActivity again = start(PropertyListActivity.class, new Intent().putExtra("type", 1));
        waitFor("two accounts", () -> texts(again).contains("0123456789") && texts(again).contains("0987654321"));
        // The row is reached by going two parents up from the name text, so this depends on how
        // the row layout nests its views.
        ViewGroup row = (ViewGroup) find(again.getWindow().getDecorView(), "父母家").getParent().getParent();
        row.findViewById(R.id.edit).performClick();
        PropertyEditActivity edit = start(PropertyEditActivity.class, nextStarted(again));
        assertEquals("0987654321", text(edit, R.id.number));
        type(edit, R.id.name, "老家");
        edit.findViewById(R.id.button).performClick();
        waitToast("修改成功");
        assertEquals("老家", StubServer.state().one("propertyMembers", "proCardCode", "0987654321").s("name"));

        edit.findViewById(R.id.title_right_button1).performClick();
        // Deleting asks first; the dialog's left button confirms, and after that the stub row for
        // the card code must be gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.cc_dialog_btn_left).performClick();
        waitToast("删除成功");
        assertNull(StubServer.state().one("propertyMembers", "proCardCode", "0987654321"));
    }
}
