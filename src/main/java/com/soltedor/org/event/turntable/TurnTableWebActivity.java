/*
 * Hosts a web page in a WebView, with a share button, a coupon shortcut and a favourite toggle in
 * the title bar. initDefaultData takes the title, URL, share URL and promotion id from the intent
 * extras, falling back to getters that subclasses can override. initView then builds the controls,
 * configures and loads the WebView, and asks the server whether the promotion is a favourite.
 * Sharing fetches share info for a popup, and a receiver registered under "TurnTableWebActivity"
 * reports the result back to the server, then reloads the page. On finish, a favourite change is
 * broadcast only when the activity was opened with activityCode 1.
 */
package com.soltedor.org.event.turntable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.model.CcShareModel;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.popup.PopShare2;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.event.model.EventModel;
import com.soltedor.org.pack.CouponPackPaperListActivity;
import com.soltedor.org.web.CcWebActivity;

@SuppressLint("SetJavaScriptEnabled")
public class TurnTableWebActivity extends BaseActivity {

    /**
     * 跳转过来的参数,也可通过initDefaultData 如下初始化
     */
    public static final String PROID = "proId";
    public static final String WEB_TITLE = "title";
    public static final String WEB_URL = "url";
    public static final String SHARE_URL = "share_url";
    /**
     * Doubles as the id for the favourite check, add and remove requests.
     */
    protected String proId;
    protected String title;
    protected String url;
    protected String share_url;
    /**
     * Created on the first share and reused after that.
     */
    private PopShare2 popShare = null;
    protected WebView webView;
    ProgressBar progress;
    /**
     * Both clients are created at construction, so a subclass can replace them before initWebCline
     * attaches them in initView.
     */
    protected WebViewClient webClient = new CcWewViewClient();
    protected WebChromeClient webChromeClient = new CcWebChromeClient();
    /**
     * Created in initView; collectState follows the last successful toggle and is sent in the
     * finish broadcast.
     */
    EventModel eventModel;

