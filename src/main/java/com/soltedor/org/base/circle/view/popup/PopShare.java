/*
 * Shows a full-screen bottom popup whose four icons share a CcShareModel to a WeChat chat, WeChat
 * Moments, QQ or Sina Weibo, plus up to two optional caller-defined action buttons. Each
 * constructor stores the context, fetches the CommomUtil instance and calls init, which inflates
 * and wires the layout before applying window settings. A tap on an icon reaches
 * ItemClickListener, which checks that setShareModel was called, routes by the icon's index to a
 * shareTo method, and then dismisses the popup. WeChat shares build their message on a new thread
 * and send it through commomUtil.wxapi, while QQ shares report back through ShareListener toasts.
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
import android.widget.ImageView;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PopShare extends PopupWindow {
	/**
	 * Only the length of this array is read, to bound the loop in initUI, so it must stay as long
	 * as imagesIds.
	 */
	private int[] images = { R.mipmap.share_wechat,
			R.mipmap.share_wechatmoments, R.mipmap.share_qq,R.mipmap.share_sinaweibo};
	/**
	 * The order of these ids must match the cases in ItemClickListener.onClick: index 0 is a
	 * WeChat chat, 1 is Moments, 2 is QQ and 3 is Weibo, so reordering them changes which service
	 * a tap uses.
	 */
	private int[] imagesIds = { R.id.share_wechat,
			R.id.share_wechatmoments, R.id.share_qq,R.id.share_sinaweibo };
	View contentView;
	private Context context;
	
	private Tencent mTencent;
	private CcShareModel shareModel;
	private CommomUtil commomUtil;
	/**
	 * Must be called before the user taps an icon; with no model, ItemClickListener shows a
	 * failure toast and closes the popup instead of sharing.
	 */
	public void setShareModel(CcShareModel shareModel) {
		this.shareModel = shareModel;
	}
	private Button btn_action1,btn_action2;
	private ImageView btn_action_line1,btn_action_line2;

	public PopShare(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		commomUtil = CommomUtil.getIns(this.context);
		init();
	}

	public PopShare(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		commomUtil = CommomUtil.getIns(this.context);
		init();
	}

	public PopShare(Context context) {
		super(context);
		this.context = context;
		commomUtil = CommomUtil.getIns(this.context);
		init();
	}

	private void init() {
		initUI();
		this.setAnimationStyle(R.style.anim_popup_dir);
		// PopupWindow needs a background for outside touches and the back key to dismiss it, so
		// this is set together with focusable and outside-touchable.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
	}

	private void initUI() {
		int mScreenWidth = commomUtil.screenWidth;
		// The window covers the whole screen, and the inflated layout decides where the visible
		// sheet sits within it.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		contentView = View.inflate(context, R.layout.default_share_pop, null);
		// Any touch that reaches the root view closes the popup; returning false leaves the event
		// unconsumed.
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
		// Index i becomes the listener's position, so icon imagesIds[i] shares to the target of
		// case i.
		for (int i = 0; i < images.length; i++) {
			ImageView item = (ImageView) contentView.findViewById(imagesIds[i]);
			item.setOnClickListener(new ItemClickListener(i));
		}
		setContentView(contentView);
	}

	public void show(View view) {
		// The anchor view only supplies the window to attach to; the popup is placed at the bottom
		// with zero offsets.
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Stops silently when setWxApi returns false; otherwise it stores wxType "0" and sends to a
	 * chat with flag 0.
	 */
	public void shareToWeChat() {
		if(!commomUtil.setWxApi(context))return;
		commomUtil.setDefaultValue("wxType", "0");
		musicChatShare(0);
	}
	
	/**
	 * Same as shareToWeChat except that flag 1 sends to the Moments timeline.
	 */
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
			// When the package is not installed, this throws NameNotFoundException, and the catch
			// below reports that the app is missing.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					"com.sina.weibo", 8192);
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// Detail and URL are joined with no separator; for example, detail "Hi" and URL "u"
			// give "Hiu".
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareModel.getShareDetail()+shareModel.getUrl());
			// Restricting the intent to the found package means the chooser can only offer that
			// app.
			shareIntent.setPackage(info.packageName);
			targetedShareIntents.add(shareIntent);
			// The list holds one intent, so remove(0) makes it the chooser target and leaves the
			// list empty; EXTRA_INITIAL_INTENTS therefore adds no further choices.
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
		// A fresh Tencent instance is created on every call and replaces the one in mTencent.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		// 判断qq应用是否已安装
		if (CcAppUtil.isApkInstalled(context, "com.tencent.mobileqq")) {
			final ShareListener myListener = new ShareListener();
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			// Title and summary fall back to "分享" when checkNotEmpty rejects the model's value.
			params.putString("title",
					CcStringUtil.checkNotEmpty(shareModel.getShareTitle())?shareModel.getShareTitle():"分享");
			params.putString("summary",
					CcStringUtil.checkNotEmpty(shareModel.getShareDetail())?shareModel.getShareDetail():"分享");
			params.putString("targetUrl",
					shareModel.getUrl());
			params.putString("imageUrl",
					shareModel.getPicUrl());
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
		// Sends the same parameters as shareToQQ, except that the image URL goes in as a
		// one-element string list under imageUrl.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
			final ShareListener myListener = new ShareListener();
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title",
						CcStringUtil.checkNotEmpty(shareModel
								.getShareTitle()) ? shareModel.getShareTitle()
								: "分享");
				params.putString("summary",
						CcStringUtil.checkNotEmpty(shareModel
								.getShareDetail()) ? shareModel.getShareDetail()
								: "分享");
				params.putString("targetUrl",
						shareModel.getUrl());
				ArrayList<String> list = new ArrayList<String>();
				list.add(shareModel.getPicUrl());
				params.putStringArrayList("imageUrl", list);
				mTencent.shareToQQ((Activity) context, params, myListener);
	}
	
	
	/**
	 * 根据url获取图片bitmap
	 */
	public Bitmap returnBitMap(String url) {
		// Downloads and decodes the image synchronously with 10-second connect and read timeouts,
		// so it must run off the main thread. It returns null if the URL is malformed, the request
		// fails or the bytes don't decode.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream and the connection are released in finally, whether decoding succeeded or
			// threw.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Runs on a new thread because the thumbnail is fetched from the picture URL before the
	 * request is sent.
	 */
	private void musicChatShare(final int flag) {//flag:0分享到好友.其他：分享到朋友圈
		new Thread(new Runnable() {

			@Override
			public void run() {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareModel.getUrl();
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = shareModel.getShareTitle();
				// For a chat, only the detail is used; otherwise the title, a space and the detail
				// are joined, so title "T" and detail "D" give "T D".
				msg.description = flag==0?shareModel.getShareDetail():shareModel.getShareTitle()+" "+shareModel.getShareDetail();
				// The thumbnail is the picture scaled by getBitmap with 80 and 80; an empty URL or
				// any exception while loading it falls back to the app logo resource.
				if(CcStringUtil.checkNotEmpty(shareModel.getPicUrl())){
					try {
						msg.thumbData = CcImageUtil.bmpToByteArray(
								CcImageUtil.getBitmap(shareModel.getPicUrl(),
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
				
				
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is "webpage" followed by the digits of the current time in
				// milliseconds.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// Flag 0 selects the chat session scene, and any other value selects the Moments
				// timeline.
				req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
				// Relies on the wxapi that setWxApi prepared in the calling method before this
				// thread started.
				commomUtil.wxapi.sendReq(req);
			}
		}).start();
	}
	
	private String buildTransaction(final String type) {
		// With a null type, the id is only the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
	/**
	 * 显示第一个附加按钮
	 * 
	 * @param str 按钮文字
	 * @param color 按钮颜色
	 * @param onClickListener 按钮事件
	 */
	public PopShare setFirstBtn(String str, int color, final View.OnClickListener onClickListener) {
		// Makes the first action button and its line visible and sets their content; the popup
		// closes before the caller's listener runs, and a null listener only closes it. Returning
		// this lets calls be chained.
		btn_action1 = (Button) contentView.findViewById(R.id.btn_action1);
		btn_action_line1 = (ImageView) contentView.findViewById(R.id.btn_action_line1);
		commomUtil.setVisibleViews(View.VISIBLE, btn_action1,btn_action_line1);
		btn_action1.setText(str);
		// A color of 0 keeps the text color from the layout.
		if (color != 0) btn_action1.setTextColor(color);
		btn_action1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if(onClickListener!=null)
					onClickListener.onClick(view);
			}
		});
		return this;
	}
	
	/**
	 * 显示第二个附加按钮
	 * 
	 * @param str 按钮文字
	 * @param color 按钮颜色
	 * @param onClickListener 按钮事件
	 */
	public PopShare setSecondBtn(String str, int color, final View.OnClickListener onClickListener) {
		// Works like setFirstBtn, but for the second button and its line.
		btn_action2 = (Button) contentView.findViewById(R.id.btn_action2);
		btn_action_line2 = (ImageView) contentView.findViewById(R.id.btn_action_line2);
		commomUtil.setVisibleViews(View.VISIBLE, btn_action2,btn_action_line2);
		btn_action2.setText(str);
		if (color != 0) btn_action2.setTextColor(color);
		btn_action2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if(onClickListener!=null)
					onClickListener.onClick(view);
			}
		});
		return this;
	}
	
	/**
	 * 点击各个选项，实现分享功能
	 */
	private final class ItemClickListener implements View.OnClickListener {
		/**
		 * Fixed when initUI creates the listener; selects the case in onClick.
		 */
		int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// A missing model ends the tap with a toast and a dismiss, before any share method can
			// dereference the model.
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
			 // Closes the popup after a share has started; the isShowing check skips a second
			 // dismiss.
			 if (isShowing()){
				 dismiss();
			 }
		}

	}

	/**
	 * Turns the QQ SDK callbacks into toasts for cancel, success and error; the result object and
	 * error details are not read.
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
