// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which is
// not served. A ViewGroup holding one content child, a header above it and a footer below it.
// Pulling down at the top (refresh enabled) shows the header; released past the header's height it
// enters Refreshing and calls onRefresh. Pulling up at the bottom (load-more enabled, with a
// load-more listener) does the same with the footer and onLoadmore. autoRefresh() enters
// Refreshing at once and posts the onRefresh call. finishRefresh/finishLoadmore end those states;
// when idle nothing happens. No animations: the content jumps between positions.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Unlike the library, which animates the content between positions and lays out each spinner style
 * its own way, this stub moves the content straight to each position and treats only the Scale
 * style specially.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** With no listener, a refresh or load ends by itself after this many ms. */
    private static final int NO_LISTENER_FINISH = 1000;
    private static final float DRAG_RATE = 0.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = false;
    /** Only kept: the pull gesture works the same inside and outside CoordinatorLayouts. */
    private boolean enableNestedScroll = false;
    private int[] primaryColors;

    private OnRefreshListener refreshListener;
    private OnRefreshLoadmoreListener loadmoreListener;

    private RefreshState state = RefreshState.None;
    /** Bumped whenever a refresh or load starts, so a late finish cannot end a newer one. */
    private int generation;

    /** 0 not dragging, 1 pulling down, -1 pulling up. */
    private int dragging;
    private boolean maybeDrag;
    private float downX, downY;
    private int dragOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        // Without a header or footer child, this stub always adds a ClassicsHeader and a
        // ClassicsFooter; the library's 1.x default creators make a BezierRadarHeader and a
        // BallPulseFooter instead.
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A content view added from code (the layout inflated from XML has it already).
        if (content == null && !(child instanceof RefreshInternal)
                && (header == null || child != header.getView())
                && (footer == null || child != footer.getView())) {
            content = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
        }
    }

    private void replace(RefreshInternal old, RefreshInternal now) {
        if (old != null) {
            removeView(old.getView());
        }
        if (now != null) {
            View view = now.getView();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(view, lp);
            if (primaryColors != null) {
                now.setPrimaryColors(primaryColors);
            }
            now.onStateChanged(this, state, state);
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        RefreshHeader old = this.header;
        this.header = header;
        replace(old, header);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        RefreshFooter old = this.footer;
        this.footer = footer;
        replace(old, footer);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColors(int... colors) {
        primaryColors = colors;
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        if (footer != null) {
            footer.setPrimaryColors(colors);
        }
        return this;
    }

    // ------------------------------------------------------------------ switches and listeners

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enable) {
        enableNestedScroll = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    // ------------------------------------------------------------------ states

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.Refreshing);
        final int token = ++generation;
        // Posted on the main looper, not View.post, so it runs even if the view is never attached.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing && token == generation) {
                    notifyRefresh();
                }
            }
        });
        return true;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        ++generation;
        notifyRefresh();
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(NO_LISTENER_FINISH);
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        ++generation;
        loadmoreListener.onLoadmore(this);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        finish(RefreshState.Refreshing, RefreshState.RefreshFinish, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        finish(RefreshState.Loading, RefreshState.LoadFinish, delayed);
        return this;
    }

    private void finish(final RefreshState busy, final RefreshState done, int delayed) {
        if (state != busy) {
            return;
        }
        final int token = generation;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == busy && token == generation) {
                    setState(done);
                    setState(RefreshState.None);
                }
            }
        }, Math.max(0, delayed));
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = 0;
                maybeDrag = state == RefreshState.None;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0 && maybeDrag) {
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                        maybeDrag = false;
                        if (dy > 0 && enableRefresh && header != null
                                && !canScroll(content, -1, ev.getX(), ev.getY())) {
                            dragging = 1;
                        } else if (dy < 0 && enableLoadmore && footer != null && loadmoreListener != null
                                && !canScroll(content, 1, ev.getX(), ev.getY())) {
                            dragging = -1;
                        }
                        if (dragging != 0) {
                            downY = ev.getY();
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (dragging != 0) {
                    drag((int) ((ev.getY() - downY) * DRAG_RATE));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void drag(int offset) {
        if (dragging > 0) {
            dragOffset = Math.max(0, offset);
            setState(dragOffset >= heightOf(header) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            dragOffset = Math.min(0, offset);
            setState(-dragOffset >= heightOf(footer) ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
        }
        requestLayout();
    }

    private void release(boolean up) {
        dragging = 0;
        dragOffset = 0;
        // Release goes straight to Refreshing, Loading or None here, while the library first
        // passes through RefreshReleased, LoadReleased, PullDownCanceled or PullUpCanceled, so
        // headers and footers see fewer state changes in this stub.
        if (up && state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (up && state == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else {
            setState(RefreshState.None);
        }
        requestLayout();
    }

    /** Whether a visible view under (x, y) in v's parent coordinates can still scroll that way. */
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v == null || v.getVisibility() != VISIBLE
                || x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y >= v.getBottom()) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            float cx = x - v.getLeft() + v.getScrollX();
            float cy = y - v.getTop() + v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScroll(group.getChildAt(i), direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ measure and layout

    private static int heightOf(RefreshInternal part) {
        return part == null ? 0 : part.getView().getMeasuredHeight();
    }

    /** How far the content is moved: down while refreshing or pulling down, up while loading. */
    private int offset() {
        switch (state) {
            case Refreshing:
            case RefreshFinish:
                return heightOf(header);
            case Loading:
            case LoadFinish:
                return -heightOf(footer);
            case PullDownToRefresh:
            case ReleaseToRefresh:
            case PullToUpLoad:
            case ReleaseToLoad:
                return dragOffset;
            default:
                return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width + hPad, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + vPad, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int partWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
        int partHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.getView().measure(partWidth, partHeight);
        }
        if (footer != null) {
            footer.getView().measure(partWidth, partHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        int offset = offset();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int ct = top + lp.topMargin + offset;
            content.layout(left + lp.leftMargin, ct,
                    left + lp.leftMargin + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            int shown = Math.max(0, offset);
            if (header.getSpinnerStyle() == SpinnerStyle.Scale && shown > 0) {
                view.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(shown, MeasureSpec.EXACTLY));
                view.layout(left, top, right, top + shown);
            } else {
                // Every style but Scale is placed as Translate is, moving with the content; in the
                // library a FixedBehind header stays in place behind the content instead.
                int h = view.getMeasuredHeight();
                view.layout(left, top + shown - h, right, top + shown);
            }
        }
        if (footer != null) {
            View view = footer.getView();
            int shown = Math.max(0, -offset);
            if (footer.getSpinnerStyle() == SpinnerStyle.Scale && shown > 0) {
                view.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(shown, MeasureSpec.EXACTLY));
                view.layout(left, bottom - shown, right, bottom);
            } else {
                int h = view.getMeasuredHeight();
                view.layout(left, bottom - shown, right, bottom - shown + h);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
