/*
 * Shows a non-cancelable, content-sized dialog from the show_dialog_msg_red layout in one of two
 * states: an open panel with an open button, or a result panel with a message and an OK button.
 * The caller builds the dialog once, then calls showMessage with OPEN or SHOW. That call swaps
 * which panel is visible, attaches the caller's listener and shows the dialog.
 */
package com.evvivo.samples.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.dialog.DialogBuilder;

public class RedMessageDialog extends DialogBuilder {

	/**
	 * 打开红包
	 */
	public static final int OPEN = 0;
	/**
	 * 展示红包结果
	 */
	public static final int SHOW = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window is resized after super.onCreate so the dialog wraps its content, and
		// setCancelable(false) keeps the back key from closing it.
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		setCancelable(false);
	}

	public RedMessageDialog(Context cx) {
		super(cx);
		// tmpContext and layoutId are static in DialogBuilder (WKMessageDialog assigns them from a
		// static method), so setting them here also changes what other dialogs built later see.
		tmpContext = cx;
		layoutId = R.layout.show_dialog_msg_red;
		init(cx);
	}

	/**
	 * For a showType other than OPEN or SHOW, neither panel nor any listener changes, but the
	 * dialog is still shown; msg is read only for SHOW.
	 */
	public RedMessageDialog showMessage(int showType,String msg ,View.OnClickListener onClickListener) {
		if (showType==OPEN) {
			findViewById(R.id.open_rel).setVisibility(View.VISIBLE);
			findViewById(R.id.show_rel).setVisibility(View.GONE);
			findViewById(R.id.btn_open).setOnClickListener(onClickListener);			
		}else if (showType==SHOW) {
			findViewById(R.id.show_rel).setVisibility(View.VISIBLE);
			findViewById(R.id.open_rel).setVisibility(View.GONE);
			TextView tv = (TextView)  findViewById(R.id.show_msg);
			tv.setText(msg);
			findViewById(R.id.btn_ok).setOnClickListener(onClickListener);	
		}
		show();
		return this;
	}
}
