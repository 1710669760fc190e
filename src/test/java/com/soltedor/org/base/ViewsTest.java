package com.soltedor.org.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.soltedor.org.mine.adapter.PointAdapter;
import com.soltedor.org.mine.mode.PointModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The project's own view code that the screens rest on. */
public class ViewsTest extends AppTest {

    static PointModel row(String name, String cent) {
        PointModel p = new PointModel();
        p.reasonName = name;
        p.cent = cent;
        return p;
    }

    @Test
    public void superAdapterBindsItsOwnListAndFollowsItsChanges() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<PointModel> items = new ArrayList<>();
        items.add(row("签到", "5"));
        PointAdapter adapter = new PointAdapter(a, items);
        FrameLayout parent = new FrameLayout(a);
        View first = adapter.getView(0, null, parent);
        assertEquals("签到", ((TextView) first.findViewById(R.id.point_name)).getText().toString());
        assertEquals("+5", ((TextView) first.findViewById(R.id.point_plus)).getText().toString());

        // the list the screen keeps is the adapter's: a change to it shows after a refresh
        items.add(row("兑换", "-3"));
        adapter.notifyDataSetHasChanged();
        assertEquals(2, adapter.getCount());
        assertEquals("-3", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.point_plus)).getText().toString());
    }

    @Test
    public void messageDialogShowsItselfAndCallsTheButtonsListener() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] clicked = new String[1];
        MessageDialog dialog = MessageDialog.getIns(a, null).setDialogTitle("提示").setDialogMsg("确认挂失您的会员卡吗？")
                .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View v) {
                        clicked[0] = "left";
                    }

                    @Override
                    public void onClickRight(View v) {
                        clicked[0] = "right";
                    }
                });
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确认挂失您的会员卡吗？"));
        dialog.findViewById(R.id.cc_dialog_btn_left).performClick();
        assertEquals("left", clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pullingTheListDownCallsTheRefreshListener() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(a);
        a.setContentView(list);
        list.layout(0, 0, 480, 800);
        final int[] refreshed = new int[1];
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> view) {
                refreshed[0]++;
            }
        });
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertEquals(1, refreshed[0]);
    }
}