    @Override
    public void initDefaultData(Intent intent) {
        // Clears any stored shareType when the activity opens; getShareModel clears it again
        // before tagging its own share model.
        commomUtil.setDefaultValue("shareType","");
        // Stays 0 when the extra is missing; only 1 enables the broadcast in finish.
        activityCode = intent.getIntExtra("activityCode", activityCode);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            title = bundle.getString(WEB_TITLE);
            url = bundle.getString(WEB_URL);
            share_url = bundle.getString(SHARE_URL);
            proId = bundle.getString(PROID);
        }
        // Each value falls back on its own. With no extras at all, the base getters return empty
        // strings: url stays empty and getcheck sends no request because proId is empty.
        if (!CcStringUtil.checkNotEmpty(title))
            title = getWebTitle();
        if (!CcStringUtil.checkNotEmpty(url))
            url = getWebUrl();
        if (!CcStringUtil.checkNotEmpty(share_url))
            share_url = getWebShareUrl();
        if (!CcStringUtil.checkNotEmpty(proId))
            proId = getProId();
    }

    /**
     * 获取标题
     */
    protected String getWebTitle() {
        // Base defaults are empty, and subclasses override these getters to supply fixed values.
        return "";
    }

    /**
     * 获取Url(需要请求的网址)
     */
    protected String getWebUrl() {
        return "";
    }

    /**
     * 获取Id(收藏用的id)
     */
    protected String getProId() {
        return "";
    }

    /**
     * 获取分享地址
     */
    protected String getWebShareUrl() {
        return "";
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web);
    }

    /**
     * 是否可以分享
     */
    protected boolean isCanShare() {
        // True only when share_url is non-empty.
        return CcStringUtil.checkNotEmpty(share_url);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Must run before titleLayout is used below.
        initTitleView();
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.setDefault(title);
        // The share icon asks the server for share info through getShareModel; share_url is not
        // used here.
        titleLayout.initRightImageView2(R.mipmap.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareModel();
            }
        });

        ImageView shake_coupon = (ImageView) findViewById(R.id.shake_coupon);
        shake_coupon.setVisibility(View.VISIBLE);
        shake_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, CouponPackPaperListActivity.class).putExtra("couponType", 0));
            }
        });
        eventModel = new EventModel();
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.web);
        // The client and settings are attached before loadUrl so they already apply to the first
        // page load; the favourite check runs after that.
        initWebCline();
        initWebSetting();
        webView.loadUrl(url);
        getcheck();
    }

    @Override
    public void getData() {
    }

    @Override
    public void registerReceivers() {
        // Any broadcast delivered to this receiver is treated as a completed share and triggers
        // shareSuccess.
        addReceivers("TurnTableWebActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent object, Message msg) {
                shareSuccess();
            }
        });
    }

    @Override
    public void doAction() {
    }

    @SuppressLint("JavascriptInterface")
    protected void initWebSetting() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on so page scripts can run. Zoom works by gesture with
        // the on-screen controls hidden, and file URLs cannot reach other files or origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        // The cache mode comes from an overridable getter, whose default LOAD_NO_CACHE loads from
        // the network every time.
        webSettings.setCacheMode(getCacheModes());
    }

    /**
     * 获取缓存模式
     *
     * @return 返回缓存模式
     */
    public int getCacheModes() {
        return WebSettings.LOAD_NO_CACHE;
    }

    /**
     * 初始化一些事件
     */
    protected void initWebCline() {
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * 进度条设置
     */
    protected class CcWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100, and the bar is hidden at 100; shareSuccess shows it
            // again before reloading.
            progress.setProgress(newProgress);
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Hands the prompt to CcWebActivity.askLocation with the origin and callback before
            // calling the default handler.
            CcWebActivity.askLocation(TurnTableWebActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * 页面加载错误
     */
    // WebViewClient主要帮助WebView处理各种通知、请求事件,主要应用于WebView的交互逻辑，如页面加载完成回调，页面加载错误等回调
    protected class CcWewViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any reported load error shows the same toast, whatever the error code.
            showToast("网页加载失败,请稍后重试");
        }
    }

    /**
     * 需要判断是否收藏
     */
    public void getcheck() {
        if (CcStringUtil.checkNotEmpty(proId)) {
            new HttpUtils().setUrl("http://api.mall.example:8080/mall/api/collect/checkPromotionCollect").setParams("cardCode", cardCode, "id", proId).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

                @Override
                public void hasError() {

                }

                @Override
                public void hasNoData() {

                }

                @Override
                public void dealMessage(Message msg) {
                    // The click listener set below captures this first answer, so the first tap
                    // chooses Collect or unCollect from the server's state. After that, each of
                    // those methods installs its own listener.
                    final Boolean iscollect = (Boolean) getObject(msg);
                    if (iscollect) {
                        // The listener is passed as null here and attached separately just below.
                        titleLayout.initRightImageView1(R.mipmap.collection2, null);
                    } else {
                        titleLayout.initRightImageView1(R.mipmap.collection, null);
                    }
                    titleLayout.title_right_imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iscollect) {
                                unCollect();
                            } else {
                                Collect();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 收藏
     */
    public void Collect() {
        // The add request sends the promotion as "id", while the remove request sends it as
        // "idStr".
        new HttpUtils().setUrl("http://api.mall.example:8080/mall/api/collect/addPromotionCollect")
                .setParams("cardCode", cardCode,
                        "id", proId)
                .setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {
            }

            @Override
            public void dealMessage(Message msg) {
                // Marks that a toggle happened, which lets finish send the broadcast.
                isColloct = true;
                eventModel.collectState = true;
                commomUtil.showToast("已收藏");
                titleLayout.initRightImageView1(R.mipmap.collection2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unCollect();
                    }
                });

            }
        });

    }

    /**
     * Becomes true after any successful add or remove and is never reset, so it records that a
     * change happened, not the current state.
     */
    Boolean isColloct = false;

    /**
     * 取消收藏
     */
    public void unCollect() {
        new HttpUtils().setUrl("http://api.mall.example:8080/mall/api/collect/removePromotionCollect").setParams
                ("cardCode", cardCode, "idStr", proId).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

            @Override
            public void hasError() {
            }

            @Override
            public void hasNoData() {
            }

            @Override
            public void dealMessage(Message msg) {
                // Set to true here as well, marking a change, while collectState carries the
                // actual state of false.
                isColloct = true;
                eventModel.collectState = false;
                commomUtil.showToast("已取消收藏");
                titleLayout.initRightImageView1(R.mipmap.collection, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Collect();
                    }
                });
            }
        });
    }

    /**
     * Read from the "activityCode" extra in initDefaultData.
     */
    int activityCode = 0;

    @Override
    public void finish() {
        // For example, if the activity is opened with activityCode 1 and the user adds a
        // favourite, the broadcast carries collectState true. With activityCode 0, or with no
        // toggle, nothing is sent.
        if (activityCode == 1 && isColloct)
            sendBroadcast(new Intent("refreshColloctEvent").putExtra("eventModel", eventModel));
        super.finish();
    }

    Dialog dialogShare;

    public void getShareModel() {
        // showLoadDialog returns the dialog, which is kept for reuse and also handed to the
        // handler through setDialog.
        dialogShare = commomUtil.showLoadDialog(dialogShare);
        new HttpUtils().setUrl("http://api.mall.example:8080/mall/api/shake/getShareInfo").setMode(HttpUtils.Mode.Object)
                .setClass(CcShareModel.class).post(new HttpHandler() {

            @Override
            public void hasError() {
            }

            @Override
            public void hasNoData() {
            }

            @Override
            public void dealMessage(Message msg) {
                commomUtil.setDefaultValue("shareType","");
                CcShareModel shareModel = (CcShareModel) getObject(msg);
                // The tag matches the key under which registerReceivers listens for share
                // completion.
                shareModel.setShareType("TurnTableWebActivity");
                if (popShare == null) {
                    popShare = new PopShare2(baseContext);
                }
                popShare.setShareModel(shareModel);
                popShare.show(titleLayout);
            }
        }.setDialog(dialogShare));
    }

    Dialog dialogShare2;

    public void shareSuccess() {
        dialogShare2 = commomUtil.showLoadDialog(dialogShare2);
        // The request identifies the user by the "id" stored in user info.
        new HttpUtils().setUrl("http://api.mall.example:8080/mall/api/shake/addChanceByShare").setParams("mId", commomUtil.getUserInfoValue("id")).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

            @Override
            public void hasError() {
            }

            @Override
            public void hasNoData() {
            }

            @Override
            public void dealMessage(Message msg) {
                // The progress bar is shown again because the chrome client hid it when the
                // previous load reached 100.
                progress.setVisibility(View.VISIBLE);
                webView.reload();
            }
        }.setDialog(dialogShare2));
    }

}
