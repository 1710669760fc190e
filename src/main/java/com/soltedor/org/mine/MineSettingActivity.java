/*
 * Builds the settings screen. initView binds the rows, shows the app version and sends every row
 * click to onClick. getData then fills in the current cache size. onClick handles logout, cache
 * clearing and opening an about page in CcWebActivity. The setting_text label is shared state:
 * getData writes the computed size, and the cache-clear branch resets it.
 */
package com.soltedor.org.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.util.DataCleanManager;
import com.soltedor.org.web.CcWebActivity;

public class MineSettingActivity extends BaseActivity implements View.OnClickListener 
{
	LinearLayout setting_qingchu;
	LinearLayout setting_genxing;
	LinearLayout setting_about;
	Button setting_button;
	TextView setting_text;
	TextView version_text;
	/**
	 * Holds "V" plus the package versionName; if the lookup below throws, it keeps its previous
	 * value, which is null on the first run.
	 */
	String version;
	MessageDialog dialogExit = null;
	
	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initView()
	{
		initTitleView(0, null);
		titleLayout.setDefault("设置");
		StatusBarCompat.compatByColorId(this, R.color.title_bg);
		setting_qingchu = (LinearLayout) findViewById(R.id.setting_qingchu);
		setting_genxing = (LinearLayout) findViewById(R.id.setting_genxing);
		setting_about = (LinearLayout) findViewById(R.id.setting_about);
		setting_button = (Button) findViewById(R.id.setting_button);
		setting_text = (TextView) findViewById(R.id.setting_text);
		version_text = (TextView) findViewById(R.id.version_text);
		PackageManager pm = baseContext.getPackageManager();
		PackageInfo packageInfo;
		try
		{
			packageInfo = pm.getPackageInfo(baseContext.getPackageName(), 0);
			version = "V" + packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		version_text.setText(version);
		setting_qingchu.setOnClickListener(this);
		setting_genxing.setOnClickListener(this);
		setting_about.setOnClickListener(this);
		setting_button.setOnClickListener(this);
	}

	@Override
	public void getData()
	{
		// Reads setting_text, so initView must have run first; any failure while sizing the cache
		// is only printed, and the label keeps the text from its layout.
		try
		{
			setting_text.setText(DataCleanManager.getTotalCacheSize(baseContext));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.setting_button:
				// The current dialogExit is passed into getIns and the result is stored back into
				// it; the left button is the one that logs out.
				dialogExit = MessageDialog.getIns(baseContext,dialogExit).setDialogTitle(baseContext.getResources().getString(R.string.exit_app_user)).setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick()
				{
					@Override
					public void onClickRight(View v)
					{
					}
					
					@Override
					public void onClickLeft(View v)
					{
						// Logout blanks the three stored login keys instead of removing them,
						// broadcasts the backFirstFragment action so its receivers can react, then
						// closes this screen.
						commomUtil.setDefaultValue("loginType", "");
						commomUtil.setDefaultValue("userId", "");
						commomUtil.setDefaultValue("cardCode", "");
						Intent intent = new Intent();
						intent.setAction("backFirstFragment");
						sendBroadcast(intent);
						finish();
					}
				});
				// Not cancelable, so the back key and touches outside the dialog do not dismiss
				// it.
				dialogExit.setCancelable(false);
				break;
			case R.id.setting_qingchu:
				DataCleanManager.cleanApplicationData(baseContext);
				showToast("缓存清除完成");
				// The label is set to a fixed zero string rather than recomputed through
				// getTotalCacheSize.
				setting_text.setText("0.0KB");
				break;
			case R.id.setting_about:
				Intent intent2 = new Intent(baseContext, CcWebActivity.class);
				intent2.putExtra("title", "关于示例公司");
				intent2.putExtra("url", "http://www.company.example/page/about.html");
				startActivity(intent2);
				break;
			// Any other clicked id, including the setting_genxing row that also has this listener,
			// lands here and does nothing.
			default:
				break;
		}
	}

	@Override
	public void initDefaultData(Intent intent)
	{
	}
}
