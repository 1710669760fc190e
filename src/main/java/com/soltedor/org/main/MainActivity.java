/*
 * Main screen: a pager holding four fragments that are switched by bottom-bar icons, with a
 * step-counter service and broadcasts that change the tab. setRootView, initView and getData
 * override BaseActivity hooks. For a logged-in user, initView binds and starts StepService, whose
 * callback stores each step count in CirCleApplication and sends it out as a WALK_BR broadcast.
 * getData asks the server whether a new coupon exists and shows a dialog that leads to the coupon
 * list. Icon clicks and named broadcasts both go through gofragment, and every fragment's reshow
 * and hide are called from onRestart and onPause.
 */
package com.soltedor.org.main;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.activity.CirCleApplication;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.CcAppUtil;
import com.soltedor.org.base.circle.util.StatusBarUtil;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.circle.view.viewpager.MyViewPager;
import com.soltedor.org.base.fragment.BaseFragment;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.circle.CircleMainFargment;
import com.soltedor.org.coupon.MineCouponActivity;
import com.soltedor.org.home.HomeNewFragment;
import com.soltedor.org.main.fragment.EventListFrament;
import com.soltedor.org.main.fragment.MineNewFragment;
import com.soltedor.org.walk.service.StepService;
import com.soltedor.org.walk.service.UpdateUiCallBack;
import com.evvivo.samples.activity.GoToMainArActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	public MyViewPager viewPager;
	String[] titles = new String[] { "我的", "圈子", "发现", "优惠", "活动" };
	/**
	 * Pressed-state icons indexed by tab position: home, activities, circle, mine. This is the
	 * same order as imageView and fragments.
	 */
	int[] imagechooseIds = new int[] { R.mipmap.hlw_home_home_press,
			R.mipmap.hlw_home_activites_press, R.mipmap.hlw_home_circle_press,
			R.mipmap.hlw_home_mine_press };
	/**
	 * Normal-state counterparts of imagechooseIds. Its length drives the loop in gofragment, so
	 * both arrays and imageView must have the same length.
	 */
	int[] imagenochooseIds = new int[] { R.mipmap.hlw_home_home,
			R.mipmap.hlw_home_activites, R.mipmap.hlw_home_circle, R.mipmap.hlw_home_mine };
	boolean isExit = false;
	ImageView main_home_image, main_circle_image, main_activites_image,
			main_ar_image, main_mine_image, main_home_click, main_circle_click,
			main_activites_click, main_ar_click, main_mine_click;
	ImageView[] imageView;
	/**
	 * Holds the result of bindService, so onDestroy unbinds only when the bind succeeded.
	 */
	private boolean isBind = false;

	TextView[] textView;
	HomeNewFragment firstFragment;
	CircleMainFargment circleMainFargment;
	MineNewFragment mineFragment;
	EventListFrament eventListFrament2;

	ArrayList<Fragment> fragments;
	UserInfo userInfo;
	BluetoothAdapter adapter;
	MessageDialog dialog;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_main);
		adapter = BluetoothAdapter.getDefaultAdapter();
		StatusBarUtil.immersive(MainActivity.this);
	}

	// 绑定Service
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Casts to StepBinder to reach the running service instance and register the step
			// callback on it.
			StepService stepService = ((StepService.StepBinder) service)
					.getService();

			stepService.registerCallback(newStepCallback(getApplicationContext()));

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * Static, so the anonymous callback holds only the application context and no reference to
	 * this activity. Each count is stored as a string in CirCleApplication and sent in a WALK_BR
	 * broadcast under the extra WALK_STEP.
	 */
	private static UpdateUiCallBack newStepCallback(final Context appContext) {
		return new UpdateUiCallBack() {
			/**
			 * 实时更新步数
			 */
			@Override
			public void updateUi(int stepCount) {
				CirCleApplication.getIns().walkStep = stepCount + "";
				appContext.sendBroadcast(new Intent("WALK_BR").putExtra("WALK_STEP",
						stepCount + ""));
			}
		};
	}

	@Override
	public void initView() {
		main_home_image = (ImageView) findViewById(R.id._home_home);
		main_circle_image = (ImageView) findViewById(R.id._home_circle);

		main_activites_image = (ImageView) findViewById(R.id._home_activites);
		main_ar_image = (ImageView) findViewById(R.id._home_ar);
		main_mine_image = (ImageView) findViewById(R.id._home_mine);
		// 底部点击
		imageView = new ImageView[] { main_home_image, main_activites_image,
				main_circle_image, main_mine_image };
		main_home_image.setOnClickListener(this);
		main_circle_image.setOnClickListener(this);
		main_ar_image.setOnClickListener(this);
		main_mine_image.setOnClickListener(this);
		main_activites_image.setOnClickListener(this);
		// ========activity底部界面=======
		viewPager = (MyViewPager) findViewById(R.id.viewpager);
		viewPager.setNoScroll(true);
		firstFragment = new HomeNewFragment();// 设置viewPager
		circleMainFargment = new CircleMainFargment();
		eventListFrament2 = new EventListFrament();
		mineFragment = new MineNewFragment();
		// The insertion order sets the page indexes: 0 home, 1 events, 2 circle, 3 mine. These
		// indexes match imageView, the icon arrays and the values that gofragment receives.
		fragments = new ArrayList<Fragment>();
		fragments.add(firstFragment);
		fragments.add(eventListFrament2);
		fragments.add(circleMainFargment);
		fragments.add(mineFragment);

		MyPagerAdapter pageAdapter = new MyPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pageAdapter);
		// A limit equal to the page count keeps every page within range of the current one, so no
		// page is torn down when switching tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setCurrentItem(0);
		// Step counting starts only for a logged-in user. Otherwise conn is never bound and isBind
		// stays false.
		if (commomUtil.checkIsLogin())
			initStepData();
	}

	@Override
	public void getData() {
		// Only logged-in users are checked. The handler reads msg.obj as a Boolean that flags a
		// new coupon.
		if (commomUtil.checkIsLogin()) {
			// 检查新优惠通知
			new HttpUtils()
					.setUrl("http://shop.example:8080/mall/api/coupon/getNewCouponState")
					.setParams("cardCode", cardCode)
					.setMode(HttpUtils.Mode.Flag)
					.post(new HttpHandler() {

						@Override
						public void hasNoData() {
						}

						@Override
						public void hasError() {

						}

						@Override
						public void dealMessage(Message msg) {
							Boolean newCouponState = (Boolean) msg.obj;
							// When the flag is true, a single-button dialog opens, and its button
							// starts MineCouponActivity. When it is false, nothing is shown.
							if (newCouponState) {
								dialog = MessageDialog
										.getIns(MainActivity.this, null)
										.setDialogTitle("会员奖励")
										.setDialogMsg("恭喜获得优惠券，请进入券包查看")
										.setSingleBtn(null,
												null,
												new MessageDialog.OnSingleBtnClick() {
													@Override
													public void onClick(View v) {
														startActivity(new Intent(
																baseContext,
																MineCouponActivity.class));
													}
												});
							}
						}
					}.setIsShowError(false));
		}
	}

	@Override
	public void initDefaultData(Intent intent) {

	}

	@Override
	public void doAction() {

	}

	public void onClick(View v) {
		// Each click first passes checkIsLoginGoLogin, and when that returns false no tab changes.
		// The AR icon opens a separate activity instead of a page.
		if (commomUtil.checkIsLoginGoLogin())
			switch (v.getId()) {
			case R.id._home_home:
				gofragment(0);
				break;
			case R.id._home_activites:
				gofragment(1);
				break;
			case R.id._home_circle:
				gofragment(2);
				break;
			case R.id._home_ar:
				startActivity(new Intent(baseContext, GoToMainArActivity.class));
				break;
			case R.id._home_mine:
				gofragment(3);
				break;

			default:
				break;
			}

	}

	/**
	 * 更换页面
	 */
	public void gofragment(int postion) {
		// Moves the pager to postion, then gives the matching icon its pressed image and the other
		// three their normal images. For example, postion 2 makes circle pressed and home,
		// activities and mine normal.
		for (int i = 0; i < imagenochooseIds.length; i++) {
			viewPager.setCurrentItem(postion);
			if (i == postion) {
				imageView[i].setImageResource(imagechooseIds[i]);
			} else {
				imageView[i].setImageResource(imagenochooseIds[i]);
			}
		}
	}

	/**
	 * Pageradapter将fragment滑动切换
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public MyPagerAdapter(FragmentManager fm,
								List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns null only for a null or empty list. For any other list, an index outside its
			// range throws IndexOutOfBoundsException.
			return (fragmentList == null || fragmentList.size() == 0) ? null
					: fragmentList.get(arg0);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// No page titles are supplied.
			return null;

		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
	}

	/**
	 * All callbacks are empty, so attaching this listener changes no behaviour.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * 在手指操作屏幕的时候发生变化。
		 */
		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {

		}
	}

	@Override
	public void onBackPressed() {
		// Double press to exit. The first press shows a toast and sets isExit for 3000 ms, and a
		// second press within that window calls CcAppUtil.goHome.
		if (isExit) {
			CcAppUtil.goHome(getApplicationContext());
		} else {
			isExit = true;
			showToast("再点击一次将退出示例商城");
			// new Handler() binds to the current thread's looper, which is the main thread because
			// onBackPressed runs on the UI thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 3000);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Handling the back key on key-down and returning true skips the superclass, which would
		// otherwise call onBackPressed again on key-up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 依次执行fragment的reshow函数
		for (Fragment fragment : fragments) {
			((BaseFragment) fragment).reshow();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 依次执行fragment的hide函数
		for (Fragment fragment : fragments) {
			((BaseFragment) fragment).hide();
		}
	}

	@Override
	public void registerReceivers() {
		super.registerReceivers();
		//切换第一个界面
		addReceivers("backFirstFragment", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				gofragment(0);
				firstFragment.loginOut();// 刷新界面
			}
		});
		//go我的界面
		addReceivers("goMine", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				gofragment(3);
			}
		});
		//go圈子界面
		addReceivers("goCircleMain", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				gofragment(2);
			}
		});
		//go活动界面
		addReceivers("goEventMain", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				gofragment(1);
			}
		});
	}

	private void initStepData() {
		setupService();
	}

	/**
	 * 绑定并开启计步服务 StepService
	 */
	private void setupService() {
		Intent intent = new Intent(this, StepService.class);
		// BIND_AUTO_CREATE creates the service if needed. startService also runs it as a started
		// service, so it keeps running after this activity unbinds in onDestroy.
		isBind = this.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		startService(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds only after a successful bind, because unbinding a connection that was never
		// bound throws IllegalArgumentException.
		if (isBind)
			unbindService(conn);
	}
}
