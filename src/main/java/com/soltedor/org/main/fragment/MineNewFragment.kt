/*
 * Builds the signed-in user's profile screen. It shows name, points, grade, avatar and card art,
 * and fetches coupon counts in the background. Each time the fragment becomes visible,
 * `_set_user_info` runs first and caches the user in `_user_info`. `_get_user_coupon_count` then
 * reads that cache to decide whether to request counts. `init_view` registers this fragment as the
 * click listener for every tappable view. `onClick` maps the tapped view to a destination screen,
 * or sends the user to login when nobody is signed in.
 */
package com.soltedor.org.main.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.soltedor.org.R
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.util.StatusBarUtil
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView
import com.soltedor.org.base.fragment.BaseFragment
import com.soltedor.org.base.model.UserInfo
import com.soltedor.org.circle.mine.MineCircleMainActivity
import com.soltedor.org.collection.MineCollocetionActivity
import com.soltedor.org.event.mine.MineEventActivity
import com.soltedor.org.home.request.RequestUtil
import com.soltedor.org.login.MainLoginActivity
import com.soltedor.org.main.MineCodeActivity
import com.soltedor.org.main.model.MineCouponCountModel
import com.soltedor.org.message.MessageActivity
import com.soltedor.org.mine.MineInformationActivity
import com.soltedor.org.mine.MinePointActivity
import com.soltedor.org.more.MineMoreActivity
import com.soltedor.org.pack.CouponPackPaperListActivity
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import qqkj.qqkj_library.network.parser.json.JsonUtil

/**
 * Inherits the layout from the constructor argument. It handles all clicks itself, so `init_view`
 * must run before taps can reach `onClick`.
 */
class MineNewFragment: BaseFragment(R.layout.activity_new_mine), View.OnClickListener{

    /**
     * Written only while a user is logged in. After a logout it keeps the previous user, and it is
     * null until the first logged-in refresh.
     */
    var _user_info: UserInfo? = null

    /**
     * Runs once when the view is created. It sets up the title bar with status-bar padding, then
     * attaches the click listeners.
     */
    override fun firstInitViews(view: View?) {
        initTitleView()
        StatusBarUtil.setPaddingSmart(baseContext, titleLayout)
        titleLayout.setOnlyTitle("我的")

        init_view()
    }

    /**
     * Order matters: the coupon request reads `_user_info`, so the user must be loaded first or a
     * first-time visit would see null and skip the request.
     */
    override fun onFirstUserVisible() {
        _set_user_info()
        _get_user_coupon_count()
    }

    /**
     * Repeats the first-visible refresh, so points, grade or coupon changes made on other screens
     * show when the user returns here.
     */
    override fun onUserVisible() {
        _set_user_info()
        _get_user_coupon_count()
    }

    override fun onUserInvisible() {}

    override fun DetoryViewAndThing() {

    }

    /**
     * Copies the cached login user into the header views. It does nothing when not logged in, so
     * the layout's default texts stay in place.
     */
    @SuppressLint("SetTextI18n")
    fun _set_user_info(){
        if(commomUtil.checkIsLogin()){
            _user_info = commomUtil.getUserInfo()
            view!!.findViewById<TextView>(R.id._mine_user_name)
                .text = _user_info!!.nickname

            // The same `cent` value appears twice: here after a fixed label prefix, and below as a
            // bare number.
            view!!.findViewById<TextView>(R.id._mine_user_score)
                .text = "会员积分" + _user_info!!.cent

            view!!.findViewById<TextView>(R.id._mine_user_score_below)
                .text = _user_info!!.cent

            view!!.findViewById<TextView>(R.id._mine_user_card_type)
                .text = _user_info!!.gradeName


            // An empty avatar URL falls back to the bundled default head image instead of asking
            // the loader for nothing.
            if(!CcStringUtil.checkNotEmpty(_user_info!!.headImg)){
                view!!.findViewById<CcCircleImageView>(R.id._mine_user_head)
                    .setImageResource(R.mipmap.handimage)
            }else{
                commomUtil.imageLoaderUtil.display(_user_info!!.headImg,
                    view!!.findViewById<CcCircleImageView>(R.id._mine_user_head))
            }

            // The third argument is the resource used as the default for the card background
            // image.
            commomUtil.imageLoaderUtil.display(_user_info!!.cardImg,
                view!!.findViewById<ImageView>(R.id._mine_vip_bg),
                R.mipmap.hlw_mine_vip_bg)
        }
    }

