// Stand-in for XBanner (com.stx.xhb.xbanner.XBanner), which is not served. A carousel: one ImageView
// page per model given to setData, filled by the XBannerAdapter's loadBanner (pages are rebound when
// the adapter arrives after the data), a tap calling onItemClick with the model's index, a dot per
// page, and a move to the next page every 5 s while shown and holding more than one page.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, int position);
    }

    private static final long AUTO_PLAY_MS = 5000;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<Object> models = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener itemClickListener;
    private boolean attached;

    /**
     * Unlike XBanner, a touch does not pause auto-play here; the 5 s wait restarts only when a
     * page is selected, the data is set or the view is attached.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (attached && models.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size(), true);
                schedule();
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(dots, dotsParams);
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
                schedule();
            }
        });
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The models, one page each; tips (captions) are not shown. */
    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        refresh();
        if (pager.getCurrentItem() >= this.models.size()) {
            pager.setCurrentItem(0, false);
        }
        schedule();
    }

    public void setmAdapter(XBannerAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void refresh() {
        pager.getAdapter().notifyDataSetChanged();
        dots.removeAllViews();
        if (models.size() > 1) {
            for (int i = 0; i < models.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = lp.rightMargin = dp(3);
                dots.addView(dot, lp);
            }
        }
        updateDots();
    }

    private void updateDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == pager.getCurrentItem() ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(circle);
        }
    }

    private void schedule() {
        removeCallbacks(next);
        if (attached && models.size() > 1) {
            postDelayed(next, AUTO_PLAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(XBanner.this, position);
                    }
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (adapter != null) {
                adapter.loadBanner(XBanner.this, models.get(position), page, position);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Every page is rebuilt on a change, so new data and a new adapter both show. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
