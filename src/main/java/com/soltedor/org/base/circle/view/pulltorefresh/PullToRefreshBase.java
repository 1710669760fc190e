/*
 * Stacks a header, a subclass-supplied view and a footer vertically, and turns a vertical drag at
 * that view's top or bottom edge into a pull that grows the header or footer. Both touch methods
 * record the down point and call checkDragStart. Once a drag is recognized, pullTo resizes the
 * header or footer, and release either starts refreshing and notifies the listener or collapses
 * it. While mRefreshing is set, all touch handling is declined until onRefreshComplete clears the
 * flag and resets both ends.
 */
package com.soltedor.org.base.circle.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltedor.org.R;

/**
 * 下拉刷新 / 上拉加载 的容器: 头部, 可刷新的视图 T, 尾部 竖排
 * 可刷新视图到顶时下拉 (PULL_FROM_START), 到底时上拉 (PULL_FROM_END); 拉过头部高度后松手进入刷新并回调监听,
 * onRefreshComplete() 收起
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 拉动距离与手指移动距离之比的倒数
     */
    private static final float FRICTION = 2.0f;

    public enum Mode {
        /**
         * 不能拉动
         */
        DISABLED,
        /**
         * 只能下拉刷新
         */
        PULL_FROM_START,
        /**
         * 只能上拉加载
         */
        PULL_FROM_END,
        /**
         * 两个方向都可以
         */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 单一回调: 两个方向都调用 onRefresh
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 分方向回调
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingView mHeader;
    private final LoadingView mFooter;
    private final int mTouchSlop;
    /**
     * 松手即刷新的拉动距离, 也是刷新时头/尾的高度
     */
    private final int mThreshold;

    /**
     * The default mode pulls only from the top; setMode(null) maps to DISABLED.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    /**
     * Set when a release passes the threshold and cleared only by onRefreshComplete; while it is
     * set, both touch methods return false.
     */
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullFromStart;
    private float mInitialX;
    private float mInitialY;
    /**
     * Y position at the moment the drag was recognized. Pull distance is measured from here rather
     * than from the down point, so the header does not jump by the touch slop.
     */
    private float mDragStartY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp converted to pixels for the current screen density.
        mThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        mHeader = new LoadingView(context, R.string.cc_ptr_pull_down, R.string.cc_ptr_release_down, R.string.cc_ptr_refreshing);
        mFooter = new LoadingView(context, R.string.cc_ptr_pull_up, R.string.cc_ptr_release_up, R.string.cc_ptr_loading);
        mRefreshableView = createRefreshableView(context);

        // Header and footer start at zero height; the middle view has weight 1 and takes all the
        // height they leave.
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 子类建立可刷新的视图
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * 可刷新视图已在顶部
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 可刷新视图已在底部
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Setting either listener type clears the other, so at most one of them is set at any
        // time.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * 结束刷新, 收起头/尾; 未在刷新时无作用
     */
    public void onRefreshComplete() {
        // Resets both ends whichever direction was refreshing, collapsing them to zero height and
        // clearing their pulled distance.
        mRefreshing = false;
        mBeingDragged = false;
        mHeader.reset();
        mFooter.reset();
    }

    // ---------------------------------------------------------------- 触摸

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkDragStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true once a drag has started takes the rest of the gesture away from the child
        // view and sends it to onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 子视图没有接收时由这里接收, 以便后续拉动
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkDragStart(ev);
                }
                if (mBeingDragged) {
                    pullTo(ev.getY());
                    return true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    release();
                    return true;
                }
                return false;
            default:
                return mBeingDragged;
        }
    }

    private void checkDragStart(MotionEvent ev) {
        float dy = ev.getY() - mInitialY;
        float dx = ev.getX() - mInitialX;
        // A drag needs vertical movement beyond the touch slop that also exceeds horizontal
        // movement. For example, with slop 16, dy 30 and dx 10 can start a drag, while dy 30 and
        // dx 40 cannot.
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        // Downward movement counts only when the mode allows pulling from the start and the
        // subclass reports its view at the top; upward movement likewise needs the bottom.
        // Otherwise nothing changes, and the next move is checked again.
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mBeingDragged = true;
            mPullFromStart = true;
            mDragStartY = ev.getY();
        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mBeingDragged = true;
            mPullFromStart = false;
            mDragStartY = ev.getY();
        }
    }

    private void pullTo(float y) {
        // Halves finger travel: moving 120px past mDragStartY gives a distance of 60. Moving back
        // past the start point clamps the size to 0 instead of going negative. The footer uses the
        // negated distance because it is pulled upward.
        int distance = Math.round((y - mDragStartY) / FRICTION);
        if (mPullFromStart) {
            mHeader.pull(Math.max(0, distance), mThreshold);
        } else {
            mFooter.pull(Math.max(0, -distance), mThreshold);
        }
    }

    private void release() {
        LoadingView view = mPullFromStart ? mHeader : mFooter;
        // pulled holds the last height set by pullTo. Reaching the threshold starts refreshing and
        // pins the view at the threshold height; anything shorter collapses it.
        if (view.pulled >= mThreshold) {
            mRefreshing = true;
            view.refreshing(mThreshold);
            callRefreshListener();
        } else {
            view.reset();
        }
    }

    private void callRefreshListener() {
        // A single listener gets onRefresh for either direction; the two-method listener is told
        // which end was pulled through mPullFromStart.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * 头部或尾部: 转圈与提示文字, 高度随拉动变化
     */
    private static class LoadingView extends LinearLayout {

        private final ProgressBar progress;
        private final TextView text;
        private final int pullRes;
        private final int releaseRes;
        private final int refreshingRes;
        /**
         * Read by release to choose between refreshing and collapsing; reset sets it back to 0.
         */
        int pulled;

        LoadingView(Context context, int pullRes, int releaseRes, int refreshingRes) {
            super(context);
            this.pullRes = pullRes;
            this.releaseRes = releaseRes;
            this.refreshingRes = refreshingRes;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setIndeterminate(true);
            progress.setVisibility(GONE);
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(0xFF666666);
            text.setPadding(20, 0, 0, 0);
            text.setText(pullRes);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void pull(int distance, int threshold) {
            pulled = distance;
            // The text switches to the release prompt once the distance reaches the threshold, and
            // switches back if the finger returns.
            text.setText(distance >= threshold ? releaseRes : pullRes);
            setHeight(distance);
        }

        void refreshing(int height) {
            progress.setVisibility(VISIBLE);
            text.setText(refreshingRes);
            setHeight(height);
        }

        void reset() {
            pulled = 0;
            progress.setVisibility(GONE);
            text.setText(pullRes);
            setHeight(0);
        }

        private void setHeight(int height) {
            android.view.ViewGroup.LayoutParams lp = getLayoutParams();
            // Skips the call when there are no layout params yet or the height is unchanged, so
            // repeated moves with the same distance request no new layout.
            if (lp != null && lp.height != height) {
                lp.height = height;
                setLayoutParams(lp);
            }
        }
    }
}
