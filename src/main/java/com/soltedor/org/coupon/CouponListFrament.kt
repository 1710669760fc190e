/*
 * Shows three coupon lists as ViewPager pages under a CommonTabLayout and keeps the two in sync
 * both ways. Swiping a page moves the selected tab, and tapping a tab moves the page. Setup runs
 * once from firstInitViews, and the visibility hooks are empty. refreshs reaches into the first
 * and third child fragments, so it needs initViewPager to have run first.
 */
package com.soltedor.org.coupon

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

class CouponListFrament : BaseFragment(R.layout.activity_couponlistfragment_title) {


    /**
     * These are assigned only in initViewPager and stay null before that, which refreshs relies on
     * through !!.
     */
    internal var couponListFragmentFirst: CouponListFragmentFirst? = null
    internal var couponListFragmentSecond: CouponListFragmentSecond?= null
    internal var couponListFragmentThired: CouponListFragmentThired?= null

    /**
     * List order is page order and must match mTitles order: page 0 is the first fragment under
     * the first title.
     */
    private val mFragments = ArrayList<Fragment>()
    private val mTitles = arrayOf("大家都在领", "最值得领", "全部优惠券")

    /**
     * One TabEntity per title is appended in initViewPager.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()

    internal var listBaner: List<BannerModel> = ArrayList()

    override fun firstInitViews(view: View?) {
        initView()
    }

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun DetoryViewAndThing() {

    }

    fun initView() {
        initTitleView()
        titleLayout.setOnlyTitle("优惠券")
        StatusBarUtil.setPaddingSmart(baseContext,titleLayout)

        initViewPager()
    }
   fun initViewPager(){
       couponListFragmentFirst= CouponListFragmentFirst()
       couponListFragmentSecond= CouponListFragmentSecond()
       couponListFragmentThired= CouponListFragmentThired()
       mFragments.add(couponListFragmentFirst as Fragment)
       mFragments.add(couponListFragmentSecond as Fragment)
       mFragments.add(couponListFragmentThired as Fragment)

       // A limit of 3 with three pages covers every other page, so once created, no page is
       // destroyed while swiping.
       view.findViewById<ViewPager>(R.id.coupon_viewPager).offscreenPageLimit = 3
       // The child fragment manager is used because the pages live inside this fragment rather
       // than the activity.
       view.findViewById<ViewPager>(R.id.coupon_viewPager).adapter = MyPagerAdapter(childFragmentManager)
       view.findViewById<ViewPager>(R.id.coupon_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
           override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
           }

           override fun onPageSelected(position: Int) {
               // This is the page-to-tab half of the sync, keeping the tab strip on the swiped
               // page.
               view.findViewById<CommonTabLayout>(R.id.coupon_commonTabLayout).currentTab = position
           }

           override fun onPageScrollStateChanged(state: Int) {
           }
       })

       for (i in mTitles.indices) {
           // Both icon ids are 0, so the tabs carry only text labels.
           mTabEntities.add(TabEntity(mTitles[i], 0, 0))
       }
       view.findViewById<CommonTabLayout>(R.id.coupon_commonTabLayout).setTabData(mTabEntities)
       view.findViewById<CommonTabLayout>(R.id.coupon_commonTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
           override fun onTabSelect(position: Int) {
               // This is the tab-to-page half of the sync.
               view.findViewById<ViewPager>(R.id.coupon_viewPager).currentItem = position
           }

           override fun onTabReselect(position: Int) {

           }
       })
   }

    inner class MyPagerAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(arg0: Int): Fragment? {
            // Returns null only for an empty list. In that case getCount is 0, so the pager asks
            // for no item.
            return if (mFragments.size == 0) null else mFragments[arg0]
        }

        /**
         * The pager supplies no titles, because the tab labels come from mTabEntities in the
         * CommonTabLayout.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    /**
     * Only the first and third lists are refreshed, and both calls throw if initViewPager has not
     * yet run.
     */
    fun refreshs(){
        couponListFragmentFirst!!.refreshCoupon1()
        couponListFragmentThired!!.refreshCoupon3()
    }
}
