/*
 * Builds a message dialog with an optional title, message text, and either one button or a
 * left/right pair, set up through chained setters that take positional varargs (text, colour
 * resource id, callback). getIns builds the dialog on the first call, setting the inherited static
 * tmpContext and layoutId before the constructor runs; later calls show the existing one. Each
 * setter finds its views in mDialogView on first use, makes them visible and returns this. Button
 * clicks dismiss the dialog before calling the stored callback.
 */
package com.soltedor.org.search.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.dialog.DialogBuilder;

public class MessageDialog extends DialogBuilder {

	public interface OnSingleBtnClick {
		void onClick(View view);
	}

	public interface OnDoubleBtnClick {
		void onClickLeft(View view);

		void onClickRight(View view);
	}

	TextView dialog_title, dialog_msg;
	public Button btn_single;
	public Button btn_double_left;
	public Button btn_double_right;
	public LinearLayout linear_double;

	private OnSingleBtnClick onSingleBtnClick;
	private OnDoubleBtnClick onDoubleBtnClick;

	/**
	 * 填充布局
	 */
	public static MessageDialog getIns(Context context, MessageDialog dialog) {
		// Only a null reference leads to construction; a non-null dialog is shown again and
		// returned unchanged, so callers keep passing back the reference they got earlier.
		if (dialog == null) {
			tmpContext = context;
			layoutId = R.layout.dialog_msg_default;
			dialog = new MessageDialog(context, R.style.dialog_untran);
		} else {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Unlike the themed constructor, this one does not call init.
	 */
	public MessageDialog(Context context) {
		super(context);
	}

	public MessageDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * obj[0] is the title text and must be non-null here; obj[1] is a colour resource id, and any
	 * further elements are ignored.
	 */
	public MessageDialog setDialogTitle(Object... obj) {
		if (dialog_title == null) {
			dialog_title = (TextView) mDialogView.findViewById(R.id.dialog_msg_title);
		}
		dialog_title.setVisibility(View.VISIBLE);
		for (int i = 0; i < obj.length; i++) {
			switch (i) {
			case 0:// text
				dialog_title.setText(obj[0].toString());
				break;
			case 1:// 颜色
				// The colour applies only when obj[1].toString() parses as an int, e.g. an Integer
				// resource id passes while "red" is skipped.
				if (isNumber(obj[1].toString())) {
					dialog_title.setTextColor(tmpContext.getResources().getColor(toInt(obj[1])));
				}
				break;
			default:
				break;
			}
		}
		return this;
	}

	/**
	 * Same positional rules as setDialogTitle: obj[0] is the text and must be non-null, and obj[1]
	 * is an optional numeric colour resource id.
	 */
	public MessageDialog setDialogMsg(Object... obj) {
		if (dialog_msg == null) {
			dialog_msg = (TextView) mDialogView.findViewById(R.id.dialog_msg);
		}
		dialog_msg.setVisibility(View.VISIBLE);
		for (int i = 0; i < obj.length; i++) {
			switch (i) {
			case 0:// text
				dialog_msg.setText(obj[0].toString());
				break;
			case 1:// 颜色
				if (isNumber(obj[1].toString())) {
					dialog_msg.setTextColor(tmpContext.getResources().getColor(toInt(obj[1])));
				}
				break;
			default:
				break;
			}
		}
		return this;
	}

	/**
	 * obj[0] is the button text, obj[1] a numeric colour resource id, and obj[2] an
	 * OnSingleBtnClick; null text or colour is skipped, and passing fewer than three elements
	 * keeps any earlier callback.
	 */
	public MessageDialog setSingleBtn(Object... obj) {
		if (btn_single == null) {
			btn_single = (Button) mDialogView.findViewById(R.id.btn_single);
		}
		btn_single.setVisibility(View.VISIBLE);
		for (int i = 0; i < obj.length; i++) {
			switch (i) {
			case 0:// text
				if (obj[0] != null) {
					btn_single.setText(obj[0].toString());
				}
				break;
			case 1:// 颜色
				if (obj[1] != null && isNumber(obj[1].toString())) {
					btn_single.setTextColor(tmpContext.getResources().getColor(toInt(obj[1])));
				}
				break;
			case 2:// 回调
				onSingleBtnClick = (OnSingleBtnClick) obj[2];
				break;
			default:
				break;
			}
		}
		// The listener is replaced on every call and reads the callback field at click time, so
		// the callback stored last is the one that runs.
		btn_single.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (onSingleBtnClick != null) {
					onSingleBtnClick.onClick(v);
				}
			}
		});
		return this;
	}

	/**
	 * obj[0] must be a String[] with at least two entries (left, right), obj[1] an Integer[] of
	 * two colour resource ids, and obj[2] an OnDoubleBtnClick; other types throw
	 * ClassCastException.
	 */
	public MessageDialog setDoubleBtn(Object... obj) {
		if (linear_double == null) {
			linear_double = (LinearLayout) mDialogView.findViewById(R.id.linear_double);
		}
		if (btn_double_left == null) {
			btn_double_left = (Button) mDialogView.findViewById(R.id.btn_double_left);
		}
		if (btn_double_right == null) {
			btn_double_right = (Button) mDialogView.findViewById(R.id.btn_double_right);
		}
		linear_double.setVisibility(View.VISIBLE);
		for (int i = 0; i < obj.length; i++) {
			switch (i) {
			case 0:// text
				if (obj[0] != null) {
					String[] str = (String[]) obj[0];
					btn_double_left.setText(str[0].toString());
					btn_double_right.setText(str[1].toString());
				}
				break;
			case 1:// 颜色
				if (obj[1] != null) {
					Integer[] color = (Integer[]) obj[1];
					btn_double_left.setTextColor(tmpContext.getResources().getColor(color[0]));
					btn_double_right.setTextColor(tmpContext.getResources().getColor(color[1]));
				}
				break;
			case 2:// 回调
				onDoubleBtnClick = (OnDoubleBtnClick) obj[2];
				break;
			default:
				break;
			}
		}
		btn_double_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageDialog.this.dismiss();
				if (onDoubleBtnClick != null) {
					onDoubleBtnClick.onClickLeft(v);
				}
			}
		});
		btn_double_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageDialog.this.dismiss();
				if (onDoubleBtnClick != null) {
					onDoubleBtnClick.onClickRight(v);
				}
			}
		});
		return this;
	}

	/**
	 * True only when the whole text parses as a decimal int: "12" is true, while "1.5" and
	 * "2147483648" (overflow) are false; a null value throws inside the try and also gives false.
	 */
	public static boolean isNumber(CharSequence value) {
		boolean flag = false;
		try {
			Integer.parseInt(value.toString());
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Null gives 0; otherwise the text form is parsed, and anything that is not an int also gives
	 * 0.
	 */
	public static int toInt(Object obj) {
		if (obj != null) {
			return toInt(obj.toString(), 0);
		} else {
			return 0;
		}
	}

	/**
	 * Any parse failure leaves the default, e.g. ("abc", 7) returns 7 and ("42", 7) returns 42.
	 */
	public static int toInt(String obj, int defaultValue) {
		int i = defaultValue;
		try {
			i = Integer.parseInt(obj);
		} catch (Exception e) {
		}
		return i;
	}
}
