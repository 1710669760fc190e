// Stand-in for SmartRefreshLayout 1.x (the shared part of ClassicsHeader and ClassicsFooter), which
// is not served. A row with a spinner and a text line; the text follows the layout's state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Builds a row of a small spinner and a text line, then onStateChanged sets both from the
 * subclass's textFor and busyIn. Unlike the library's classic header and footer, it shows no arrow
 * while pulling.
 */
public abstract class InternalClassics extends LinearLayout implements RefreshInternal {

    protected ProgressBar progressView;
    protected TextView titleText;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    protected InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        int pad = dp(10);
        setPadding(pad, pad, pad, pad);

        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressView.setIndeterminate(true);
        progressView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(dp(20), dp(20));
        lp.rightMargin = dp(10);
        addView(progressView, lp);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setTextColor(Color.DKGRAY);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The text shown in the given state, or null to keep the current one. */
    protected abstract String textFor(RefreshState state);

    /** True in the states where the spinner turns. */
    protected abstract boolean busyIn(RefreshState state);

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors == null || colors.length == 0) {
            return;
        }
        setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            titleText.setTextColor(colors[1]);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        String text = textFor(newState);
        if (text != null) {
            titleText.setText(text);
        }
        progressView.setVisibility(busyIn(newState) ? VISIBLE : GONE);
    }
}
