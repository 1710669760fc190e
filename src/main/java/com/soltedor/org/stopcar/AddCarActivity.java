/*
 * Adds a licence plate for the current user. The plate prefix is chosen in a CarNumberPopWindow
 * and lands in addcartext1, and the rest is typed into acccartext2, which a TextWatcher keeps in
 * uppercase. The add button checks both parts, joins them, removes spaces and sends an addPlateNum
 * request. On success it broadcasts the plate to refresh the list and closes the screen. Two
 * broadcast receivers store the pop window's last clickTemp values, and each new pop window is
 * seeded with them.
 */
package com.soltedor.org.stopcar;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.park.dialog.CarNumberPopWindow;

import org.apache.commons.lang3.StringUtils;

//添加车牌号
public class AddCarActivity extends BaseActivity {
	/*******************************************控件********************************************/
	TextView addcartext1, acccartext2;
	Button addcarbutton;
	ImageView addcardown;
	Dialog dialog;
	LinearLayout allbg, addcarlinerrlayout, addcarlunear;
	CarNumberPopWindow PopWindow;

	/**
	 * Both values are passed into every new CarNumberPopWindow and replaced by the two broadcasts
	 * registered in registerReceivers, so the pop window gets back the values it last sent out.
	 */
	private int clickTempdata = 12;
	private int clickTempdata2 = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_addcar);
		allbg = (LinearLayout) findViewById(R.id.all_bg);
		StatusBarCompat.compatByColorId(this, R.color.bg_default);
	}

	@Override
	public void initView() {


		initTitleView(0, null);
		titleLayout.setDefault("停车场");


		addcartext1 = (TextView) findViewById(R.id.addcar_text_1);
		acccartext2 = (TextView) findViewById(R.id.acccar_text_2);
		addcarbutton = (Button) findViewById(R.id.addcar_button);
		addcardown = (ImageView) findViewById(R.id.addcar_down);
		addcarlunear = (LinearLayout) findViewById(R.id.addcar_lunear);
		addcarlinerrlayout = (LinearLayout) findViewById(R.id.addcar_linerrlayout);

		//需要动画
		//车牌弹框：
		addcarlinerrlayout.setOnClickListener(new MyListener());//车牌输入部分的省份弹框
		//添加车牌按钮：
		addcarbutton.setOnClickListener(new MyListener());

		// 输入的小写字母自动转成大写
		acccartext2.addTextChangedListener(MyChangeListener);

		// An Enter key event returns true and is consumed, so the plate field ignores Enter; every
		// other editor action returns false and keeps its default handling. IME actions can arrive
		// with a null event, hence the null check.
		acccartext2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 屏蔽回车键
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
	}


	@Override
	public void getData() {

	}

	@Override
	public void initDefaultData(Intent intent) {
	}

	private TextWatcher MyChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {


		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text is replaced only when the trimmed value holds a lowercase letter, e.g. "ab12"
			// becomes "AB12". setText fires this watcher again, but the uppercase text no longer
			// matches, so it does not loop. Leading and trailing spaces are dropped whenever a
			// rewrite happens.
			String ss = acccartext2.getText().toString().trim();
			if (ss.matches(".*?[a-z]+.*?")) {
				acccartext2.setText(StringUtils.upperCase(acccartext2.getText().toString().trim()));
				Editable ea = (Editable) acccartext2.getText();
				// setText resets the cursor, so it is moved to the end, e.g. position 4 for
				// "AB12".
				Selection.setSelection(ea, ss.length());
			}
		}

	};

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.addcar_linerrlayout://车牌输入部分的后边部分的启动弹框
				// A fresh pop window is built on each tap, with the stored clickTemp values and
				// the arrow view it may update.
				PopWindow = new CarNumberPopWindow(AddCarActivity.this, addcartext1, addcarlunear, clickTempdata, clickTempdata2, addcardown);
				addcardown.setBackgroundResource(R.mipmap.addcar_down);
				PopWindow.showPopupWindow(addcarlunear);
				// Spins the arrow as the pop window opens.
				startAnimation1(addcardown);
				break;
			case R.id.addcar_button: // 启动添加车牌接口
				String text1 = addcartext1.getText().toString();
				String text2 = acccartext2.getText().toString();
				// Rejects an empty prefix, an empty suffix or a suffix shorter than 5 characters:
				// "A123" shows the toast and "A1234" passes. Length is counted before spaces are
				// removed, so spaces count toward the 5.
				if (("").equals(text1) || ("").equals(text2) || text2.length() < 5) {
					showToast("请输入完整车牌号！");
				} else {
					// Spaces are stripped only after the two parts are joined.
					bindCarNum((addcartext1.getText().toString() + acccartext2.getText().toString()).replace(" ", ""));

				}
				break;
			default:
				break;
			}
		}
	}


	/**
	 * Sends addPlateNum with an empty URL string, and the plate is uppercased inside the params.
	 * The CcHandler receives the loading dialog built here.
	 */
	private void bindCarNum(final String result) {
		dialog = commomUtil.showLoadDialog();
		String params = "<opType>addPlateNum</opType><plateNum>" + StringUtils.upperCase(result) + "</plateNum><userId>" + userId + "</userId>";
		baseInterface.getCcStringResult("", params, new CcHandler(dialog) {
			@Override
			public void hasNoNet() {
			}

			@Override
			public void dealMessage(Message msg) {
				// On what 0 the broadcast extra "result" carries the plate as passed in, not the
				// uppercased params copy, and then the screen finishes. Codes 2 and 3 and any
				// other code only show a toast and keep the screen open.
				switch (msg.what) {
				case 0:
					showToast("车牌号添加成功");
					Intent mIntent = new Intent("StopCarNumPayChooseActivityRefreshs");
					mIntent.putExtra("result", result);
					sendBroadcast(mIntent);
					finish();
					break;
				case 2:
					showToast("请输入正确车牌号");
					break;
				case 3:
					showToast("车牌号已经添加过");
					break;
				default:
					showToast("车牌号添加失败");
					break;
				}
			}
		});
	}

	public void startAnimation1(View view) {
		// Turns the view from 0 to 540 degrees (one and a half turns) in 500 ms, so it ends
		// flipped 180 degrees. Each call starts again from 0, not from the current angle.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 540f);
		animator.setDuration(500);
		animator.start();
	}

	@Override
	public void registerReceivers() {
		super.registerReceivers();
		addReceivers("CarnumberPopwindowClickTempData", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				// The extra is read as a Serializable and cast to Integer before unboxing into the
				// int field.
				clickTempdata = (Integer) intent.getSerializableExtra("clickTemp");
			}
		});

		addReceivers("CarnumberPopwindowClickTempData2", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				clickTempdata2 = (Integer) intent.getSerializableExtra("clickTemp2");
			}
		});
	}
}
