/*
 * Builds a non-cancelable, content-sized message dialog from the show_dialog_msg_pet layout and
 * fills its parts through chained setters. getIns sets the shared static layoutId and tmpContext
 * before constructing; the constructor sets neither, so building one directly uses whatever layout
 * and context were set last. Each setter looks its view up in mDialogView on first use, caches it
 * in a public field, makes it visible and fills it. The button setters wrap the caller's listener
 * so that the dialog dismisses first and the listener runs afterwards.
 */
package com.evvivo.samples.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.button.CcButton;
import com.soltedor.org.base.circle.view.dialog.DialogBuilder;

public class WKMessageDialog extends DialogBuilder {

	public WKMessageDialog(Context cx) {
		super(cx);
		init(cx);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		setCancelable(false);
	}

	/**
	 * With null, a new dialog is built and returned without being shown; passing that instance
	 * back only calls show(), keeping the views, texts and listeners set earlier.
	 */
	public static WKMessageDialog getIns(Context cx,
			WKMessageDialog messageDialog) {
		if (null == messageDialog) {
			// These static fields must be in place before new WKMessageDialog runs init(cx), since
			// the constructor itself does not assign them.
			tmpContext = cx;
			layoutId = R.layout.show_dialog_msg_pet;
			messageDialog = new WKMessageDialog(cx);
		} else {
			messageDialog.show();
		}
		return messageDialog;
	}

	/**
	 * Views cached by the setters below; each stays null until its matching setter first runs.
	 */
	public ImageView dialog_top_pic;
	public ImageView dialog_title_pic;
	public ImageView dialog_title_pic2;
	public TextView dialog_title_msg;
	public ImageView dialog_btn_pic;
	public CcButton dialog_btn_single;
	public LinearLayout dialog_btn_double;
	public CcButton dialog_btn_left;
	public CcButton dialog_btn_right;
	private OnDoubleBtnClick onDoubleBtnClick;

	/**
	 * 顶部的图片
	 * 
	 * @param resId
	 * @return
	 */
	public WKMessageDialog setDialogTopPic(int resId) {
		// The lookup runs only once, so later calls reuse the cached ImageView and can swap the
		// picture repeatedly.
		if (null == dialog_top_pic) {
			dialog_top_pic = (ImageView) mDialogView
					.findViewById(R.id.dialog_top_pic);
		}
		dialog_top_pic.setVisibility(View.VISIBLE);
		dialog_top_pic.setImageResource(resId);
		return this;
	}

	/**
	 * 标题上的图片
	 * 
	 * @param resId
	 * @return
	 */
	public WKMessageDialog setDialogTitlePic(int resId) {
		if (null == dialog_title_pic) {
			dialog_title_pic = (ImageView) mDialogView
					.findViewById(R.id.dialog_title_pic);
		}
		dialog_title_pic.setVisibility(View.VISIBLE);
		dialog_title_pic.setImageResource(resId);
		return this;
	}

	public WKMessageDialog setDialogTitlePic2(int resId) {
		if (null == dialog_title_pic2) {
			dialog_title_pic2 = (ImageView) mDialogView
					.findViewById(R.id.dialog_title_pic2);
		}
		dialog_title_pic2.setVisibility(View.VISIBLE);
		dialog_title_pic2.setImageResource(resId);
		return this;
	}

	/**
	 * 标题上的的消息
	 * 
	 * @param msg
	 * @param color
	 *            传0则使用默认颜色
	 * @return
	 */
	public WKMessageDialog setDialogTitleMsg(String msg, int color) {
		if (null == dialog_title_msg) {
			dialog_title_msg = (TextView) mDialogView
					.findViewById(R.id.dialog_title_msg);
		}
		dialog_title_msg.setVisibility(View.VISIBLE);
		dialog_title_msg.setText(msg);
		// color is a color resource id resolved through tmpContext; 0 skips this call and keeps
		// the layout's text color, e.g. setDialogTitleMsg("Done", 0) changes only the text.
		if (color != 0) {
			dialog_title_msg.setTextColor(tmpContext.getResources().getColor(
					color));
		}
		return this;
	}

