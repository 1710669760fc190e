/*
 * Builds a coupon screen of three coupon-list pages in a ViewPager, with a tab strip kept in step
 * with it in both directions. initView sets the title and status bar, then calls initViewPager,
 * which creates the three fragments, fills mFragments before the adapter reads it, and wires the
 * two listeners. A "_refresh_discount" broadcast is sent to the refresh method of the fragment on
 * the current page. It reaches that fragment through the fields set in initViewPager, using !!.
 */
package com.soltedor.org.coupon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.coupon.fragment.CouponListFragmentFirst
import com.soltedor.org.coupon.fragment.CouponListFragmentSecond
import com.soltedor.org.coupon.fragment.CouponListFragmentThired
import com.soltedor.org.main.TabEntity
import com.soltedor.org.main.model.BannerModel

import kotlinx.android.synthetic.main.activity_couponlistfragment_title.*

class CouponMainActivity : BaseActivity() {
    // These are kept apart from mFragments so the receiver can call each fragment's own refresh
    // method. They are assigned only in initViewPager.
    internal var couponListFragmentFirst: CouponListFragmentFirst? = null
    internal var couponListFragmentSecond: CouponListFragmentSecond? = null
    internal var couponListFragmentThired: CouponListFragmentThired? = null
    private val mFragments = ArrayList<Fragment>()
    // There is one title per page. The loop in initViewPager turns each title into a tab, so index
    // i here must match index i in mFragments.
    private val mTitles = arrayOf("大家都在领", "最值得领", "全部优惠券")
    private val mTabEntities = ArrayList<CustomTabEntity>()
    internal var listBaner: List<BannerModel> = ArrayList()

    override fun setRootView() {
        setContentView(R.layout.activity_couponlistfragment_title)
    }

    override fun initView() {
        initTitleView()
        titleLayout.setDefault("优惠券")
        StatusBarCompat.compat(this)
        initViewPager()
    }

    fun initViewPager() {
        couponListFragmentFirst = CouponListFragmentFirst()
        couponListFragmentSecond = CouponListFragmentSecond()
        couponListFragmentThired = CouponListFragmentThired()
        mFragments.add(couponListFragmentFirst!!)
        mFragments.add(couponListFragmentSecond!!)
        mFragments.add(couponListFragmentThired!!)

        // With three pages, a limit of 3 covers every other page, so no page's fragment is torn
        // down when switching.
        coupon_viewPager.setOffscreenPageLimit(3)
        coupon_viewPager.setAdapter(
                MyPagerAdapter(supportFragmentManager)
        )
        /**
         * viewPager切换监听
         */
        coupon_viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // This mirrors swipes onto the tab strip, and onTabSelect does the reverse, so
                // either control moves the other.
                coupon_commonTabLayout.setCurrentTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
        }
        coupon_commonTabLayout.setTabData(mTabEntities)
        coupon_commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                coupon_viewPager.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    override fun getData() {

    }

    override fun registerReceivers() {
        super.registerReceivers()
        addReceivers("_refresh_discount", object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Positions follow the order fragments were added. For example, position 1 calls
                // refreshCoupon2 on the second page. Any other position does nothing.
                when (coupon_viewPager.getCurrentItem()) {
                    0 -> couponListFragmentFirst!!.refreshCoupon1()
                    1 -> couponListFragmentSecond!!.refreshCoupon2()
                    2 -> couponListFragmentThired!!.refreshCoupon3()
                }
            }
        })
    }

    /**
     * ViewPager适配
     */
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }

        override fun getItem(arg0: Int): Fragment? {
            // This returns the fragment at that index. FragmentPagerAdapter calls it only when no
            // fragment for that position is already attached.
            return if (mFragments.size == 0) null else mFragments[arg0]
        }

        /**
         * The page count follows mFragments, which is why the list is filled before setAdapter.
         */
        override fun getCount(): Int {
            return mFragments.size
        }

    }

    override fun initDefaultData(intent: Intent?) {

    }
}
