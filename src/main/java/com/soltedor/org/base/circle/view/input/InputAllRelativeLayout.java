/*
 * Input bar holding a text field, an optional image button and a send button, looked up by id into
 * public fields. A bar from a layout file finds its children in onFinishInflate; one created in
 * code finds them in its constructor. Either way, if the text field is absent the bar first
 * inflates its own default layout into itself. init, setMaxLenth, getString and refresh all use
 * those fields, so they work only after the lookup.
 */
package com.soltedor.org.base.circle.view.input;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltedor.org.R;

/**
 * 评论 / 聊天输入栏: 输入框 et_sendmessage, 图片按钮 btn_img (默认隐藏, 如点赞), 发送按钮 btn_send
 * 布局里没有写这些子视图时自己填充 input_all_relative_layout
 */
public class InputAllRelativeLayout extends RelativeLayout {

    /**
     * 只有文字输入与发送
     */
    private static final int TYPE_TEXT = 1;

    public EditText et_sendmessage;
    public ImageView btn_img;
    public View btn_send;

    public InputAllRelativeLayout(Context context) {
        super(context);
        // A view created in code gets no onFinishInflate, so the lookup runs here.
        findChildren();
    }

    public InputAllRelativeLayout(Context context, AttributeSet attrs) {
        // When inflated from XML the children are not added yet, so the lookup waits for
        // onFinishInflate.
        super(context, attrs);
    }

    public InputAllRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        // Only the text field decides whether the default layout is inflated. If a layout supplies
        // it without the buttons, findViewById returns null for those fields.
        if (findViewById(R.id.et_sendmessage) == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.input_all_relative_layout, this, true);
        }
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        btn_img = (ImageView) findViewById(R.id.btn_img);
        btn_send = findViewById(R.id.btn_send);
    }

    /**
     * 输入栏样式: 1 只有文字与发送 (图片按钮隐藏), 其他值显示图片按钮
     */
    public void init(int type) {
        // Besides setting the button's visibility, init also clears the text.
        btn_img.setVisibility(type == TYPE_TEXT ? GONE : VISIBLE);
        refresh();
    }

    /**
     * 最多可输入的字数
     */
    public void setMaxLenth(int max) {
        // setFilters replaces any filters already on the field; typed or pasted text beyond max
        // characters is cut off.
        et_sendmessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * 输入的文字 (去掉首尾空白)
     */
    public String getString() {
        return et_sendmessage.getText().toString().trim();
    }

    /**
     * 清空输入
     */
    public void refresh() {
        // Clears only the text; button visibility is unchanged.
        et_sendmessage.setText("");
    }
}