	/**
	 * 底部单个图片按钮
	 * 
	 * @param resId
	 * @param onclik
	 * @return
	 */
	public WKMessageDialog setDialogBtnPic(int resId, View.OnClickListener onclik) {
		if (null == dialog_btn_pic) {
			dialog_btn_pic = (ImageView) mDialogView
					.findViewById(R.id.dialog_btn_pic);
		}
		dialog_btn_pic.setVisibility(View.VISIBLE);
		dialog_btn_pic.setImageResource(resId);
		final View.OnClickListener onClickListener = onclik;
		// The wrapper dismisses before the caller's listener runs, so the listener sees a closed
		// dialog; with a null listener the button only dismisses.
		dialog_btn_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
			}
		});
		return this;
	}

	/**
	 * 单个文字按钮
	 * 
	 * @param msg
	 * @param color
	 *            可传0
	 * @param onclik
	 * @return
	 */
	public WKMessageDialog setSingleBtn(String msg, int color,
			View.OnClickListener onclik) {
		if (null == dialog_btn_single) {
			dialog_btn_single = (CcButton) mDialogView
					.findViewById(R.id.dialog_btn_single);
		}
		dialog_btn_single.setVisibility(View.VISIBLE);
		// A null msg keeps the layout's button label, and a color of 0 keeps its text color.
		if (msg != null)
			dialog_btn_single.setText(msg);
		if (color != 0)
			dialog_btn_single.setTextColor(tmpContext.getResources().getColor(
					color));
		final View.OnClickListener onClickListener = onclik;
		dialog_btn_single.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
			}
		});
		return this;
	}

	/**
	 * 俩个按钮
	 * 
	 * @param msg
	 *            左按钮在前，右按钮在后 可传Null
	 * @param color
	 *            左按钮在前，右按钮在后,可传null ,可穿Null
	 * @param onclik
	 * @return
	 */
	public WKMessageDialog setDoubleBtn(String[] msg, Integer[] color,
			OnDoubleBtnClick onclik) {
		if (null == dialog_btn_double) {
			dialog_btn_double = (LinearLayout) mDialogView
					.findViewById(R.id.dialog_btn_double);
		}
		if (null == dialog_btn_left) {
			dialog_btn_left = (CcButton) mDialogView
					.findViewById(R.id.dialog_btn_left);
		}
		if (null == dialog_btn_right) {
			dialog_btn_right = (CcButton) mDialogView
					.findViewById(R.id.dialog_btn_right);
		}
		dialog_btn_double.setVisibility(View.VISIBLE);
		// A non-null msg must hold at least two entries, left at index 0 and right at index 1. A
		// non-null color array likewise gives the left and right resource ids, and its elements
		// are unboxed, so they must not be null.
		if (msg != null) {
			dialog_btn_left.setText(msg[0].toString());
			dialog_btn_right.setText(msg[1].toString());
		}
		if (color != null) {
			dialog_btn_left.setTextColor(tmpContext.getResources().getColor(
					color[0]));
			dialog_btn_right.setTextColor(tmpContext.getResources().getColor(
					color[1]));
		}
		// Both button wrappers capture this local; each dismisses first and then calls onClickLeft
		// or onClickRight, or only dismisses when onclik is null.
		final OnDoubleBtnClick onDoubleBtnClick = onclik;
		dialog_btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (onDoubleBtnClick != null) {
					onDoubleBtnClick.onClickLeft(v);
				}
			}
		});

		dialog_btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onDoubleBtnClick != null) {
					onDoubleBtnClick.onClickRight(v);
				}
			}
		});
		return this;
	}

	/**
	 * Callbacks for the two buttons of setDoubleBtn, each called with the clicked view after the
	 * dialog has been dismissed.
	 */
	public interface OnDoubleBtnClick {
		/** 左按钮按下之后的操作*/
		void onClickLeft(View v);

		/** 右按钮按下之后的操作*/
		void onClickRight(View v);
	}
}
