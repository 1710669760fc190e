/*
 * Shows a web page in a WebFragment declared in the layout, configured from Intent extras.
 * initDefaultData stores the extras in fields, and initView must run after it because it reads
 * them to set the title, URLs and background. Back presses on the title icon and all key events go
 * to the fragment.
 */
package com.soltedor.org.web

import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.widget.RelativeLayout

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.StatusBarCompat

import qqkj.qqkj_library.view.webview.WebFragment

class WebNewActivity : BaseActivity() {
    private var _web_url: String? = null
    private var _web_error_url: String? = null
    private var _web_load_local = true
    private var _fragment: WebFragment? = null
    private var _web_title: String? = null
    private var _web_bg_color: String? = null
    private var _web_bg_image = 0

    override fun setRootView() {
        setContentView(R.layout.activity_web_new)
    }

    override fun initView() {
        initTitleView()
        titleLayout.setDefault(_web_title)
        StatusBarCompat.compatByColorId(this, R.color.title_bg)
        _fragment = supportFragmentManager.findFragmentById(R.id._web_fragment) as WebFragment
        _fragment!!.set_web_url(_web_url, _web_error_url, _web_load_local)
        // parseColor throws on a malformed string, and the resource below, set afterwards,
        // overrides this color when both are given.
        if (_web_bg_color != null) findViewById<RelativeLayout>(R.id._webview_bg).setBackgroundColor(Color.parseColor(_web_bg_color))
        if (_web_bg_image != 0) findViewById<RelativeLayout>(R.id._webview_bg).setBackgroundResource(_web_bg_image)
        titleLayout.title_left_imageView.setOnClickListener { _fragment!!.set_go_back() }
    }

    override fun initDefaultData(intent: Intent?) {
        _web_url = intent!!.getStringExtra("_web_url")
        _web_error_url = intent.getStringExtra("_web_error_url")
        // Defaults to true when the extra is absent.
        _web_load_local = intent.getBooleanExtra("_web_load_local", true)
        _web_title = intent.getStringExtra("_web_title")
        _web_bg_color = intent.getStringExtra("_web_bg_color")
        // Zero means no background image.
        _web_bg_image = intent.getIntExtra("_web_bg_image", 0)
    }

    override fun getData() {}
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The return value is whatever the fragment reports, and this needs _fragment set by
        // initView.
        return _fragment!!.onKeyDown(keyCode, event)
    }
}
