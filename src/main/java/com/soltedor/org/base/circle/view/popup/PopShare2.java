/*
 * Shows a full-screen bottom share popup whose two action buttons send the CcShareModel to a
 * WeChat chat or to WeChat Moments through clickShare. clickShare checks that setShareModel was
 * called, routes by position to a shareTo method and then dismisses the popup. QQ, Qzone and Weibo
 * shares are reached through the public shareTo methods. Unlike the other popup, this one reads
 * the model through getShareUrl, getShareImg and getShareDesc. It builds the WeChat message on
 * ThreadPoolUtil's pool and caches the model's share type before sending.
 */
package com.soltedor.org.base.circle.view.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.model.CcShareModel;
import com.soltedor.org.base.circle.util.CcAppUtil;
import com.soltedor.org.base.circle.util.CcImageUtil;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.commom.CommomUtil;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import qqkj.qqkj_library.threadpool.ThreadPoolUtil;

public class PopShare2 extends PopupWindow {
	View contentView;
	private Context context;
	
	private Tencent mTencent;
	private CcShareModel shareModel;
	private CommomUtil commomUtil;
	/**
	 * Must be called before a button tap; with no model, clickShare shows a failure toast and
	 * closes the popup.
	 */
	public void setShareModel(CcShareModel shareModel) {
		this.shareModel = shareModel;
	}
	private Button btn_action1,btn_action2;

