/*
 * Serves one live list to a RecyclerView or to a ListView or GridView through the same object.
 * getItem, getItemViewType and onBind are shared: the RecyclerView path uses onCreateViewHolder
 * and onBindViewHolder, and the list path uses getView with a holder kept in the view's tag. Each
 * mutator edits mData and then calls notifyDataSetChanged, and observeSelf relays every
 * RecyclerView change to the DataSetObservable, so list-view observers refresh too. A layout comes
 * from either one resource id or an IMulItemViewType chosen per position. An optional
 * BaseAnimation plays on bound rows, and mLastAnimatedPosition limits it when onlyOnce is set.
 */
package com.soltedor.org.base.refresh.superadapter;

import android.animation.Animator;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ListAdapter;

import com.soltedor.org.base.refresh.superadapter.animation.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表 adapter: 同一个对象可以给 RecyclerView, 也可以给 ListView / GridView / StaggeredGridView
 * 数据就是构造时传入的那个 list (不复制), 增删改都直接作用在它上面
 * 位置超出数据的行 (子类 getItemCount/getCount 多报的占位行) 以 null 绑定
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements ListAdapter {

    private final Context mContext;

    /**
     * 数据源, 即构造时传入的 list
     */
    protected List<T> mData;

    private int mLayoutResId;

    private IMulItemViewType<T> mMulItemViewType;

    /**
     * ListView / GridView 的观察者; RecyclerView 的 notify* 也会转到这里
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    /**
     * 入场动画
     */
    private BaseAnimation mLoadAnimation;
    private long mAnimationDuration = 300;
    private boolean mOnlyOnce = true;
    private int mLastAnimatedPosition = -1;

    /**
     * In single-layout mode mMulItemViewType stays null, so every row has type 0 and uses
     * layoutResId. The list is kept rather than copied, and a null list becomes a new empty one.
     */
    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this.mContext = context;
        this.mData = items == null ? new ArrayList<T>() : items;
        this.mLayoutResId = layoutResId;
        observeSelf();
    }

    /**
     * 多布局; mulItemViewType 为 null 时由 offerMultiItemViewType() 提供
     */
    public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> mulItemViewType) {
        this.mContext = context;
        this.mData = items == null ? new ArrayList<T>() : items;
        // offerMultiItemViewType runs inside the constructor, before subclass field initializers,
        // so an override must not read the subclass's own fields.
        this.mMulItemViewType = mulItemViewType == null ? offerMultiItemViewType() : mulItemViewType;
        observeSelf();
    }

    /**
     * RecyclerView 的 notifyDataSetChanged / notifyItem* 同时通知 ListView 类的观察者
     */
    private void observeSelf() {
        // Registered in the constructor, so the relay works from the start. Each range event
        // becomes a plain notifyChanged because DataSetObserver has no range callbacks.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mDataSetObservable.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mDataSetObservable.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                mDataSetObservable.notifyChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mDataSetObservable.notifyChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mDataSetObservable.notifyChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                mDataSetObservable.notifyChanged();
            }
        });
    }

    /**
     * 多布局子类重写
     */
    protected IMulItemViewType<T> offerMultiItemViewType() {
        // The default gives no mapping. A multi-layout subclass overrides this to supply one when
        // the constructor received null.
        return null;
    }

    /**
     * 绑定一行; 占位行的 item 为 null
     */
    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 按最后一条取分页标记, 默认 "0"
     */
    public String getLastId() {
        return "0";
    }

    // ---------------------------------------------------------------- 数据

    public void add(int index, T item) {
        // The index must be within 0..size or List.add throws. The whole list is refreshed, not a
        // single inserted row.
        mData.add(index, item);
        notifyDataSetHasChanged();
    }

    public void addAll(List<T> items) {
        // Null or empty input returns early, so no refresh is triggered for nothing.
        if (items == null || items.isEmpty()) {
            return;
        }
        mData.addAll(items);
        notifyDataSetHasChanged();
    }

    /**
     * 保留前 start 行, 其后换成 items
     */
    public void addFromStart(List<T> items, int start) {
        // Trims from the end until start rows remain: with 25 rows and start 20, rows 20..24 are
        // dropped and the new page is appended. A start of size or more removes nothing. The
        // refresh happens even when items is null.
        while (mData.size() > start) {
            mData.remove(mData.size() - 1);
        }
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetHasChanged();
    }

    public void set(T oldItem, T newItem) {
        // indexOf compares with equals, so the first equal entry is replaced. When nothing
        // matches, no refresh is sent.
        int index = mData.indexOf(oldItem);
        if (index >= 0) {
            set(index, newItem);
        }
    }

    public void set(int index, T item) {
        mData.set(index, item);
        notifyDataSetHasChanged();
    }

    public void remove(T item) {
        // A refresh is sent only when an element was actually removed.
        if (mData.remove(item)) {
            notifyDataSetHasChanged();
        }
    }

    public void remove(int index) {
        // An index out of range throws from List.remove before any refresh.
        mData.remove(index);
        notifyDataSetHasChanged();
    }

    public void removeAll(List<T> items) {
        // removeAll drops every element equal to any given item, and a refresh follows only if
        // something changed.
        if (items != null && mData.removeAll(items)) {
            notifyDataSetHasChanged();
        }
    }

    /**
     * 换成 items 的内容 (复制元素, mData 仍是原来的 list; items 可以就是 mData)
     */
    public void replaceAll(List<T> items) {
        // The identity check matters: clearing mData and then adding from mData itself would empty
        // the list. The copy is made before the clear, so a view onto mData passed in still gives
        // its elements.
        if (items != mData) {
            List<T> copy = items == null ? new ArrayList<T>() : new ArrayList<>(items);
            mData.clear();
            mData.addAll(copy);
        }
        // Resetting the marker lets rows animate again from position 0 under onlyOnce.
        mLastAnimatedPosition = -1;
        notifyDataSetHasChanged();
    }

    public void clear() {
        mData.clear();
        mLastAnimatedPosition = -1;
        notifyDataSetHasChanged();
    }

    /**
     * RecyclerView 与 ListView 一起刷新
     */
    public void notifyDataSetHasChanged() {
        // Only the RecyclerView notification is sent here, and the observer installed by
        // observeSelf carries it on to ListView observers.
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- 动画

    public void enableLoadAnimation(long duration, BaseAnimation animation) {
        mAnimationDuration = duration;
        mLoadAnimation = animation;
    }

    /**
     * true: 每行只在第一次出现时播放动画; false: 每次绑定都播放
     */
    public void setOnlyOnce(boolean onlyOnce) {
        mOnlyOnce = onlyOnce;
    }

    private void animate(View view, int position) {
        if (mLoadAnimation == null) {
            return;
        }
        // With onlyOnce, a row animates only if its position is beyond every position animated so
        // far. After rows 0..7 have played, scrolling back to row 3 plays nothing and row 8 plays.
        // Without onlyOnce, every bind animates.
        if (mOnlyOnce && position <= mLastAnimatedPosition) {
            return;
        }
        mLastAnimatedPosition = Math.max(mLastAnimatedPosition, position);
        for (Animator animator : mLoadAnimation.getAnimators(view)) {
            animator.setDuration(mAnimationDuration);
            // Each animator gets the shared duration and its own linear interpolator, then starts
            // at once on the bound row view.
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    // ---------------------------------------------------------------- 行与类型

    /**
     * 位置上的数据, 超出数据时为 null
     */
    @Override
    public T getItem(int position) {
        // Positions beyond the data yield null, which is how placeholder rows reach
        // getItemViewType and onBind.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mMulItemViewType != null) {
            // The type provider gets the item, or null for a placeholder row, so it can choose an
            // empty-state layout.
            return mMulItemViewType.getItemViewType(position, getItem(position));
        }
        return 0;
    }

    private int getLayoutId(int viewType) {
        // Multi-layout mode maps the view type to a layout, and single-layout mode always uses the
        // resource given to the constructor.
        return mMulItemViewType != null ? mMulItemViewType.getLayoutId(viewType) : mLayoutResId;
    }

    private SuperViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return new SuperViewHolder(view);
    }

    // ---------------------------------------------------------------- RecyclerView

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        // RecyclerView fills holder.getItemViewType(). The ListView path keeps the type in
        // listViewType instead.
        onBind(holder, holder.getItemViewType(), position, getItem(position));
        animate(holder.itemView, position);
    }

    // ---------------------------------------------------------------- ListView / GridView

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        SuperViewHolder holder;
        // A recycled view is reused only when its tag holds a SuperViewHolder built for the same
        // view type. Otherwise a new row is inflated, so a holder is never bound with another
        // type's layout.
        if (convertView != null && convertView.getTag() instanceof SuperViewHolder
                && ((SuperViewHolder) convertView.getTag()).listViewType == viewType) {
            holder = (SuperViewHolder) convertView.getTag();
        } else {
            holder = createHolder(parent, viewType);
            // The tag ties the row view to its holder so a later getView call can find the holder
            // again.
            holder.itemView.setTag(holder);
            holder.listViewType = viewType;
        }
        onBind(holder, viewType, position, getItem(position));
        animate(holder.itemView, position);
        return holder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        // At least 1, because ListView rejects fewer. ListView recycling also needs the values
        // from getItemViewType to lie in 0..count-1.
        return mMulItemViewType != null ? Math.max(1, mMulItemViewType.getViewTypeCount()) : 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // List-view observers live in the separate DataSetObservable, which observeSelf feeds from
        // the RecyclerView notifications.
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }
}
