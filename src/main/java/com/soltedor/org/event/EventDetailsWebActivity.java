/*
 * Shows an event's web page in a WebView and lets the user collect or uncollect that event through
 * HTTP calls. initDefaultData reads the title, URL, share URL, event id and an activityCode from
 * the intent, falling back to overridable getters. initView then builds the title bar, configures
 * and loads the WebView, and asks the server whether the event is already collected. Each
 * successful collect or uncollect swaps the title-bar icon and its click action, updates the
 * shared eventModel and sets isColloct. On finish, a caller that passed activityCode 1 gets a
 * broadcast carrying eventModel so it can refresh.
 */
package com.soltedor.org.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.popup.PopShare2;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.event.model.EventModel;
import com.soltedor.org.web.CcWebActivity;

@SuppressLint("SetJavaScriptEnabled")
public class EventDetailsWebActivity extends BaseActivity {

    protected WebView webView;
    /**
     * Both clients are created at field initialisation and are attached in initWebCline. Their
     * callbacks reach back into this activity's progress bar and toast helper.
     */
    protected WebViewClient webClient = new CcWewViewClient();
    protected WebChromeClient webChromeClient = new CcWebChromeClient();

    protected String url;
    protected String title;
    protected String share_url;
    protected String proId;

    /**
     * Keys of the intent extras that initDefaultData reads.
     */
    public static final String WEB_URL = "url", WEB_TITLE = "title", SHARE_URL = "share_url", PROID = "proId";
    ProgressBar progress;

    @Override
    public void initDefaultData(Intent intent) {
        // Keeps the field default of 0 when the extra is absent, so only callers that pass 1 get
        // the refresh broadcast in finish.
        activityCode = intent.getIntExtra("activityCode", activityCode);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            title = bundle.getString(WEB_TITLE);
            url = bundle.getString(WEB_URL);
            share_url = bundle.getString(SHARE_URL);
            proId = bundle.getString(PROID);
        }
        // 外部没传,则进行内容默认赋值
        if (!CcStringUtil.checkNotEmpty(title)) title = getWebTitle();
        if (!CcStringUtil.checkNotEmpty(url)) url = getWebUrl();
        if (!CcStringUtil.checkNotEmpty(share_url)) share_url = getWebShareUrl();
        if (!CcStringUtil.checkNotEmpty(proId)) proId = getProId();
    }

    /**
     * Fallback hooks for subclasses, used only when the matching extra is missing or fails
     * checkNotEmpty.
     */
    protected String getWebTitle() {
        return "";
    }

    protected String getWebUrl() {
        return "";
    }

    protected String getWebShareUrl() {
        return "";
    }

    protected String getProId() {
        return "";
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web);
    }

    protected boolean isCanShare() {
        // Sharing depends only on whether a share URL was supplied or produced by getWebShareUrl.
        return CcStringUtil.checkNotEmpty(share_url);
    }

    //分享
    private PopShare2 popShare = null;

    @Override
    public void initView() {
        initTitleView();
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.setDefault(title);
        titleLayout.initRightImageView2(R.mipmap.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("功能建设中");
            }
        });
        // Must exist before getcheck runs, because the collect and uncollect callbacks write
        // collectState into it.
        eventModel = new EventModel();

        // The bar is bound before the chrome client is attached, since onProgressChanged writes to
        // it.
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.web);

        // Clients and settings are applied before loadUrl so the first load already uses them.
        initWebCline();
        initWebSetting();
        webView.loadUrl(url);
        // The collect-state request runs alongside the page load, and the collect icon appears
        // only once its response arrives.
        getcheck();

    }

    @Override
    public void getData() {
    }

    @Override
    public void registerReceivers() {
    }

    @Override
    public void doAction() {
    }

    @SuppressLint("JavascriptInterface")
    protected void initWebSetting() {
        // Page scripts and DOM storage are enabled, while pages loaded from file URLs may not read
        // other files or other origins.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        // 存储文件
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        // The cache mode comes from an overridable hook, so a subclass can change caching without
        // rewriting these settings.
        webSettings.setCacheMode(getCacheModes());

    }

    public int getCacheModes() {
        // By default every load goes to the network and ignores cached copies.
        return WebSettings.LOAD_NO_CACHE;
    }

    protected void initWebCline() {
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(webChromeClient);
    }

    protected class CcWewViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The toast is added after the default error handling, and the page stays on whatever
            // the WebView shows.
            showToast("网页加载失败,请稍后重试");
        }
    }

    EventModel eventModel;

    protected class CcWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100. The bar hides at 100 and only initView makes it
            // visible, so later loads in this view show no bar.
            progress.setProgress(newProgress);
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Hands the origin and callback to the shared location helper in CcWebActivity, then
            // runs the default handling.
            CcWebActivity.askLocation(EventDetailsWebActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    public void getcheck() {
        // Posts the card code and event id. The reply is read as a Boolean that tells whether this
        // event is already collected.
        new HttpUtils()
                .setUrl("http://api.shop.example:8080/app/api/collect/checkPromotionCollect")
                .setParams("cardCode", cardCode, "id", proId)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {

                    @Override
                    public void dealMessage(final Message msg) {

                        final Boolean iscollect = (Boolean) getObject(msg);
                        if (iscollect) {
                            titleLayout.initRightImageView1(R.mipmap.collection2, null);
                        } else
                            titleLayout.initRightImageView1(R.mipmap.collection, null);

                        // The listener keeps the state as it was when the reply arrived. It stays
                        // in place until a successful Collect or unCollect installs a new
                        // listener.
                        titleLayout.title_right_imageView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iscollect)
                                    unCollect();
                                else
                                    Collect();
                            }
                        });
                    }

                    // On an error or an empty reply nothing is drawn, so the title bar shows no
                    // collect icon.
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }
                });
    }

    /**
     * Marks that the collect state changed on this screen, in either direction. The current state
     * itself lives in eventModel.collectState.
     */
    Boolean isColloct = false;

    public void Collect() {
        // Sends the same parameters as the check request. On success it switches the icon to
        // collected and makes the next tap call unCollect.
        new HttpUtils()
                .setUrl("http://api.shop.example:8080/app/api/collect/addPromotionCollect")
                .setParams("cardCode", cardCode, "id", proId)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {

                    @Override
                    public void dealMessage(final Message msg) {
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

                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }
                });

    }

    public void unCollect() {
        // The event id is sent under the name idStr here, unlike the check and add requests.
        new HttpUtils()
                .setUrl("http://api.shop.example:8080/app/api/collect/removePromotionCollect")
                .setParams("cardCode", cardCode, "idStr", proId)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {

                    @Override
                    public void dealMessage(final Message msg) {
                        // Set to true here as well, because the flag records a change rather than
                        // the collected state.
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


                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }
                });
    }

    int activityCode = 0;

    @Override
    public void finish() {
        // For example, if the screen is opened with activityCode 1 and the user collects and then
        // uncollects, isColloct is true and collectState is false. The broadcast is then sent with
        // the uncollected state.
        if (activityCode == 1 && isColloct) {
            // 需要刷新
            sendBroadcast(new Intent("refreshColloctEvent").putExtra("eventModel", eventModel));
        }
        // The broadcast is sent before the activity is finished.
        super.finish();
    }
}
