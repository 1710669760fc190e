/*
 * Shows the full details of one of the user's own coupons taken from the launching Intent: the
 * store, address, expiry, bar code, QR code and price or discount, plus an optional link to usage
 * notes. initDefaultData stores the parcelled CouponModel, and initView already reads it to decide
 * whether the usage-notes link appears, so the model must be set before initView runs. getData
 * then fills the views, picking between an old-price/new-price layout and a discount layout. The
 * share button is wired but hidden, and a "closeActivity" broadcast closes the screen.
 */
package com.soltedor.org.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.mine.fragment.CouponModel.CouponModel;
import com.soltedor.org.myfriend.MyFriendActivity;
import com.soltedor.org.web.CcWebActivity;

public class MineCouponInformationActivity extends BaseActivity {
	UserInfo userInfo;
	CouponModel mycoupon;
	/**
	 * useDesc is the usage-notes link, shown only when the coupon carries an info URL.
	 */
	TextView coupon_information_name, coupon_information_place, coupon_information_money, coupon_information_time,
			coupon_information_textbutton, useDesc;
	TextView mycoupon_information_moneytext, mycoupon_information_coupon_name, mycoupon_information_money0;
	ImageView coupon_information_image, coupon_information_img1, coupon_information_img2;
	CcCircleImageView coupon_userHead;
	RelativeLayout coupon_information;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_couponinformation);
	}

	@Override
	public void initView() {
		initTitleView(0, null);
		titleLayout.setDefault("优惠券详情");
		StatusBarCompat.compatByColorId(this, R.color.title_bg);
		useDesc = (TextView) findViewById(R.id.useDesc);
		// Here mycoupon is read during view setup, not at click time, so a null model at this
		// point would stop initView. With an empty or missing info URL, useDesc keeps whatever
		// visibility the layout gives it and gets no listener.
		if (CcStringUtil.checkNotEmpty(mycoupon.getInfoUrl())) {
			useDesc.setVisibility(View.VISIBLE);
			useDesc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the coupon's info URL in the in-app web screen, titled 使用说明.
					Intent intent = new Intent(baseContext, CcWebActivity.class);
					intent.putExtra("title", "使用说明");
					intent.putExtra("url", mycoupon.getInfoUrl());
					startActivity(intent);
				}
			});
		}
		coupon_information = (RelativeLayout) findViewById(R.id.mycoupon_information);
		coupon_information_image = (ImageView) findViewById(R.id.mycoupon_information_image);
		coupon_userHead = (CcCircleImageView) findViewById(R.id.mycoupon_userHead);
		coupon_information_name = (TextView) findViewById(R.id.mycoupon_information_name);
		coupon_information_place = (TextView) findViewById(R.id.mycoupon_information_place);
		coupon_information_money = (TextView) findViewById(R.id.mycoupon_information_money);
		coupon_information_time = (TextView) findViewById(R.id.mycoupon_information_time);
		mycoupon_information_moneytext = (TextView) findViewById(R.id.mycoupon_information_moneytext);
		mycoupon_information_coupon_name = (TextView) findViewById(R.id.mycoupon_information_coupon_name);
		mycoupon_information_money0 = (TextView) findViewById(R.id.mycoupon_information_money0);
		coupon_information_img1 = (ImageView) findViewById(R.id.mycoupon_information_img1);
		coupon_information_img2 = (ImageView) findViewById(R.id.mycoupon_information_img2);
		coupon_information_textbutton = (TextView) findViewById(R.id.mycoupon_information_textbutton);
		// The share button is hidden on this screen, yet it keeps the same listener as on
		// CouponInformationActivity, so showing it again would restore sharing by codeId.
		coupon_information_textbutton.setVisibility(View.GONE);
		coupon_information_textbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(baseContext, MyFriendActivity.class);
				intent.putExtra("title", "选择好友");
				intent.putExtra("codeId", mycoupon.getCodeId());
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
	}

	@Override
	public void getData() {
		commomUtil.imageLoaderUtil.display(mycoupon.getStoreLogo(), coupon_userHead);
		imageViewUtil.display(mycoupon.getCouponImage(), coupon_information_image, R.mipmap.item_coupon_noimageurl);
		imageViewUtil.display(mycoupon.getBarCode(), coupon_information_img1);
		imageViewUtil.display(mycoupon.getQrCode(), coupon_information_img2);
		mycoupon_information_coupon_name.setText(mycoupon.getCouponName());
		// Unlike CouponInformationActivity, the name view shows the store name here, while the
		// coupon's own name goes into its own view.
		coupon_information_name.setText(mycoupon.getStoreName());
		coupon_information_place.setText("地址:" + mycoupon.getStoreAddress());
		coupon_information_time.setText("有效期至　" + mycoupon.getUseEnd());
		// A couponType of 3 is shown as a priced item. The struck-through old price is shown next
		// to the current price under the 现价:¥ prefix, for example oldPrice 50 and nowPrice 30 give
		// "原价:¥50" crossed out and "30". Every other couponType hides that old-price view and
		// falls back to the disType discount text.
		if (mycoupon.getCouponType() == 3) {
			mycoupon_information_money0.setVisibility(View.VISIBLE);
			// setFlags replaces the paint's whole flag set, so strike-through is combined with
			// the existing flags.
			mycoupon_information_money0.getPaint().setFlags(
					mycoupon_information_money0.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			mycoupon_information_money0.setText("原价:¥" + mycoupon.getOldPrice());
			// Adding the value to an empty string turns the price into text, so
			// setText(CharSequence) is called rather than the resource-id overload.
			coupon_information_money.setText("" + mycoupon.getNowPrice());
			mycoupon_information_moneytext.setText("现价:¥");
		} else {
			mycoupon_information_money0.setVisibility(View.GONE);
			if (mycoupon.getDisType() == 1) {
				coupon_information_money.setText(mycoupon.getDisValue() + "折");
				mycoupon_information_moneytext.setText("");
			} else if (mycoupon.getDisType() == 2) {
				coupon_information_money.setText(mycoupon.getDisValue() + "元");
				mycoupon_information_moneytext.setText("可抵扣¥");
			} else if (mycoupon.getDisType() == 3) {
				mycoupon_information_moneytext.setText("");
				coupon_information_money.setText("满" + mycoupon.getMinAmount() + "减"
						+ mycoupon.getDisValue() + "元");
			} else {
				// A disType other than 1, 2 or 3 leaves the money text as the layout set it and
				// only labels the coupon 测试券.
				mycoupon_information_moneytext.setText("测试券");
			}
		}
	}

	@Override
	public void initDefaultData(Intent intent) {
		mycoupon = intent.getParcelableExtra("CouponModel");
		userInfo = commomUtil.getUserInfo();
	}

	@Override
	public void registerReceivers() {
		super.registerReceivers();
		addReceivers("closeActivity", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				finish();
			}
		});
	}

}