    /**
     * Uses `view!!`, so it must only run after the fragment's view exists, which `firstInitViews`
     * ensures.
     */
    fun init_view(){
        view!!.findViewById<ImageView>(R.id._mine_vip_info_btn)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id._mine_score_find_btn)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id._mine_coupon_btn)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id._mine_activites_btn)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id._mine_collect_btn)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id._mine_circle_btn)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id._mine_message_btn)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id._mine_setting_btn)
            .setOnClickListener(this)
        // The number and its caption are registered separately so that tapping either one opens
        // the same screen in `onClick`.
        view!!.findViewById<TextView>(R.id._mine_user_score_below)
            .setOnClickListener(this)
        view!!.findViewById<TextView>(R.id._mine_score_name)
            .setOnClickListener(this)
        view!!.findViewById<TextView>(R.id._mine_user_coupon)
            .setOnClickListener(this)
        view!!.findViewById<TextView>(R.id._mine_coupon_name)
            .setOnClickListener(this)
        view!!.findViewById<TextView>(R.id._mine_user_coupon_car)
            .setOnClickListener(this)
        view!!.findViewById<TextView>(R.id._mine_coupon_car_name)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id._mine_vip_icon)
            .setOnClickListener(this)
        view!!.findViewById<TextView>(R.id._mine_vip_name)
            .setOnClickListener(this)
        view!!.findViewById<CcCircleImageView>(R.id._mine_user_head)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id._mine_user_card)
            .setOnClickListener(this)
        view!!.findViewById<TextView>(R.id._mine_user_card_type)
            .setOnClickListener(this)

    }

    /**
     * Finds the tapped view by comparing it with each looked-up view in order; the first match
     * wins. A view with no branch does nothing.
     */
    override fun onClick(v: View?) {
        // Login is checked at tap time, not when the listeners are bound. Any tap while logged out
        // opens the login screen instead.
        if(commomUtil.checkIsLogin()){
            when {
                v == view!!.findViewById<ImageView>(R.id._mine_vip_info_btn) -> {
                    this.startActivity(Intent(baseContext, MineInformationActivity::class.java))
                }
                v == view!!.findViewById<ImageView>(R.id._mine_score_find_btn) -> {
                    this.startActivity(Intent(baseContext, MinePointActivity::class.java))
                }
                v == view!!.findViewById<ImageView>(R.id._mine_coupon_btn) -> {
                    // `couponType` 0 opens the general coupon list. The same list is opened with 1
                    // from the parking-coupon views further down.
                    this.startActivity(Intent(baseContext, CouponPackPaperListActivity::class.java)
                        .putExtra("couponType", 0))
                }
                v == view!!.findViewById<ImageView>(R.id._mine_activites_btn) -> {
                    this.startActivity(Intent(baseContext, MineEventActivity::class.java))
                }
                v == view!!.findViewById<ImageView>(R.id._mine_collect_btn) -> {
                    this.startActivity(Intent(baseContext, MineCollocetionActivity::class.java))
                }
                v == view!!.findViewById<ImageView>(R.id._mine_circle_btn) -> {
                    this.startActivity(Intent(baseContext, MineCircleMainActivity::class.java))
                }
                v == view!!.findViewById<ImageView>(R.id._mine_message_btn) -> {
                    this.startActivity(Intent(baseContext, MessageActivity::class.java))
                }
                v == view!!.findViewById<ImageView>(R.id._mine_setting_btn) -> {
                    this.startActivity(Intent(baseContext, MineMoreActivity::class.java))
                }
                v == view!!.findViewById<TextView>(R.id._mine_user_score_below) || v == view!!.findViewById<TextView>(R.id._mine_score_name) -> {
                    this.startActivity(Intent(baseContext, MinePointActivity::class.java))
                }
                v == view!!.findViewById<TextView>(R.id._mine_user_coupon)
                        || v == view!!.findViewById<TextView>(R.id._mine_coupon_name) -> {
                    this.startActivity(Intent(baseContext, CouponPackPaperListActivity::class.java)
                        .putExtra("couponType", 0))
                }
                v == view!!.findViewById<TextView>(R.id._mine_user_coupon_car)
                        || v == view!!.findViewById<TextView>(R.id._mine_coupon_car_name) -> {
                    // Both parking-coupon views pass 1, which selects a different list on the same
                    // screen than the general coupon entries.
                    this.startActivity(Intent(baseContext, CouponPackPaperListActivity::class.java)
                        .putExtra("couponType", 1))
                }
                v == view!!.findViewById<ImageView>(R.id._mine_vip_icon)
                        || v == view!!.findViewById<TextView>(R.id._mine_vip_name) -> {
                    this.startActivity(Intent(baseContext, MineCodeActivity::class.java))
                }
                v == view!!.findViewById<CcCircleImageView>(R.id._mine_user_head) -> {
                    this.startActivity(Intent(baseContext, MineInformationActivity::class.java))
                }
                v == view!!.findViewById<ImageView>(R.id._mine_user_card)
                        || v == view!!.findViewById<TextView>(R.id._mine_user_card_type) -> {
                    this.startActivity(Intent(baseContext, MineCodeActivity::class.java))
                }
            }
        }else{
            // Uses the fragment's context rather than `baseContext`, and starts the login screen
            // directly from that context.
            val intent = Intent(context, MainLoginActivity::class.java)
            context!!.startActivity(intent)
        }
    }

    /**
     * 获取优惠卷数量
     */
    private fun _get_user_coupon_count() {
        // The network call runs off the main thread. Only the final view updates are sent back to
        // the UI thread.
        doAsync {
            // No request is made without a cached user that has a non-empty `cardCode`. For
            // example, a user whose `cardCode` is "" never triggers a fetch.
            if(_user_info != null && CcStringUtil.checkNotEmpty(_user_info!!.cardCode)){
                // Sends the card code serialized as JSON. The empty `MineCouponCountModel` tells
                // the helper what type to parse the reply into.
                val ref = RequestUtil.getIns()
                    ._get_object("http://wechat.mall.example:8080/app/api/coupon/getMyCouponCount",
                        JsonUtil.getIns()
                            ._get_object_to_json(
                                MineCouponCountModel(_user_info!!.cardCode)
                            ),
                        MineCouponCountModel()
                    )

                // The view may be gone by the time the reply arrives, for example if the fragment
                // was destroyed. This check keeps the update from touching a null view.
                uiThread {
                    if (ref != null && view != null) {
                        view!!.findViewById<TextView>(R.id._mine_user_coupon)
                            .text = (ref as MineCouponCountModel).data?.couponCount
                        view!!.findViewById<TextView>(R.id._mine_user_coupon_car)
                            .text = (ref as MineCouponCountModel).data?.parkCouponCount

                    }
                }
            }
        }
    }
}
