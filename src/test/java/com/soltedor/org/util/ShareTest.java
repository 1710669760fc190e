package com.soltedor.org.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvivo.samples.activity.ARWebActivity;
import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.model.CcShareModel;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.shop.ShopDetailActivity;
import com.soltedor.org.shop.activity.ShopMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Share to WeChat, Moments (PopShare2 on a shop) and QQ (PopShare) on the SDK stand-ins. */
public class ShareTest extends AppTest {

    static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    static View row(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    static long wxRequests() {
        return ShadowLog.getLogsForTag("WXAPI").stream().filter(l -> l.msg.contains("webpage")).count();
    }

    @Test
    public void shopIsSharedToWeChatFriendsAndMoments() throws Exception {
        install("com.tencent.mm");
        final ShopMainActivity m = start(ShopMainActivity.class, null);
        final ViewPager vp = m.findViewById(R.id.coupon_viewpager);
        final View[] page = new View[1];
        waitFor("shops", () -> vp.getAdapter() != null && (page[0] = ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView()) != null
                && row(page[0], "海底捞火锅") != null);
        View v = row(page[0], "海底捞火锅");
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView) && !(v.getParent() instanceof android.widget.AbsListView))
            v = (View) v.getParent();
        v.performClick();
        ShopDetailActivity d = start(ShopDetailActivity.class, nextStarted(m));

        d.findViewById(R.id.title_right_imageView2).performClick();
        popup().getContentView().findViewById(R.id.btn_action1).performClick();
        waitFor("WeChat request", () -> wxRequests() == 1);
        assertEquals("ShopDetailActivity", CommomUtil.getIns().getDefaultValue("shareType"));
        assertFalse(popup().isShowing());

        d.findViewById(R.id.title_right_imageView2).performClick();
        popup().getContentView().findViewById(R.id.btn_action2).performClick();
        waitFor("Moments request", () -> wxRequests() == 2);
    }

    @Test
    public void qqShareNeedsQQ() throws Exception {
        CcShareModel s = new CcShareModel();
        s.setShareTitle("AR游园");
        s.setShareUrl("http://shop.example:8080/pages/ar.html");
        ARWebActivity a = start(ARWebActivity.class, new Intent().putExtra("title", "AR游园")
                .putExtra("url", s.getShareUrl()).putExtra("canShare", 1).putExtra("shareModel", (java.io.Serializable) s));
        a.findViewById(R.id.title_right_imageView1).performClick();
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.share_qq).performClick();
        assertEquals("抱歉，您暂无QQ，请下载!", ShadowToast.getTextOfLatestToast());
    }
}
