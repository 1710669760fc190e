/*
 * Shows a list of tag strings through the parent group's setTextViews, then paints each child with
 * one of two round backgrounds according to its selected flag. setOnTagClickListener2 passes the
 * parent's item clicks on to a listener of this class's own interface, keeping the view and
 * position unchanged.
 */
package com.soltedor.org.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.viewgroup.MultipleTextViewGroup;

import java.util.List;

/**
 * 兴趣标签云: 选中的标签用 round_button4, 未选中的用 round_button3 (点击时由页面切换背景)
 */
public class TagCloudView2 extends MultipleTextViewGroup {

    public TagCloudView2(Context context) {
        super(context);
    }

    public TagCloudView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param selected 与 tags 一一对应的选中状态; null 时全部按选中显示 (我的标签)
     */
    public void setTags(List<String> tags, List<Boolean> selected) {
        setTextViews(tags);
        for (int i = 0; i < getChildCount(); i++) {
            // With no list every tag counts as selected; a missing or null entry counts as not
            // selected, e.g. 3 tags with selected [true, false] leaves the third on round_button3.
            boolean on = selected == null || (i < selected.size() && Boolean.TRUE.equals(selected.get(i)));
            getChildAt(i).setBackgroundResource(on ? R.drawable.round_button4 : R.drawable.round_button3);
        }
    }

    public void setOnTagClickListener2(final OnTagClickListener listener) {
        setOnMultipleTVItemClickListener(new OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View view, int position) {
                listener.onTagClick(view, position);
            }
        });
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }
}
