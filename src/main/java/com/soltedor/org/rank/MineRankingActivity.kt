/*
 * Shows four ranking fragments in a ViewPager that is kept in step with a CommonTabLayout tab
 * strip, and reloads and darkens the user's avatar on each resume. BaseActivity drives the calls:
 * setRootView inflates the layout before initView reaches titleLayout, appBarLayout, viewPager and
 * commonTabLayout through the synthetic view accessors. initViewPager fills fragmentList before
 * the adapter is set, because MyPagerAdapter reads that list for its count and pages. Page index
 * and tab index are used interchangeably in both directions.
 */
package com.soltedor.org.rank

import android.content.Intent
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.model.UserInfo
import com.soltedor.org.main.TabEntity
import com.soltedor.org.rank.fragment.AllRankFragment
import com.soltedor.org.rank.fragment.DayRankFragment
import com.soltedor.org.rank.fragment.MonthRankFragment
import com.soltedor.org.rank.fragment.YearRankFragment
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.activity_ranking.*
import java.util.ArrayList

class MineRankingActivity : BaseActivity() {


    override fun setRootView() {
        setContentView(R.layout.activity_ranking)
    }

    override fun initView() {
        initTitleView()
        StatusBarCompat.compat(this)
        titleLayout.setDefault("我的排名")
        AutoUtils.autoSize(appBarLayout)
        initViewPager()
    }

    var fragment1: Fragment? = null
    var fragment2: Fragment? = null
    var fragment3: Fragment? = null
    var fragment4: Fragment? = null

    var userInfo : UserInfo?=null
    var fragmentList: ArrayList<Fragment> = ArrayList()


    fun initViewPager() {

        fragment1 = AllRankFragment()
        fragment2 = DayRankFragment()
        fragment3 = MonthRankFragment()
        fragment4 = YearRankFragment()

        fragmentList.add(fragment1 as Fragment)
        fragmentList.add(fragment2 as Fragment)
        fragmentList.add(fragment3 as Fragment)
        fragmentList.add(fragment4 as Fragment)
        // With four pages, a limit of four keeps every page alive once created, so switching tabs
        // does not rebuild their views.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = MyPagerAdapter(supportFragmentManager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // A swipe moves the tab indicator. The tab listener below does the reverse.
                commonTabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Order must match fragmentList, since tab i selects page i.
        val mTitles = arrayOf("总指数", "日指数", "月指数", "年指数")

        for (s in mTitles) {
            mTabEntities.add(TabEntity(s, 0, 0))
        }

        // 设置切换Tab并添加点击监听
        commonTabLayout.setTabData(mTabEntities)

        commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

    }
    override fun initDefaultData(intent: Intent) {}

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment? {
            // With an empty list getCount is 0, so the pager never asks for a page and the null
            // branch is not reached.
            return if (fragmentList != null && fragmentList.size != 0) {
                fragmentList[position]
            } else null
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }



    override fun getData() {
    }


    /**
     * Initialised at construction, so it exists before initView calls initViewPager even though it
     * is declared below.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so avatar changes made elsewhere show on return. The !!
        // requires a stored user and throws if there is none.
        userInfo = commomUtil.getUserInfo()
        commomUtil.imageLoaderUtil.display(userInfo!!.headImg, userHead, R.mipmap.handimage)
        // ARGB 0x80 black over the image leaves the avatar about half darkened.
        userHead.setColorFilter(Color.parseColor("#80000000"))
    }
}
