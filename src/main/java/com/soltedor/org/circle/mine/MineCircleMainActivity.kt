/*
 * Shows the header and three tabbed pages for the user held in commomUtil.userInfo: name, avatar,
 * joined-circle count and post count. The counts come from the server on every onResume and are
 * then adjusted locally by two broadcast receivers. circleCount and topicCount are therefore
 * shared between the network callback and those receivers, and each of them rewrites the header
 * text from both values. initViewPager must fill fragmentList before the adapter reads it, and it
 * keeps the pager and tab strip selecting the same index.
 */
package com.soltedor.org.circle.mine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.base.model.UserInfo
import com.soltedor.org.circle.fragment.mine.MineCircleFragment
import com.soltedor.org.circle.fragment.mine.MineCommentFragment
import com.soltedor.org.circle.fragment.mine.MineTopicFragment
import com.soltedor.org.main.TabEntity
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.activity_circle_mine.*

class MineCircleMainActivity : BaseActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_circle_mine)
    }

    override fun initView() {
        initTitleView()
        StatusBarCompat.compat(this)
        titleLayout.setDefault("我的圈子")
        AutoUtils.autoSize(appBarLayout)
        initViewPager()
    }


    override fun getData() {
    }

    override fun initDefaultData(intent: Intent) {
    }

    override fun registerReceivers() {
        super.registerReceivers()
        // Each broadcast moves circleCount by one. A missing isJoin extra defaults to false and is
        // treated as leaving. The decrement stops at zero. A null intent throws because of the !!
        // assertion.
        addReceivers("refreshCircleCount", object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                var isJoin = p1!!.getBooleanExtra("isJoin", false)
                if (isJoin) {
                    circleCount++
                } else {
                    if (circleCount > 0)
                        circleCount--
                }
                userContent.text = "${circleCount}  加入 | 帖子  ${topicCount}"
            }
        })
        // This receiver only ever decrements, and it stops at zero just like the circle count.
        addReceivers("refreshTopicCount", object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                if (topicCount > 0)
                    topicCount--
                userContent.text = "${circleCount}  加入 | 帖子  ${topicCount}"
            }
        })
    }

    // The order of fragmentList sets the page indexes 0 to 2. That order matches mTitles, so tab i
    // and page i show the same section.
    var fragment1: Fragment? = null
    var fragment2: Fragment? = null
    var fragment3: Fragment? = null
    var fragmentList = ArrayList<Fragment>()
    fun initViewPager() {
        fragment1 = MineCircleFragment.newInstance(cardCode)
        fragment2 = MineTopicFragment.newInstance(cardCode)
        fragment3 = MineCommentFragment.newInstance(cardCode)
        fragmentList.add(fragment1 as Fragment)
        fragmentList.add(fragment2 as Fragment)
        fragmentList.add(fragment3 as Fragment)
        // With only three pages, a limit of 3 keeps every page alive once created, so switching
        // tabs never rebuilds a fragment.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = MyPagerAdapter(supportFragmentManager)
        // Swiping moves the tab highlight, and tab taps below move the pager, so each control
        // mirrors the other.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                commonTabLayout.currentTab = position
            }
        })
        // Tab entities are built from mTitles in order, one per title.
        for (title in mTitles) {
            mTabEntities.add(TabEntity(title, 0, 0))
        }
        commonTabLayout.setTabData(mTabEntities)
        commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {


            }
        })
    }

    // Pages are served straight from fragmentList. getItem returns null only while the list is
    // empty. No page titles are supplied here, because the labels come from mTabEntities on
    // commonTabLayout.
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment? {
            if (fragmentList.size == 0)
                return null
            else
                return fragmentList.get(position)
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }
    }

    private val mTitles = arrayOf("我的圈子", "我的帖子", "我的评论")
    private val mTabEntities = ArrayList<CustomTabEntity>()
    var userInfo: UserInfo? = null
    var circleCount: Int = 0
    var topicCount: Int = 0
    // Refetching on every resume overwrites any locally adjusted counts with the server's values.
    override fun onResume() {
        super.onResume()
        getSocietyCount()
    }

    fun getSocietyCount() {
        userInfo = commomUtil.userInfo
        var http = HttpUtils().setUrl("http://shop.example:8080/app/api/society/getSocietyCount").setParams("cardCode", cardCode).setMode(HttpUtils.Mode.JsonObject)
        http.post(object : HttpHandler() {
            // No-data and error responses do nothing, so the previous counts and header remain.
            override fun hasNoData() {

            }

            override fun hasError() {
            }

            // A null parsed result or a null userInfo throws here because of the !! assertions.
            override fun dealMessage(msg: Message) {
                var result = this.getJsonObject(msg)
                circleCount = result!!.getInt("societyCount")
                topicCount = result.getInt("topicCount")
                userName.text = userInfo!!.nickname
                commomUtil.imageLoaderUtil.display(userInfo!!.headImg, userHead,R.mipmap.handimage)
                // Uses the same format as the receivers. For example, 3 circles and 5 posts give
                // "3  加入 | 帖子  5".
                userContent.text = "${circleCount}  加入 | 帖子  ${topicCount}"

            }
        })
    }
}
