/*
 * Hosts one web page in a WebView under the app's title bar. The page address, bar title and share
 * address come from intent extras keyed by the constants below. Any value that is missing or empty
 * falls back to an overridable getter. initDefaultData has to fill title and url before initView
 * runs, because initView shows the title and loads the url. Two inner clients turn load errors
 * into a toast, move the progress bar, and send geolocation requests to askLocation, which the
 * sibling web activities also call.
 */
package com.soltedor.org.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.soltedor.org.base.circle.view.popup.PopShare;

@SuppressLint("SetJavaScriptEnabled")
public class CcWebActivity extends BaseActivity {
    /**
     * Extra keys read by initDefaultData. Callers put the page address under "url", the bar title
     * under "title" and the share address under "share_url".
     */
    public static final String WEB_URL = "url";
    public static final String WEB_TITLE = "title";
    public static final String SHARE_URL = "share_url";

    protected String title;
    protected String url;
    protected String share_url;


    private PopShare popShare = null;
    protected WebView webView;
    /**
     * These are protected fields created with the activity, so a subclass can replace them before
     * initWebCline hands them to the WebView.
     */
    protected WebViewClient webClient = new CcWewViewClient();
    protected WebChromeClient webChromeClient = new CcWebChromeClient();
    ProgressBar progress;

    @Override
    public void initDefaultData(Intent getIntent) {
        // Extras are read only when a bundle exists. With no extras all three fields stay null,
        // and every fallback getter below is used.
        Bundle bundle = getIntent.getExtras();
        if (bundle != null) {
            title = bundle.getString(WEB_TITLE);
            url = bundle.getString(WEB_URL);
            share_url = bundle.getString(SHARE_URL);
        }
        // A null or empty value is replaced by its hook. The base hooks return an empty string, so
        // without a subclass override a missing url stays empty.
        if (!CcStringUtil.checkNotEmpty(title))
            title = getWebTitle();

        if (!CcStringUtil.checkNotEmpty(url))
            url = getWebUrl();

        if (!CcStringUtil.checkNotEmpty(share_url))
            share_url = getWebShareUrl();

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

        // title must already be set by initDefaultData at this point.
        titleLayout.setDefault(title);
        progress = (ProgressBar) findViewById(R.id.progress);
        // The bar starts visible, and CcWebChromeClient hides it once progress reaches 100.
        progress.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.web);


        // Clients and settings are installed before loadUrl, so the first load already reports
        // progress and errors and uses the chosen cache mode.
        initWebCline();

        initWebSetting();
        webView.loadUrl(url);
    }

    @Override
    public void getData() {

    }

    @Override
    public void registerReceivers() {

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
        // The cache mode comes from an overridable hook rather than a constant, so subclasses can
        // change it.
        webSettings.setCacheMode(getCacheModes());//缓存
    }

    /**
     * LOAD_NO_CACHE makes every load fetch from the network instead of using cached copies.
     */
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
            progress.setProgress(newProgress);
            // Only the value 100 hides the bar. Values in between, such as 40 or 99, just move it.
            if (newProgress == 100)
                progress.setVisibility(View.GONE);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // The dialog answers the callback later, when the user taps a button; this call
            // returns at once.
            askLocation(CcWebActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /** Asks the user whether the page at origin may have the location, and answers the page. */
    public static void askLocation(Activity activity, final String origin, final GeolocationPermissions.Callback callback) {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // page gets an answer only when the user picks a button. The third invoke argument, false,
        // tells the WebView not to keep the decision, so the same origin is asked again on its
        // next request.
        new AlertDialog.Builder(activity)
                .setMessage("是否允许 " + origin + " 获取您的位置信息?")
                .setCancelable(false)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }
}
