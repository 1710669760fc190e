/*
 * Shows a web page in a WebView with a title bar, and in share mode adds a title-bar button that
 * opens a share popup. initDefaultData reads title, url, mode, canShare and the share model from
 * the launching Intent, and it must run before initView, which uses those fields to build the
 * title bar and load the page. Links tapped inside the page never navigate the WebView itself:
 * only store links on the mall host open ShopDetailActivity. Any load error closes the screen.
 */
package com.evvivo.samples.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.model.CcShareModel;
import com.soltedor.org.base.circle.view.popup.PopShare;
import com.soltedor.org.shop.ShopDetailActivity;

/**
 * H5页面功能封装，包含简单分享功能
 */
public class ARWebActivity extends BaseActivity {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SHARE = 1;

    protected String title;
    protected String url;
    /**
     * Launch flag read from the extras; a value of 1 forces share mode even when mode is 0.
     */
    public int canShare = 0;
    protected WebView webView;
    ProgressBar progress;

    private PopShare popShare = null;
    private CcShareModel shareModel = null;
    public int mode = MODE_DEFAULT;// 默认

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault(title);
        switch (mode) {
            case MODE_SHARE:
                titleLayout.initRightImageView1(R.mipmap.user_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is built on the first tap and reused afterwards, so the share
                        // model is attached to it only once.
                        if (popShare == null) {
                            popShare = new PopShare(baseContext);
                            popShare.setShareModel(shareModel);
                        }
                        popShare.show(titleLayout);
                    }
                });
                break;
            default:
                break;
        }
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.web);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                if(urls.startsWith("http://www.mall.example?linkType=10&")){
                    String storeId=urls.replace("http://www.mall.example?linkType=10&storeId=","");
                    Intent intent = new Intent(baseContext, ShopDetailActivity.class);
                    intent.putExtra("shopId", storeId);
                    startActivity(intent);
                }else if(urls.startsWith("http://www.mall.example/?linkType=10&")){
                    String storeId=urls.replace("http://www.mall.example/?linkType=10&storeId=","");
                    Intent intent = new Intent(baseContext, ShopDetailActivity.class);
                    intent.putExtra("shopId", storeId);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error shows a toast and closes the activity rather than leaving a
                // broken page on screen.
                showToast("网页加载失败,请稍后重试");
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置使用够執行JS脚本
        webSettings.setSupportZoom(true);//支援缩放
        webSettings.setBuiltInZoomControls(true);

        webSettings.setUseWideViewPort(true);// 使用宽视口
        webSettings.setDisplayZoomControls(false);// 设置关闭缩放显示图标
        // Pages are always fetched from the network, never from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar stays visible until loading reports 100 percent.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public void initDefaultData(Intent intent) {
        // Expects the Intent to carry extras; without them getExtras returns null and the reads
        // below fail.
        Bundle bundle = intent.getExtras();
        title = bundle.getString("title");
        url = bundle.getString("url");
        mode = bundle.getInt("mode", MODE_DEFAULT);
        canShare= bundle.getInt("canShare", MODE_DEFAULT);
        // For example, canShare=1 with mode=0 still switches to share mode, and only in share mode
        // is the serializable shareModel extra read.
        if(canShare==1||mode==MODE_SHARE){
            mode=MODE_SHARE;
            shareModel= (CcShareModel) intent.getSerializableExtra("shareModel");
        }
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    @Override
    public void finish() {
        super.finish();
    }
}
