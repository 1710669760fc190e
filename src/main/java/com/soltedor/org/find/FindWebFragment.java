/*
 * Shows a web page inside a lazily set-up fragment. lazyLoad builds the title bar, finds the
 * progress bar and WebView in the inflated layout, loads the URL given to the constructor, and
 * keeps link navigation inside the WebView. A WebChromeClient feeds loading progress into the bar
 * and hides it once the page is fully loaded.
 */
package com.soltedor.org.find;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.fragment.CcBaseFragment;

@SuppressLint("ValidFragment")
public class FindWebFragment extends CcBaseFragment implements View.OnClickListener {

    WebView webView;
    ProgressBar progress;
    String url;

    /**
     * The URL is only stored here; nothing is loaded until lazyLoad runs.
     */
    public FindWebFragment(String userId, CommomUtil commomUtil, String url) {
        super(commomUtil, userId, R.layout.activity_web);
        this.url=url;
    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when checkIsLoginGoLogin returns true.
        if (commomUtil.checkIsLoginGoLogin()) {
            switch (v.getId()) {
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void lazyLoad() {
        initTitleView();
        titleLayout.setDefault("发现");
        titleLayout.initRightButton1("开启", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        progress= (ProgressBar) view.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        webView= (WebView) view.findViewById(R.id.web);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every link itself instead of passing the
                // URL to another app.
                return false;
            }
        });
        WebSettings webSettings =webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // Progress runs from 0 to 100. The bar stays visible for every value in between
                // and is hidden only at exactly 100.
                if(newProgress==100){
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }

}
