/*
 * Shows a promotion's web page and lets the user collect or uncollect the promotion from an icon
 * in the title bar, without a share button there. Intent extras supply the page, title, share
 * address, promotion id, share model and a caller code. initView loads the page and then, when a
 * promotion id is present, asks the server for the current collect state. Collect and unCollect
 * post to the server and, on success, swap the title-bar icon and its click handler and record the
 * result in eventModel. On finish, a caller that passed activityCode 1 receives a broadcast if any
 * collect change succeeded.
 */
package com.soltedor.org.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.soltedor.org.base.circle.model.CcShareModel;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.popup.PopShare2;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.event.model.EventModel;

@SuppressLint("SetJavaScriptEnabled")
public class NoShareWebActivity extends BaseActivity {
    /**
     * Extra keys read by initDefaultData. PROID carries the promotion id that the collect requests
     * send to the server.
     */
    public static final String WEB_URL = "url";
    public static final String WEB_TITLE = "title";
    public static final String PROID = "proId";
    public static final String SHARE_URL = "share_url";

    /**
     * Share content passed as a parcelable extra. It is null when the extra is missing and is
     * handed unchanged to the share popup.
     */
    CcShareModel ccShareModel;

    protected String title;
    protected String url;
    protected String share_url;
    protected String proId;

    private PopShare2 popShare = null;
    protected WebView webView;
    protected WebViewClient webClient = new CcWewViewClient();
    protected WebChromeClient webChromeClient = new CcWebChromeClient();
    ProgressBar progress;
    EventModel eventModel;
    /**
     * Becomes true after any successful collect or uncollect, not only after a collect. finish
     * uses it to decide whether to broadcast.
     */
    Boolean isColloct = false;
    /**
     * Set from the "activityCode" extra. Only the value 1 makes finish broadcast the changed
     * state.
     */
    int activityCode = 0;


    Dialog dialogShare2;

