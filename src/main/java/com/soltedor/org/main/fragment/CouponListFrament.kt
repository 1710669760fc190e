/*
 * Shows three coupon list pages in a swipeable pager under a tab strip and keeps the two in step.
 * firstInitViews calls initView, which sets up the title bar and then initViewPager. initViewPager
 * creates the three child fragments, keeps them in fields and in mFragments, and the inner adapter
 * reads that list for its count and pages. Tabs are built from mTitles in the same order, so index
 * i means the same page in both widgets. refreshs calls into the first and third child and needs
 * initViewPager to have run first.
 */
package com.soltedor.org.main.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.soltedor.org.R
import com.soltedor.org.base.circle.util.StatusBarUtil
import com.soltedor.org.base.fragment.BaseFragment
import com.soltedor.org.coupon.fragment.CouponListFragmentFirst
import com.soltedor.org.coupon.fragment.CouponListFragmentSecond
import com.soltedor.org.coupon.fragment.CouponListFragmentThired
import com.soltedor.org.main.TabEntity
import com.soltedor.org.main.model.BannerModel

class CouponListFrament:BaseFragment(R.layout.activity_couponlistfragment_title) {

    override fun firstInitViews(view: View?) {
        initView()
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * These fields stay null until initViewPager runs; refreshs reaches the children through them.
     */
    internal var couponListFragmentFirst: CouponListFragmentFirst?=null
    internal var couponListFragmentSecond: CouponListFragmentSecond?=null
    internal var couponListFragmentThired: CouponListFragmentThired?=null

    /**
     * Backing list for MyPagerAdapter; its order must match mTitles so tab i and page i are the
     * same.
     */
    private val mFragments = ArrayList<Fragment>()
    private val mTitles = arrayOf("大家都在领", "最值得领", "全部优惠券")
    private val mTabEntities = ArrayList<CustomTabEntity>()


    fun initView() {
        initTitleView()
        titleLayout.setOnlyTitle("优惠券")
        StatusBarUtil.setPaddingSmart(baseContext, titleLayout)
        initViewPager()
    }

    internal var listBaner: List<BannerModel> = ArrayList()

    /**
     * Built with childFragmentManager, so the pages are nested children of this fragment.
     */
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        // Returns null only while the list is empty; otherwise the position indexes straight into
        // mFragments.
        override fun getItem(position: Int): Fragment? {
            if (mFragments.size==0){
                return null
            }else{
                return mFragments.get(position)
            }

        }

        // No pager titles, because CommonTabLayout draws the labels from mTabEntities.
        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    fun initViewPager() {
        couponListFragmentFirst= CouponListFragmentFirst()
        couponListFragmentSecond= CouponListFragmentSecond()
        couponListFragmentThired= CouponListFragmentThired()

        mFragments .add(couponListFragmentFirst!!)
        mFragments .add(couponListFragmentSecond!!)
        mFragments .add(couponListFragmentThired!!)


        // With three pages and a limit of 3, every page stays alive once created instead of being
        // torn down when the user swipes away.
        view!!.findViewById<ViewPager>(R.id.coupon_viewPager).offscreenPageLimit=3
        view!!.findViewById<ViewPager>(R.id.coupon_viewPager).adapter=
                MyPagerAdapter(childFragmentManager)
        // keep the tab strip in step with swipes
        view!!.findViewById<ViewPager>(R.id.coupon_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swipe to tab: moves the tab highlight to the page that became selected.
            override fun onPageSelected(position: Int) {
                view!!.findViewById<CommonTabLayout>(R.id.coupon_commonTabLayout).currentTab=position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })



        // Each title becomes one tab entity, in array order.
        for (title in mTitles) {
            mTabEntities.add(TabEntity(title!!, 0,0))
        }

        view!!.findViewById<CommonTabLayout>(R.id.coupon_commonTabLayout).setTabData(mTabEntities)
        view!!.findViewById<CommonTabLayout>(R.id.coupon_commonTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            // Tab to swipe: setting currentItem fires onPageSelected, which sets currentTab back
            // to the same index.
            override fun onTabSelect(position: Int) {
                view!!.findViewById<ViewPager>(R.id.coupon_viewPager).currentItem=position

            }

            override fun onTabReselect(position: Int) {

            }
        })
    }


    override fun DetoryViewAndThing() {
    }

    /**
     * Refreshes only the first and third pages; the !! throws if this runs before initViewPager
     * has filled the fields.
     */
    fun refreshs(){
        couponListFragmentFirst!!.refreshCoupon1()
        couponListFragmentThired!!.refreshCoupon3()
    }
}
