/*
 * Shows one circle's header, a join/leave title button, an optional share action and two
 * topic-list pages in a ViewPager. The circle arrives in the launching intent and is later
 * replaced by the server copy from getCircleDetail. Every change writes into cirCleModel and then
 * calls initByModel to redraw the header and title buttons; changes include the fetch, joining,
 * leaving and a new-topic broadcast. Join and leave post to the server, then broadcast
 * "refreshCircle" and "joinCircle" carrying the updated model. The receivers reach the pages
 * through fragment1 and fragment2, which initViewPager creates.
 */
package com.soltedor.org.circle

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.activity.CirCleApplication
import com.soltedor.org.base.circle.app.CcBroadcastReceiver
import com.soltedor.org.base.circle.model.CcShareModel
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.circle.view.popup.PopShare2
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.base.listener.CcOnClickListener
import com.soltedor.org.circle.fragment.TopicListFragment
import com.soltedor.org.circle.model.CirCleModel
import com.soltedor.org.circle.model.TopicModel
import com.soltedor.org.web.CcWebActivity
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.activity_circle_detail.*

import java.util.ArrayList

class CircleDetailActivity : BaseActivity() {

    /**
     * Most methods dereference this with !!, so it must be non-null before initByModel or any
     * receiver runs.
     */
    internal var cirCleModel: CirCleModel? = null
    /**
     * Copied once in initDefaultData and sent as "id" with every request, so it stays fixed even
     * when the model object is replaced.
     */
    var circleId = ""
    /**
     * Passed back into showLoadDialog, so joining and leaving reuse one dialog instance, which is
     * then attached to the request handler with setDialog.
     */
    var dialogAdd: Dialog? = null
    /**
     * Created on the first share tap and reused on later taps.
     */
    private var popShare: PopShare2? = null
    /**
     * Rebuilt by initByModel only when sharing qualifies; otherwise it keeps the previous value.
     */
    var shareModel: CcShareModel? = null
    override fun setRootView() {
        setContentView(R.layout.activity_circle_detail)
    }

    override fun initView() {
        initTitleView()
        StatusBarCompat.compatTitleNoFitsSystemWindows(this, titleLayout)
        titleLayout.setDefault()
        titleLayout.setBackground(R.mipmap.default_top_tran)
        titleLayout.title_left_imageView.setImageResource(R.mipmap.back2)
        name.paint.isFakeBoldText = true
        name.typeface = CirCleApplication.getIns().typeface
        // The tabs only move the pager; the highlight changes through onPageSelected, which calls
        // initTitle.
        circle_new.setOnClickListener {
            viewPager.currentItem = 0
        }
        circle_hot.setOnClickListener {
            viewPager.currentItem = 1
        }
        circle_notice.setOnClickListener {
            intent = Intent(baseContext, CcWebActivity::class.java)
            intent.putExtra("title", "圈子公告")
            intent.putExtra("url", cirCleModel?.noticeUrl)
            startActivity(intent)
        }
        // initViewPager passes cirCleModel into both pages, so the model must already be set from
        // the intent when this runs.
        initViewPager()
    }

    override fun getData() {
        getCircleDetail()
    }