    @Override
    public void initDefaultData(Intent getIntent) {
        // Sets the stored "shareType" value to an empty string each time the page opens.
        commomUtil.setDefaultValue("shareType", "");
        // The field's starting value, 0, is used when the extra is absent.
        activityCode = getIntent.getIntExtra("activityCode", activityCode);

        ccShareModel = getIntent.getParcelableExtra("ccShareModel");


        Bundle bundle = getIntent.getExtras();
        if (bundle != null) {
            title = bundle.getString(WEB_TITLE);
            url = bundle.getString(WEB_URL);
            share_url = bundle.getString(SHARE_URL);
            proId = bundle.getString(PROID);
        }
        if (!CcStringUtil.checkNotEmpty(title))
            title = getWebTitle();

        if (!CcStringUtil.checkNotEmpty(url))
            url = getWebUrl();

        if (!CcStringUtil.checkNotEmpty(share_url))
            share_url = getWebShareUrl();

        // The promotion id gets the same fallback. If it stays empty, getcheck skips the server
        // check and no collect icon is set up.
        if (!CcStringUtil.checkNotEmpty(proId))
            proId = getProId();


    }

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
        return CcStringUtil.checkNotEmpty(share_url);
    }

    @Override
    public void initView() {
        initTitleView();
        StatusBarCompat.compatByColorId(this, R.color.title_bg);

        titleLayout.setDefault(title);
        final ImageView cart = (ImageView) findViewById(R.id.cart);


        // eventModel is created here so that Collect and unCollect responses have an object to
        // write into.
        eventModel = new EventModel();
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.web);


        // Clients and settings go in before loadUrl, so the first load already uses them.
        initWebCline();

        initWebSetting();
        webView.loadUrl(url);
        // Runs after loadUrl. The state check and the page load then proceed independently.
        getcheck();
    }

    @Override
    public void getData() {

    }

    @SuppressLint("JavascriptInterface")
    protected void initWebSetting() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setSupportZoom(true);//其扩大比例的缩放控件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);//控制内置缩放操作
        webSettings.setAllowFileAccess(true);//允许访问内部文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);//DOM存储API
        webSettings.setCacheMode(getCacheModes());//缓存
    }

    public int getCacheModes() {
        return WebSettings.LOAD_NO_CACHE;
    }

    protected void initWebCline() {
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void doAction() {
    }

    protected class CcWewViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showToast("网页加载失败,请稍后重试");
        }

    }

    protected class CcWebChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The same bar is shown again by shareSuccess before a reload, and it hides again at
            // 100.
            progress.setProgress(newProgress);
            if (newProgress == 100)
                progress.setVisibility(View.GONE);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Reuses the shared dialog from CcWebActivity, which answers the callback once the
            // user chooses.
            CcWebActivity.askLocation(NoShareWebActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }


    /**
     * Asks the server whether this promotion is collected and draws the matching icon, sending
     * cardCode and proId under "id". dealMessage expects the response object to be a Boolean; a
     * null would throw when unboxed.
     */
    public void getcheck() {
        if (CcStringUtil.checkNotEmpty(proId)) {
            new HttpUtils()
                    .setUrl("http://shop.example:8080/app/api/collect/checkPromotionCollect")
                    .setParams("cardCode", cardCode, "id", proId)
                    .setMode(HttpUtils.Mode.Flag)
                    .post(new HttpHandler() {

                        @Override
                        public void hasError() {
                        }

                        @Override
                        public void hasNoData() {

                        }

                        @Override
                        public void dealMessage(Message msg) {
                            final boolean iscollect = (boolean) getObject(msg);
                            if (iscollect) {
                                // The icon is drawn with no listener. One is attached below, so a
                                // single handler covers both states.
                                titleLayout.initRightImageView1(R.mipmap.collection2, null);

                            } else {
                                titleLayout.initRightImageView1(R.mipmap.collection, null);

                            }
                            titleLayout.title_right_imageView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // iscollect is captured once from the check response. This
                                    // handler therefore keeps choosing the same request for as
                                    // long as it stays attached.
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
     * Adds the promotion to the collection. On success it records the new state, shows a toast and
     * swaps in the collected icon with a handler that calls unCollect, so taps after that
     * alternate between the two requests.
     */
    public void Collect() {


        new HttpUtils()
                .setUrl("http://shop.example:8080/app/api/collect/addPromotionCollect")
                .setParams("cardCode", cardCode, "id", proId)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {

                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // Marks that a change happened so finish will broadcast it. collectState
                        // holds the latest value.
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
     * Removes the promotion from the collection. It sends proId under "idStr", while the check and
     * add calls send it under "id".
     */
    public void unCollect() {
        new HttpUtils()
                .setUrl("http://shop.example:8080/app/api/collect/removePromotionCollect")
                .setParams("cardCode", cardCode,"idStr", proId)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {

                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // isColloct records that some change happened, so it is set to true here
                        // as well. The actual value, false, travels in collectState.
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

    @Override
    public void finish() {
        // Example: opened with activityCode 1, the user collects and then uncollects. isColloct is
        // true and collectState is false, so the broadcast reports false. With activityCode 0
        // nothing is sent, and super.finish runs either way.
        if (activityCode == 1 && isColloct) {
            sendBroadcast(new Intent("refreshColloctEvent").putExtra("eventModel", eventModel));

        }
        super.finish();
    }


    /**
     * Creates the share popup once and reuses it. The current share model is set before each show,
     * and the popup is anchored to the title bar.
     */
    public void getShareModel() {
        commomUtil.setDefaultValue("NoShareWebActivity", "");
        if (popShare == null)
            popShare = new PopShare2(baseContext);
        popShare.setShareModel(ccShareModel);
        popShare.show(titleLayout);
    }

    public void shareSuccess() {

        // showLoadDialog receives the previous dialog, which may be null. Its result is stored for
        // reuse and handed to the handler through setDialog.
        dialogShare2 = commomUtil.showLoadDialog(dialogShare2);
        // Reports a share for the logged-in user, sending the stored user "id" as mId.
        new HttpUtils()
                .setUrl("http://shop.example:8080/app/api/shake/addChanceByShare")
                .setParams("mId", commomUtil.getUserInfoValue("id"))
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {

                    @Override
                    public void hasError() {
                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {

                        // The bar is made visible again because CcWebChromeClient hid it at 100.
                        // The reload lets the page show the server-side change.
                        progress.setVisibility(View.VISIBLE);
                        webView.reload();
                    }
                }.setDialog(dialogShare2));
    }
}
