/*
 * Binds one list row: CcBaseAdapter.getView gets a holder through get, calls convert with it and
 * returns getConvertView. The holder lives in the row view's tag, so a recycled row reuses it and
 * its cache of child views, and only its position changes. The set methods find a child by id and
 * return the holder so calls can be chained.
 */
package com.soltedor.org.base.circle.app;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.base.commom.CommomUtil;

/**
 * 通用ViewHolder: one per row view, kept in the view's tag; child views are looked up once.
 */
public class CcViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    public int mPosition;

    private CcViewHolder(View convertView, int position) {
        this.mConvertView = convertView;
        this.mPosition = position;
        // The tag is how get recognises this row later; if other code replaces it, the next get
        // builds a new holder and the cache is lost.
        convertView.setTag(this);
    }

    /**
     * Reuses the holder of convertView, or inflates layoutId (0: the row is given as convertView).
     */
    static CcViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof CcViewHolder) {
            CcViewHolder holder = (CcViewHolder) convertView.getTag();
            // A recycled row may now show another item, so its position is updated.
            holder.mPosition = position;
            return holder;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CcViewHolder(view, position);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // Child lookups are cached per id; an id missing from the row caches null and is looked up
        // again on each call.
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public int getPosition() {
        return mPosition;
    }

    public CcViewHolder setText(int id, CharSequence text) {
        // The id must name a TextView or a subclass of it in the row, or the cast here fails.
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public CcViewHolder setViewVisible(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public CcViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public CcViewHolder setImageByUrl(int id, String url) {
        return setImageByUrl(id, url, 0);
    }

    /**
     * Loads through the app's image loader; placeholderRes 0 means none.
     */
    public CcViewHolder setImageByUrl(int id, String url, int placeholderRes) {
        ImageView view = getView(id);
        CommomUtil commomUtil = CommomUtil.getIns();
        // Without an image loader, url is ignored and only a non-zero placeholder is shown.
        if (commomUtil.imageLoaderUtil != null) {
            commomUtil.imageLoaderUtil.display(url, view, placeholderRes);
        } else if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        return this;
    }

    public CcViewHolder setViewOnclickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