    override fun registerReceivers() {
        super.registerReceivers()
        // Handles a newly posted topic by updating the local count, redrawing the header, calling
        // getThreadType(1, true) on the first page and re-broadcasting the model.
        addReceivers("refreshAdd", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context, intent: Intent, msg: Message) {
                // Only the local count changes; the server is not queried again.
                cirCleModel!!.topicCount++
                initByModel()
                (fragment1 as TopicListFragment).getThreadType(1, true)
                sendBroadcast(Intent("refreshCircle")
                        .putExtra("cirCleModel", cirCleModel))
            }
        })

        // Hands the broadcast topic to checkTopicUpdate on both pages, so each page sees the same
        // update.
        addReceivers("refreshTopic", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context, intent: Intent, msg: Message) {
                val topicModel = intent.getParcelableExtra<TopicModel>("topicModel")
                (fragment1 as TopicListFragment).checkTopicUpdate(topicModel)
                (fragment2 as TopicListFragment).checkTopicUpdate(topicModel)
            }
        })
    }

    override fun initDefaultData(intent: Intent) {
        // The intent must carry a "cirCleModel" parcelable; without it the !! on the next line
        // throws.
        cirCleModel = intent.getParcelableExtra("cirCleModel")
        circleId = cirCleModel!!.id
    }

    fun getCircleDetail() {
        // Posts id and cardCode and parses the reply as a single CirCleModel object.
        HttpUtils()
                .setUrl("http://mall.example:8080/app/api/society/getSocietyById")
                .setParams("id", circleId, "cardCode", cardCode)
                .setClass(CirCleModel::class.java)
                .setMode(HttpUtils.Mode.Object)
                .post(object : HttpHandler() {
                    // Errors are ignored, so the header keeps showing the model from the intent.
                    override fun hasError() {

                    }

                    // An empty reply is treated as a missing circle: a toast is shown and the
                    // screen closes.
                    override fun hasNoData() {
                        showToast("圈子不存在!")
                        finish()
                    }

                    override fun dealMessage(msg: Message) {
                        // Replaces the whole object, but the pages keep the reference they were
                        // built with, so they do not see this new copy.
                        cirCleModel = getObject(msg) as CirCleModel?
                        initByModel()
                    }
                })
    }

    /**
     * Called after every model change; it rebinds the add listener and both title buttons each
     * time, so their labels and actions follow the current membership.
     */
    fun initByModel() {
        blurview.visibility = View.VISIBLE
        name.text = cirCleModel!!.name
        detail.text = "成员 ${cirCleModel!!.personCount}   内容 ${cirCleModel!!.topicCount}"
        imageViewUtil.display(cirCleModel!!.logo, logo)
        imageViewUtil.display(cirCleModel!!.logo, head)
        // The membership check runs at tap time, so a later join or leave applies without
        // rebinding.
        add.setOnClickListener {
            if (cirCleModel!!.isIfSocMember) {
                startActivity(Intent(baseContext, AddTopicActivity::class.java).putExtra("circleId", circleId))
            } else {
                showToast("亲,请先加入圈子才可以发帖子哦")
            }
        }
        // Members get the quit action and everyone else gets the join action; both use the same
        // right button.
        if (cirCleModel!!.isIfSocMember) {
            titleLayout.initRightButton1Gravity("退出圈子", R.mipmap.circle_btn, Gravity.CENTER, object : CcOnClickListener() {
                override fun onclick(v: View?) {
                    unAddCircle()
                }
            })
        } else {
            titleLayout.initRightButton1Gravity("加入圈子", R.mipmap.circle_btn, Gravity.CENTER, object : CcOnClickListener() {
                override fun onclick(v: View?) {
                    addCircle()
                }
            })
        }

        //分享
        if (cirCleModel!!.shareState == 1) {
            if (CcStringUtil.checkNotEmpty(cirCleModel!!.shareTitle) ||
                    CcStringUtil.checkNotEmpty(cirCleModel!!.shareDesc) ||
                    CcStringUtil.checkNotEmpty(cirCleModel!!.shareImg) ||
                    CcStringUtil.checkNotEmpty(cirCleModel!!.shareUrl)) {
                shareModel = CcShareModel()
                shareModel!!.shareType = "CircleDetailActivity"
                shareModel!!.shareState = cirCleModel!!.shareState
                shareModel!!.shareTitle = cirCleModel!!.shareTitle
                shareModel!!.shareDesc = cirCleModel!!.shareDesc
                shareModel!!.shareImg = cirCleModel!!.shareImg
                shareModel!!.shareUrl = cirCleModel!!.shareUrl

                titleLayout.initRightImageView2(R.mipmap.share, View.OnClickListener {


                    if (popShare == null) {
                        popShare = PopShare2(baseContext)
                    }
                    // The popup receives whichever shareModel is current when tapped.
                    popShare!!.setShareModel(shareModel)
                    popShare!!.show(titleLayout)

                })
            }

        }
        // Restyles the right button after initRightButton1Gravity on every redraw, with its height
        // taken as AutoUtils' scaled size for 45.
        titleLayout.title_right_button1.setTextColor(ContextCompat.getColor(baseContext, R.color.text_default3))
        val params = titleLayout.title_right_button1.layoutParams
        params.height = AutoUtils.getPercentHeightSize(45)
        titleLayout.title_right_button1.layoutParams = params
    }

    fun initViewPager() {
        // Both pages share the same model reference and cardCode; the leading int, 0 or 1, is the
        // only difference.
        fragment1 = TopicListFragment(0, cirCleModel, cardCode)
        fragment2 = TopicListFragment(1, cirCleModel, cardCode)
        fragmentList.add(fragment1 as Fragment)
        fragmentList.add(fragment2 as Fragment)
        // A limit of 2 covers both pages, so neither is destroyed when off screen.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = MyPagerAdapter(supportFragmentManager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                initTitle(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Only positions 0 and 1 are handled; any other position leaves the tab styling unchanged.
     */
    fun initTitle(position: Int) {
        when (position) {
            0 -> {
                title_line2.visibility = View.INVISIBLE
                title_line1.visibility = View.VISIBLE
                circle_new.setTextColor(ContextCompat.getColor(this, R.color.text_default))
                circle_hot.setTextColor(ContextCompat.getColor(this, R.color.text_default4))
            }
            1 -> {
                title_line1.visibility = View.INVISIBLE
                title_line2.visibility = View.VISIBLE
                circle_hot.setTextColor(ContextCompat.getColor(this, R.color.text_default))
                circle_new.setTextColor(ContextCompat.getColor(this, R.color.text_default4))
            }
        }
    }

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment? {
            // Returns null only for an empty list; otherwise the position must be a valid index,
            // here 0 or 1.
            return if (fragmentList.size == 0) null else fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }

    }
    /**
     * Assigned in initViewPager; the receivers cast these to TopicListFragment, so broadcasts must
     * not arrive before that method has run.
     */
    var fragment1: Fragment? = null
    var fragment2: Fragment? = null
    var fragmentList = ArrayList<Fragment>()

    /**
     * On success, marks the user as a member, increments personCount, redraws, and broadcasts
     * "refreshCircle" plus "joinCircle" with isJoin true.
     */
    fun addCircle() {
        dialogAdd = commomUtil.showLoadDialog(dialogAdd)
        HttpUtils()
                .setUrl("http://mall.example:8080/app/api/society/joinInSociety")
                .setParams("id", circleId, "cardCode", cardCode)
                .setMode(HttpUtils.Mode.Flag)
                .post(object : HttpHandler() {
                    // Failures and empty replies leave the model and counts unchanged, with no
                    // message shown.
                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    override fun dealMessage(msg: Message) {
                        showToast("您已经成功加入圈子")
                        cirCleModel!!.isIfSocMember = true
                        cirCleModel!!.personCount++
                        initByModel()
                        sendBroadcast(Intent("refreshCircle")
                                .putExtra("cirCleModel", cirCleModel))
                        sendBroadcast(Intent("joinCircle").putExtra("cirCleModel", cirCleModel).putExtra("isJoin", true))
                    }
                }.setDialog(dialogAdd))
    }

    /**
     * Works like addCircle but clears membership, decrements personCount and sends isJoin false.
     */
    fun unAddCircle() {
        dialogAdd = commomUtil.showLoadDialog(dialogAdd)
        HttpUtils()
                .setUrl("http://mall.example:8080/app/api/society/quitSociety")
                .setParams("id", circleId, "cardCode", cardCode)
                .setMode(HttpUtils.Mode.Flag)
                .post(object : HttpHandler() {
                    // As with joining, errors and empty replies change nothing.
                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    override fun dealMessage(msg: Message) {
                        showToast("您已经成功退出圈子")
                        cirCleModel!!.isIfSocMember = false
                        cirCleModel!!.personCount--
                        initByModel()
                        sendBroadcast(Intent("refreshCircle")
                                .putExtra("cirCleModel", cirCleModel))
                        sendBroadcast(Intent("joinCircle").putExtra("cirCleModel", cirCleModel).putExtra("isJoin", false))
                    }
                }.setDialog(dialogAdd))
    }
}
