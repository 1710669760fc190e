/*
 * Sets up the home screen by making the status bar translucent, inflating the layout, and giving
 * the list a vertical linear layout manager. Pull-to-refresh is wired so each refresh ends on a
 * timer rather than when any data arrives.
 */
package com.soltedor.org.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.soltedor.org.R
import com.soltedor.org.main.model.BannerModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.zhy.autolayout.AutoLayoutActivity

import java.util.ArrayList

import qqkj.qqkj_library.view.statusbar.StatusBarUtil

class HomeActivity : AutoLayoutActivity(), View.OnClickListener {

    var listBaner: ArrayList<BannerModel> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.getIns(this).set_status_bar_translucent()
        setContentView(R.layout.activity_hlw_home)
        initView()
    }

    private fun initView() {
        val _recyleview = findViewById<RecyclerView>(R.id._home_recyleview)
        _recyleview.layoutManager = LinearLayoutManager(this)
        val _refresh_layout = findViewById<SmartRefreshLayout>(R.id._home_refresh_layout)
        // SmartRefreshLayout's finishRefresh(1500) closes the refresh header 1500 ms after the
        // pull, whatever happens meanwhile.
        _refresh_layout.setOnRefreshListener({ refreshLayout: RefreshLayout ->
            refreshLayout.finishRefresh(1500)
        })

    }

    override fun onClick(v: View?) {
        // when compares v by equality with the view found by id, so only that exact ImageView
        // matches.
        when (v) {

            findViewById<ImageView>(R.id._home_scan) -> {

            }
        }
    }

}