	public PopShare2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		commomUtil = CommomUtil.getIns(this.context);
		init();
	}

	public PopShare2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		commomUtil = CommomUtil.getIns(this.context);
		init();
	}

	public PopShare2(Context context) {
		super(context);
		this.context = context;
		commomUtil = CommomUtil.getIns(this.context);
		init();
	}

	private void init() {
		initUI();
		this.setAnimationStyle(R.style.anim_popup_dir);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
	}

	private void initUI() {
		int mScreenWidth = commomUtil.screenWidth;
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// The layout must contain cancel, btn_action1 and btn_action2, because the lookups below
		// are used without null checks.
		contentView = View.inflate(context, R.layout.default_share_pop2, null);
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				dismiss();
				return false;
			}
		});
		Button cancel = (Button)contentView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		// Both action buttons are always wired here: btn_action1 passes position 0 (WeChat chat)
		// and btn_action2 passes position 1 (Moments).
		btn_action1 = (Button) contentView.findViewById(R.id.btn_action1);
		btn_action2 = (Button) contentView.findViewById(R.id.btn_action2);
		btn_action1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickShare(0);
			}
		});
		btn_action2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickShare(1);
			}
		});
		
		setContentView(contentView);
	}

	public void show(View view) {
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Positions 0 and 1 need setWxApi to succeed, 2 and 3 go to QQ and Weibo without that check,
	 * and any other value only dismisses.
	 */
	private void clickShare(int position) {
		if(shareModel==null){
			commomUtil.showToast("抱歉,分享信息失败,请检查您的网络设置");
			dismiss();
			return;
		}
		switch (position) {
		case 0:// 分享到微信
			// setWxApi is checked here and again inside shareToWeChat; if it fails, the popup
			// closes without sharing.
			if(!commomUtil.setWxApi(context) ) {
				dismiss();
				return;
			}
			shareToWeChat();
			break;
		case 1:// 分享到朋友圈
			if(!commomUtil.setWxApi(context) ) {
				dismiss();
				return;
			}
			shareToWeChatCircle();
			break;
		case 2: //分享到qq
			shareToQQ();
			break;
		case 3:// 分享到新浪微博
			shareToWeibo();
			break;
		default:
			break;
		}
		 // Closes the popup after a share has started; the isShowing check skips a second dismiss.
		 if (isShowing()){
			 dismiss();
		 }
	}
	
	
	public void shareToWeChat() {
		// Stops silently when setWxApi returns false; otherwise it stores wxType "0" and sends
		// with flag 0 to a chat.
		if(!commomUtil.setWxApi(context))return;
		commomUtil.setDefaultValue("wxType", "0");
		musicChatShare(0);
	}
	
	public void shareToWeChatCircle() {
		if(!commomUtil.setWxApi(context))return;
		commomUtil.setDefaultValue("wxType", "0");
		musicChatShare(1);
	}
	
	/**
	 * 点击微博的监听器
	 */
	public void shareToWeibo(){
		try {
			// When the package is not installed, this throws NameNotFoundException, which the
			// catch turns into a toast.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					"com.sina.weibo", 8192);
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// The text is the detail followed directly by getShareUrl, with no separator between
			// them.
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareModel.getShareDetail()+shareModel.getShareUrl());
			shareIntent.setPackage(info.packageName);
			targetedShareIntents.add(shareIntent);
			// The list holds one intent, so remove(0) makes it the chooser target and the
			// initial-intents extra stays empty.
			Intent chooserIntent = Intent.createChooser(
					targetedShareIntents.remove(0), "Select app to share");
			if (chooserIntent != null) {
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				context.startActivity(chooserIntent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(context, "抱歉，您暂无新浪微博，请下载!",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 点击QQ的监听器
	 */
	public void shareToQQ(){
		// A fresh Tencent instance replaces mTencent on every call.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		// 判断qq应用是否已安装
		if (CcAppUtil.isApkInstalled(context, "com.tencent.mobileqq")) {
			final ShareListener myListener = new ShareListener();
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title",
					CcStringUtil.checkNotEmpty(shareModel.getShareTitle())?shareModel.getShareTitle():"分享");
			params.putString("summary",
					CcStringUtil.checkNotEmpty(shareModel.getShareDetail())?shareModel.getShareDetail():"分享");
			params.putString("targetUrl",
					shareModel.getShareUrl());
			// The image comes from getShareImg; title and summary fall back to "分享" when
			// checkNotEmpty rejects them.
			params.putString("imageUrl",
					shareModel.getShareImg());
			// The context is cast to Activity, so for this path the popup must have been built
			// with an Activity.
			mTencent.shareToQQ((Activity) context, params, myListener);
		} else {
			Toast.makeText(context, "抱歉，您暂无QQ，请下载!",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 点击Qzone的监听器
	 */
	public void shareToQzone() {
		// Same parameters as shareToQQ, except that the image URL goes in as a one-element string
		// list.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
			final ShareListener myListener = new ShareListener();
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title",
					CcStringUtil.checkNotEmpty(shareModel.getShareTitle())?shareModel.getShareTitle():"分享");
			params.putString("summary",
					CcStringUtil.checkNotEmpty(shareModel.getShareDetail())?shareModel.getShareDetail():"分享");
			params.putString("targetUrl",
					shareModel.getShareUrl());
			ArrayList<String> list = new ArrayList<String>();
			list.add(shareModel.getShareImg());
			params.putStringArrayList("imageUrl", list);
			mTencent.shareToQQ((Activity) context, params, myListener);
	}
	

	/**
	 * Follows the same flow as the other popup's version but runs on ThreadPoolUtil. The
	 * description comes from getShareDesc, while the QQ and Weibo paths use getShareDetail, and
	 * shareType is cached just before the request is sent.
	 */
	private void musicChatShare(final int flag) {//flag:0分享到好友.其他：分享到朋友圈
		ThreadPoolUtil.execute(new Runnable() {

			@Override
			public void run() {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareModel.getShareUrl();
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = shareModel.getShareTitle();
				// With flag 0 only the description is used; otherwise the result is title, space,
				// description, so "T" and "D" give "T D".
				msg.description = flag==0?shareModel.getShareDesc():shareModel.getShareTitle()+" "+shareModel.getShareDesc();
				// The image is scaled by getBitmap with 80 and 80; an empty URL or any exception
				// falls back to the app logo resource.
				if(CcStringUtil.checkNotEmpty(shareModel.getShareImg())){
					try {
						msg.thumbData = CcImageUtil.bmpToByteArray(
								CcImageUtil.getBitmap(shareModel.getShareImg(),
										80, 80), true);
					} catch (Exception e) {
						Bitmap thumb = BitmapFactory.decodeResource(
								context.getResources(), R.mipmap.applogo);
						msg.thumbData = CcImageUtil.bmpToByteArray(thumb, true);
						e.printStackTrace();
					}
				}else{
					Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.applogo);
					msg.thumbData = CcImageUtil.bmpToByteArray(thumb, true);
				}
				
				//做缓存
				commomUtil.setDefaultValue("shareType", shareModel.getShareType());
				
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is "webpage" followed by the current time in milliseconds.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// Flag 0 selects the chat session scene, and any other value selects the Moments
				// timeline.
				req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
				// Relies on the wxapi that setWxApi prepared in the caller before the task was
				// queued.
				commomUtil.wxapi.sendReq(req);
			}
		});
	}
	
	private String buildTransaction(final String type) {
		// With a null type, the id is only the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	

	/**
	 * Turns the QQ SDK callbacks into toasts for cancel, success and error, without reading the
	 * result or the error details.
	 */
	class ShareListener implements IUiListener{

		@Override
		public void onCancel() {
			commomUtil.showToast("分享取消");
		}

		@Override
		public void onComplete(Object arg0) {
			commomUtil.showToast("分享成功");
		}

		@Override
		public void onError(UiError arg0) {
			commomUtil.showToast("分享出错");
		}
		
	}
}
