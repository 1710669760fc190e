package qqkj.qqkj_library.view.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页: a WebView filling the fragment. Back goes back in the page history and closes the screen
 * when there is none.
 */
public class WebFragment extends Fragment {

    private WebView _web_view;
    private String _web_url;
    private String _web_error_url;
    private boolean _web_load_local = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        _web_view = new WebView(getActivity());
        _web_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings _settings = _web_view.getSettings();
        _settings.setJavaScriptEnabled(true);
        _settings.setDomStorageEnabled(true);
        _settings.setUseWideViewPort(true);
        _settings.setLoadWithOverviewMode(true);
        _web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // loadLocal keeps links inside this view; otherwise the system decides (a browser)
                if (_web_load_local) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (_web_error_url != null && _web_error_url.length() > 0 && !_web_error_url.equals(failingUrl)) {
                    view.loadUrl(_web_error_url);
                }
            }
        });
        _load();
        return _web_view;
    }

    /**
     * Loads _url; _error_url is shown when it fails; _load_local keeps followed links in the page.
     */
    public void set_web_url(String _url, String _error_url, boolean _load_local) {
        this._web_url = _url;
        this._web_error_url = _error_url;
        this._web_load_local = _load_local;
        _load();
    }

    /**
     * Back in the page history, or closes the screen at its first page.
     */
    public void set_go_back() {
        if (_web_view != null && _web_view.canGoBack()) {
            _web_view.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Back is handled (true); other keys are not (false).
     */
    public boolean onKeyDown(int _key_code, KeyEvent _event) {
        if (_key_code == KeyEvent.KEYCODE_BACK) {
            set_go_back();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (_web_view != null) {
            _web_view.destroy();
            _web_view = null;
        }
        super.onDestroyView();
    }

    private void _load() {
        if (_web_view != null && _web_url != null && _web_url.length() > 0) {
            _web_view.loadUrl(_web_url);
        }
    }
}
