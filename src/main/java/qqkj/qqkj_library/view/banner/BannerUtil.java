/*
 * Wraps an XBanner in a FrameLayout with its own row of dots at the bottom centre. setData copies
 * the models, resets the shown page to 0, passes the copy to the banner and rebuilds the dots;
 * setPointDrawable also rebuilds them, so either call order ends with a matching dot row. The
 * pager's page-selected callback stores the position in current and recolours the dots, so current
 * and the dot row are shared by that callback, buildPoints and updatePoints. Adapter and click
 * callbacks are wrapped so they receive this view instead of the inner XBanner.
 */
package qqkj.qqkj_library.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: an XBanner whose callbacks name this view, with page dots drawn from the two drawables
 * given to setPointDrawable (the banner's own indicator is hidden).
 */
public class BannerUtil extends FrameLayout {

    /**
     * Fills the page view of one model.
     */
    public abstract static class XBannerAdapter {
        public abstract void loadBanner(BannerUtil banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(BannerUtil banner, int position);
    }

    private final XBanner banner;
    private final LinearLayout points;
    private final List<Object> models = new ArrayList<>();
    private int normalPoint;
    private int selectPoint;
    /**
     * Index of the page shown and of the dot drawn selected; set by the pager callback and reset
     * to 0 by setData.
     */
    private int current;

    public BannerUtil(Context context) {
        this(context, null);
    }

    public BannerUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        banner = new XBanner(context);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        points.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converted to pixels; for example, 8 dp at density 2.0 gives 16 px.
        params.bottomMargin = dp(8);
        addView(points, params);
        // Only the pages of the banner stay; the dots are this view's.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View child = banner.getChildAt(i);
            // The page listener is added once, here, so it keeps working for every later setData.
            if (child instanceof ViewPager) {
                ((ViewPager) child).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        current = position;
                        updatePoints();
                    }
                });
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One page per model; tips are not shown.
     */
    public void setData(List<?> models) {
        // Clearing first makes a second call replace the pages rather than append; null leaves the
        // list empty and so no dots.
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        current = 0;
        // The banner gets this view's own list, not the caller's.
        banner.setData(this.models, null);
        buildPoints();
    }

    public void setAdapter(final XBannerAdapter adapter) {
        banner.setmAdapter(adapter == null ? null : new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner xBanner, Object model, View view, int position) {
                adapter.loadBanner(BannerUtil.this, model, view, position);
            }
        });
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        banner.setOnItemClickListener(listener == null ? null : new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner xBanner, int position) {
                listener.onItemClick(BannerUtil.this, position);
            }
        });
    }

    /**
     * Drawables of the dot of the other pages and of the page shown (0: no dots).
     */
    public void setPointDrawable(int normalPoint, int selectPoint) {
        this.normalPoint = normalPoint;
        this.selectPoint = selectPoint;
        buildPoints();
    }

    private void buildPoints() {
        points.removeAllViews();
        // With fewer than two pages, or either drawable 0, the row stays empty; for example, a
        // single model shows no dots.
        if (models.size() < 2 || normalPoint == 0 || selectPoint == 0) {
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = dp(3);
            points.addView(point, params);
        }
        updatePoints();
    }

    private void updatePoints() {
        // Selected drawable where i equals current; for example, with three dots and current 1
        // they read normal, selected, normal.
        for (int i = 0; i < points.getChildCount(); i++) {
            ((ImageView) points.getChildAt(i)).setImageResource(i == current ? selectPoint : normalPoint);
        }
    }

    private int dp(float value) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel; for example, 3 dp
        // at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
