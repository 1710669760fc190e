/*
 * Builds a message dialog on DialogBuilder: the constructor sets the layout, init inflates and
 * shows it, and only then are the title, message and button views looked up. Setters return this
 * for chaining. The single-button and double-button setters each hide the other's buttons, so
 * whichever runs last decides the layout. A dialog kept and passed back to getIns keeps its
 * earlier text, colours and listeners until they are set again.
 */
package com.soltedor.org.base.circle.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.button.CcButton;

/**
 * 提示对话框: 标题, 消息, 一个或两个按钮
 * getIns(cx, null) 新建并显示; getIns(cx, old) 重新显示 old, 调用方保存返回的对象
 * 按钮先关闭对话框再回调, 回调为 null 时只关闭
 */
public class MessageDialog extends DialogBuilder {

    private TextView dialogTitle;
    private TextView dialogMsg;
    private CcButton btnSingle;
    private LinearLayout btnDouble;
    private CcButton btnLeft;
    private CcButton btnRight;

    public MessageDialog(Context cx) {
        super(cx);
        // tmpContext and layoutId are static and shared by every DialogBuilder subclass, so they
        // must be set just before init, which reads layoutId.
        tmpContext = cx;
        layoutId = R.layout.cc_message_dialog;
        // init calls show, so onCreate has already run and the dialog is on screen before the
        // views below are found.
        init(cx);
        dialogTitle = (TextView) mDialogView.findViewById(R.id.cc_dialog_title);
        dialogMsg = (TextView) mDialogView.findViewById(R.id.cc_dialog_msg);
        btnSingle = (CcButton) mDialogView.findViewById(R.id.cc_dialog_btn_single);
        btnDouble = (LinearLayout) mDialogView.findViewById(R.id.cc_dialog_btn_double);
        btnLeft = (CcButton) mDialogView.findViewById(R.id.cc_dialog_btn_left);
        btnRight = (CcButton) mDialogView.findViewById(R.id.cc_dialog_btn_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Uses 80 % of the screen width, so 1080 px gives 864.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * old 为 null 时新建 (已显示), 否则显示 old 并返回它
     */
    public static MessageDialog getIns(Context cx, MessageDialog old) {
        if (old == null) {
            return new MessageDialog(cx);
        }
        old.show();
        return old;
    }

    /**
     * 标题; 空串则隐藏
     */
    public MessageDialog setDialogTitle(String title) {
        setOrHide(dialogTitle, title);
        return this;
    }

    /**
     * 消息; 空串则隐藏
     */
    public MessageDialog setDialogMsg(String msg) {
        setOrHide(dialogMsg, msg);
        return this;
    }

    private void setOrHide(TextView view, String text) {
        // TextUtils.isEmpty is true only for null and "", so text made of spaces is still shown.
        if (TextUtils.isEmpty(text)) {
            view.setText("");
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 只有 "确定" 一个按钮, 点击关闭
     */
    public MessageDialog setSingleBtn() {
        return setSingleBtn(null, null, null);
    }

    /**
     * 单个按钮
     *
     * @param text  为 null 时用 "确定"
     * @param color 颜色资源 id, 可为 null
     * @param click 可为 null
     */
    public MessageDialog setSingleBtn(String text, Integer color, final OnSingleBtnClick click) {
        btnDouble.setVisibility(View.GONE);
        btnSingle.setVisibility(View.VISIBLE);
        btnSingle.setText(text != null ? text : getContext().getString(R.string.cc_dialog_ok));
        // A null or 0 id keeps the current colour, which on a reused dialog may be one set
        // earlier.
        if (color != null && color != 0) {
            btnSingle.setTextColor(getContext().getResources().getColor(color));
        }
        btnSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes before the callback, so a callback that shows this dialog again is
                // not hidden afterwards.
                dismiss();
                if (click != null) {
                    click.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * 左右两个按钮
     *
     * @param texts  左, 右; 为 null 时用 "确定", "取消"
     * @param colors 左, 右 颜色资源 id; 可为 null
     * @param click  可为 null
     */
    public MessageDialog setDoubleBtn(String[] texts, Integer[] colors, final OnDoubleBtnClick click) {
        btnSingle.setVisibility(View.GONE);
        btnDouble.setVisibility(View.VISIBLE);
        // Fewer than two texts falls back to both defaults, and entries beyond two are ignored.
        if (texts != null && texts.length >= 2) {
            btnLeft.setText(texts[0]);
            btnRight.setText(texts[1]);
        } else {
            // 默认左 "确定" 右 "取消": 调用方都把确认的动作写在 onClickLeft
            btnLeft.setText(R.string.cc_dialog_ok);
            btnRight.setText(R.string.cc_dialog_cancel);
        }
        if (colors != null && colors.length >= 2) {
            // Each side is checked separately, so either colour may be null.
            if (colors[0] != null) {
                btnLeft.setTextColor(getContext().getResources().getColor(colors[0]));
            }
            if (colors[1] != null) {
                btnRight.setTextColor(getContext().getResources().getColor(colors[1]));
            }
        }
        // Each call replaces the earlier listeners, so only the latest click callback runs.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (click != null) {
                    click.onClickLeft(v);
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (click != null) {
                    click.onClickRight(v);
                }
            }
        });
        return this;
    }

    public interface OnDoubleBtnClick {
        /**
         * 左按钮
         */
        void onClickLeft(View v);

        /**
         * 右按钮
         */
        void onClickRight(View v);
    }

    public interface OnSingleBtnClick {
        void onClick(View v);
    }
}
