package com.soltedor.org.base.circle.view.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.edittext.ClearEditText;

/**
 * 标题栏: back icon on the left, title in the middle (or a tab bar / search box), up to two
 * icons or one text button on the right. Its children come from R.layout.cc_title_layout.
 * Every right-hand item starts hidden and is shown by its init method.
 */
public class CcTitleLayout extends RelativeLayout {

    public ImageView title_left_imageView;
    public TextView title_text;
    public ImageView title_right_imageView1;
    public ImageView title_right_imageView2;
    public Button title_right_button1;
    public SegmentTabLayout title_center_tab;
    public ClearEditText title_center_edit2;

    public CcTitleLayout(Context context) {
        this(context, null);
    }

    public CcTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cc_title_layout, this, true);
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bg);
        }
        title_left_imageView = (ImageView) findViewById(R.id.title_left_imageView);
        title_text = (TextView) findViewById(R.id.title_text);
        title_right_imageView1 = (ImageView) findViewById(R.id.title_right_imageView1);
        title_right_imageView2 = (ImageView) findViewById(R.id.title_right_imageView2);
        title_right_button1 = (Button) findViewById(R.id.title_right_button1);
        title_center_tab = (SegmentTabLayout) findViewById(R.id.title_center_tab);
        title_center_edit2 = (ClearEditText) findViewById(R.id.title_center_edit2);
        title_left_imageView.setImageResource(R.mipmap.back);
        initLeftImageView(0, null);
    }

    /**
     * Back arrow that finishes the screen, no title.
     */
    public void setDefault() {
        setDefault("");
    }

    /**
     * Shows the bar with a title and a back arrow that finishes the screen.
     */
    public void setDefault(String title) {
        setVisibility(VISIBLE);
        title_left_imageView.setVisibility(VISIBLE);
        title_text.setText(title);
    }

    /**
     * Title without the back arrow.
     */
    public void setOnlyTitle(String title) {
        title_left_imageView.setVisibility(GONE);
        title_text.setText(title);
    }

    public void setBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    /**
     * iconRes 0 keeps the back arrow; a null listener finishes the screen.
     */
    public void initLeftImageView(int iconRes, OnClickListener l) {
        if (iconRes != 0) {
            title_left_imageView.setImageResource(iconRes);
        }
        title_left_imageView.setVisibility(VISIBLE);
        title_left_imageView.setOnClickListener(l != null ? l : new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void initRightImageView1(int iconRes, OnClickListener l) {
        initImage(title_right_imageView1, iconRes, l);
    }

    public void initRightImageView2(int iconRes, OnClickListener l) {
        initImage(title_right_imageView2, iconRes, l);
    }

    private void initImage(ImageView view, int iconRes, OnClickListener l) {
        if (iconRes != 0) {
            view.setImageResource(iconRes);
        }
        view.setVisibility(VISIBLE);
        view.setOnClickListener(l);
    }

    /**
     * Text button on the right; bgRes 0 leaves it without background.
     */
    public void initRightButton1(String text, int bgRes, OnClickListener l) {
        title_right_button1.setText(text);
        if (bgRes != 0) {
            title_right_button1.setBackgroundResource(bgRes);
        }
        title_right_button1.setVisibility(VISIBLE);
        title_right_button1.setOnClickListener(l);
    }

    public void initRightButton1Gravity(String text, int bgRes, int gravity, OnClickListener l) {
        initRightButton1(text, bgRes, l);
        title_right_button1.setGravity(gravity);
    }

    public void initRightButton3(String text, int bgRes, int textSizeSp, OnClickListener l) {
        initRightButton1(text, bgRes, l);
        title_right_button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    /**
     * Tab bar in place of the title; the screen sets its tabs.
     */
    public void initCenterTabLayout() {
        title_text.setVisibility(GONE);
        title_center_tab.setVisibility(VISIBLE);
    }

    /**
     * Search box in place of the title.
     */
    public void initCenterEditTextView2() {
        title_text.setVisibility(GONE);
        title_center_edit2.setVisibility(VISIBLE);
    }
}
