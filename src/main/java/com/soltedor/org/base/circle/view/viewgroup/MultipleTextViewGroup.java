/*
 * Shows a list of strings as tags that flow left to right and wrap onto new lines. setTextViews
 * rebuilds the children and gives each tag a click handler that reports its index. onMeasure and
 * onLayout walk the children with the same wrapping rule: the first sizes the group, and the
 * second places the children where the measurement assumed.
 */
package com.soltedor.org.base.circle.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltedor.org.R;

import java.util.List;

/**
 * 标签云: 每个文字一个标签, 从左到右排, 排满换行; 点标签回调其位置
 */
public class MultipleTextViewGroup extends ViewGroup {

    /**
     * Gap between tags on a line and between lines: 8dp converted to pixels.
     */
    private final int spacing;
    private OnMultipleTVItemClickListener listener;

    public MultipleTextViewGroup(Context context) {
        this(context, null);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 按 texts 重建全部标签 (null 为空)
     */
    public void setTextViews(List<String> texts) {
        removeAllViews();
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            // Copied into a final local so that each click handler reports its own index.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(texts.get(i));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setTextColor(getResources().getColor(R.color.cc_dialog_msg));
            tag.setBackgroundResource(R.drawable.multiple_text_view_group_tag);
            tag.setPadding(dp(10), dp(4), dp(10), dp(4));
            tag.setSingleLine(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so it can be set after the tags
                    // are built.
                    if (listener != null) {
                        listener.onMultipleTVItemClick(v, position);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 去掉全部标签
     */
    public void clear() {
        removeAllViews();
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, the group never wraps and all tags sit on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each tag is measured no wider than the line width, so one long single-line tag
            // cannot exceed a line.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxLineWidth == Integer.MAX_VALUE ? 0 : maxLineWidth),
                    maxLineWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int cw = child.getMeasuredWidth();
            // A line wraps only when it already holds a tag, so an oversized tag still gets a line
            // of its own. With a limit of 200 and spacing 16, tags of 90 and 90 fit (106 + 90 =
            // 196), and a third tag of 50 wraps because 212 + 50 > 200.
            if (x > 0 && x + cw > maxLineWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += cw + spacing;
            // x includes the spacing after the last tag, which is subtracted back for the width.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight;
        // An exact width is taken as given; otherwise the width is the widest line plus padding,
        // limited by an at-most bound.
        int w = widthMode == MeasureSpec.EXACTLY ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            w = Math.min(w, widthSize);
        }
        setMeasuredDimension(w, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same rule as onMeasure, shifted by the left padding: x - paddingLeft + cw > width -
            // paddingLeft - paddingRight. So the children land on the lines the measured height
            // allowed for when the layout width equals the measured width.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                y += lineHeight + spacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View view, int position);
    }
}
