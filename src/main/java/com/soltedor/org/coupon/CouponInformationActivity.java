/*
 * Shows the details of one coupon handed over in the launching Intent and lets the user pass it on
 * to a friend. initDefaultData pulls the parcelled CouponModel out of the Intent, initView binds
 * the layout's views and the share button, and getData fills those views from the model, so both
 * later steps depend on the model already being stored. A "closeActivity" broadcast closes the
 * screen.
 */
package com.soltedor.org.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.mine.fragment.CouponModel.CouponModel;
import com.soltedor.org.myfriend.MyFriendActivity;

public class CouponInformationActivity extends BaseActivity {
	UserInfo userInfo;
	CouponModel mycoupon;

	TextView coupon_information_name, coupon_information_place, coupon_information_money, coupon_information_time,coupon_information_textbutton;
	ImageView coupon_information_image, coupon_information_img1, coupon_information_img2;
	CcCircleImageView coupon_userHead;
	RelativeLayout coupon_information;
	TextView mycoupon_information_moneytext;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_couponinformation);
	}

	@Override
	public void initView() {
		initTitleView(0, null);
		titleLayout.setDefault("优惠券详情");
		StatusBarCompat.compatByColorId(this, R.color.title_bg);	
		coupon_information=(RelativeLayout) findViewById(R.id.mycoupon_information);
		coupon_information_image=(ImageView) findViewById(R.id.mycoupon_information_image);
		coupon_userHead=(CcCircleImageView) findViewById(R.id.mycoupon_userHead);
		coupon_information_name=(TextView) findViewById(R.id.mycoupon_information_name);
		coupon_information_place=(TextView) findViewById(R.id.mycoupon_information_place);
		coupon_information_money=(TextView) findViewById(R.id.mycoupon_information_money);
		coupon_information_time=(TextView) findViewById(R.id.mycoupon_information_time);
		mycoupon_information_moneytext=(TextView) findViewById(R.id.mycoupon_information_moneytext);
		coupon_information_img1=(ImageView) findViewById(R.id.mycoupon_information_img1);
		coupon_information_img2=(ImageView) findViewById(R.id.mycoupon_information_img2);
		coupon_information_textbutton=(TextView) findViewById(R.id.mycoupon_information_textbutton);
		// The share button opens MyFriendActivity with the coupon's codeId and a fixed type of 2,
		// so the friend picker knows which coupon is being given away.
		coupon_information_textbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(baseContext, MyFriendActivity.class);
				intent.putExtra("title", "选择好友");
				// mycoupon is read when the button is clicked, not when the listener is set, so it
				// only has to be non-null by the time the user taps.
				intent.putExtra("codeId", mycoupon.getCodeId());
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
	}


	@Override
	public void getData() {
		// The store logo goes through commomUtil's loader into the round head view, while the
		// three images below use imageViewUtil.
		commomUtil.imageLoaderUtil.display(mycoupon.getStoreLogo(),coupon_userHead);
		coupon_information_name.setText(mycoupon.getCouponName());
		coupon_information_place.setText(mycoupon.getStoreAddress());
		coupon_information_time.setText("有效期至　"+mycoupon.getUseEnd());
		// disType picks the money text. With 1 the value gets the 折 suffix and the prefix is
		// cleared, and 2 shows a cash amount after the 可抵扣¥ prefix. With 3, minAmount 100 and
		// disValue 20 give "满100减20元". Any other value leaves both views as the layout set them.
		if (mycoupon.getDisType() == 1) {
			coupon_information_money.setText(mycoupon.getDisValue() + "折");
			mycoupon_information_moneytext.setText("");
		} else if (mycoupon.getDisType() == 2) {
			coupon_information_money.setText(mycoupon.getDisValue() + "元");
			mycoupon_information_moneytext.setText("可抵扣¥");
		} else if(mycoupon.getDisType() == 3){
			mycoupon_information_moneytext.setText("");
			coupon_information_money.setText("满" + mycoupon.getMinAmount() + "减" + mycoupon.getDisValue() + "元");
		} 
		// Only the coupon image gets a fallback mipmap; the bar code and QR code views get none.
		imageViewUtil.display(mycoupon.getCouponImage(),coupon_information_image, R.mipmap.item_coupon_noimageurl);
		imageViewUtil.display(mycoupon.getBarCode(),coupon_information_img1);
		imageViewUtil.display(mycoupon.getQrCode(),coupon_information_img2);
	}

	@Override
	public void initDefaultData(Intent intent) {
		mycoupon = intent.getParcelableExtra("CouponModel");
		userInfo = commomUtil.getUserInfo();

	}

	@Override
	public void registerReceivers() {
		super.registerReceivers();
		// When another screen sends "closeActivity", this detail page closes itself.
		addReceivers("closeActivity", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				finish();
			}
		});
	}

}
