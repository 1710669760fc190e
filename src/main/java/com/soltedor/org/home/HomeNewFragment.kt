/*
 * Builds the home screen: a banner carousel, a pull-to-refresh list of banner entries, a member
 * header and a set of shortcut icons. When the view is first set up, the fragment wires the
 * refresh header and the click listeners. It then fetches type "1" banners for the carousel on a
 * background thread, and once that reply is handled on the UI thread it fetches type "100" banners
 * for the list, so the two requests run one after the other. Each time the fragment becomes
 * visible, the header is repainted from commomUtil's cached login state and, when logged in,
 * refreshed again from a member query.
 */
package com.soltedor.org.home

import android.content.Intent
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.soltedor.org.R
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView
import com.soltedor.org.base.fragment.BaseFragment
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.base.model.UserInfo
import com.soltedor.org.base.refresh.view.CcClassicsHeader
import com.soltedor.org.coupon.CouponMainActivity
import com.soltedor.org.discount.DiscountListActivity
import com.soltedor.org.login.MainLoginActivity
import com.soltedor.org.main.MineCodeActivity
import com.soltedor.org.malls.MallsMainListActivity
import com.soltedor.org.park.ParkServiceActvity
import com.soltedor.org.point.SelfPointActivity
import com.soltedor.org.scan.StopCarMyCaptureActivity
import com.soltedor.org.shop.activity.ShopMainActivity
import com.soltedor.org.web.CcWebActivity
import com.soltedor.org.web.WebNewActivity
import com.soltedor.org.wifi.AWifiActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.stx.xhb.xbanner.XBanner
import com.zhy.autolayout.utils.AutoUtils
import com.soltedor.org.home.adapter.HomeBannerListAdapter
import com.soltedor.org.home.model.Banner
import com.soltedor.org.home.request.RequestUtil
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import qqkj.qqkj_library.network.parser.json.JsonUtil

/**
 * The fragment is the one click listener for all the shortcut views, so onClick tells them apart
 * by comparing the clicked view with lookups by id.
 */
class HomeNewFragment : BaseFragment(R.layout.activity_hlw_home), View.OnClickListener {

    /**
     * Assigned in firstInitViews and read by _get_banner's UI callback. That is why firstInitViews
     * starts the carousel fetch only after this field is set.
     */
    internal lateinit var viewBanner1: XBanner
    /**
     * Null until getUserInfo_2 sees a login. It is then overwritten by the server reply in login,
     * and the sign-in shortcut reads it with !!.
     */
    var userInfo: UserInfo? = null

    /**
     * Runs when the view is first set up: configures the list and the refresh layout, attaches
     * listeners, and starts the banner fetch as its last step.
     */
    override fun firstInitViews(view: View?) {
        var recyclerView = requireView().findViewById(R.id._home_recyleview) as RecyclerView
        // The adapter is not set here; each list fetch installs a new one.
        recyclerView.layoutManager = LinearLayoutManager(baseContext)

        var _header = CcClassicsHeader(baseContext).setSpinnerStyle(SpinnerStyle.Scale)
        requireView().findViewById<SmartRefreshLayout>(R.id._home_refresh_layout).setRefreshHeader(_header)
        // The first colour is the refresh background resource and the second is the text colour,
        // matching the order of the two resources passed.
        requireView().findViewById<SmartRefreshLayout>(R.id._home_refresh_layout).setPrimaryColors(ContextCompat.getColor(baseContext, R.color.refresh_bg), ContextCompat.getColor(baseContext, R.color.refresh_text))
        var refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id._home_refresh_layout)
        // A pull reloads only the type "100" list, not the carousel, and also broadcasts the
        // "_banner_refresh" action to any receiver registered for it.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override  fun onRefresh(refreshlayout: RefreshLayout) {
                _get_banner_recyle_list()
                requireContext().sendBroadcast(Intent("_banner_refresh"))
                // Closes the spinner 1500 ms after the pull, whether or not the request has
                // returned, so a slow reply can arrive after the header has closed.
                refreshlayout.finishRefresh(1500)
            }
        })

        // Found through the hosting activity's view tree rather than requireView(). The cast
        // throws if that id does not resolve there.
        viewBanner1 = requireActivity().findViewById(R.id._home_banner) as XBanner //找到Banner控件
        AutoUtils.autoSize(viewBanner1)

        // Fourteen views share this fragment as their listener, and onClick routes each tap by
        // identity.
        requireView().findViewById<ImageView>(R.id._home_scan).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._home_sign).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._home_wifi).setOnClickListener(this)
        requireView().findViewById<CcCircleImageView>(R.id._home_user_head).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._home_shop).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._home_coupon).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._home_stop_car).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._home_self_integral).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._home_redeem).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._home_map).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._home_panic_buy).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._home_cheep).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id._home_user_card_type_image).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id._home_user_card_type).setOnClickListener(this)

        _get_banner()
    }

    /**
     * Requests the carousel banners with a blocking call off the main thread. On the UI thread it
     * binds them to viewBanner1, then starts the list fetch whatever the outcome.
     */
    fun _get_banner(){
        doAsync {
            val _url = "http://wechat.mall.example:8080/mall/api/banner/getBannerByType"
            var _param_object = Banner.BannerObject()
            _param_object.type = "1"
            // The request body is the one-field BannerObject serialized to JSON, and the reply is
            // later cast to Banner.
            var _param_json = JsonUtil.getIns()._get_object_to_json(_param_object)
            var response = RequestUtil.getIns()._get_object(_url, _param_json, Banner())
            // Switches back to the main thread, where the views may be touched.
            uiThread {
                if (response != null){
                    // Only resCode "0" counts as success. A null reply or any other code leaves
                    // the carousel unchanged but still reaches the list fetch below.
                    if ((response as Banner).resCode.equals("0")){
                        if ((response as Banner).resCode.equals("0")){
                            //设置集合数据
                            viewBanner1.setData(response.data!!, null)
                            viewBanner1.setmAdapter(object : XBanner.XBannerAdapter {
                                override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
                                    // Each carousel slot's model is one BannerObject from the list
                                    // given to setData, and its image field is loaded into the
                                    // slot's ImageView.
                                    var _model = model as Banner.BannerObject
                                    commomUtil.imageLoaderUtil.display(_model.image, view as ImageView)
                                }
                            })
                            viewBanner1.setOnItemClickListener(object : XBanner.OnItemClickListener {
                                override fun onItemClick(banner: XBanner?, position: Int) {
                                    // Indexes the same response.data captured by this closure, so
                                    // the tapped position lines up with the list bound in setData.
                                    // goByBanner2 receives the whole BannerObject.
                                    commomUtil.goByBanner2(baseContext, response.data!!.get(position))
                                }
                            })
                        }
                    }
                }
                // Runs after the carousel branch on every reply, including failures, which chains
                // the list request behind the first one.
                _get_banner_recyle_list()
            }
        }
    }

    /**
     * Requests type "100" banners from the same endpoint. Every success installs a new
     * HomeBannerListAdapter, so a refresh rebuilds the list rather than appending to it.
     */
    fun _get_banner_recyle_list(){
        doAsync {
            val _url = "http://wechat.mall.example:8080/mall/api/banner/getBannerByType"
            var _param_object = Banner.BannerObject()
            _param_object.type = "100"
            var _param_json = JsonUtil.getIns()._get_object_to_json(_param_object)
            var response = RequestUtil.getIns()._get_object(_url, _param_json, Banner())
            uiThread {

                if (response != null){
                    if ((response as Banner).resCode.equals("0")){
                        // requireView() throws if the reply arrives after the fragment's view has
                        // been destroyed.
                        var recyclerView = requireView().findViewById(R.id._home_recyleview) as RecyclerView
                        recyclerView.adapter = HomeBannerListAdapter(baseContext, response.data!!, R.layout.activity_home_banner)
                    }
                }
            }
        }
    }


    /**
     * Nothing happens unless checkIsLoginGoLogin returns true. The branches then compare v with
     * fresh lookups in order, and the first match wins.
     */
    override fun onClick(v: View?) {
        if (commomUtil.checkIsLoginGoLogin()){
            if (v == requireView().findViewById<ImageView>(R.id._home_scan)){
                startActivity(Intent(baseContext, StopCarMyCaptureActivity::class.java))
            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_sign)){
                // Builds the sign-in page address from userInfo's cardCode, which getUserInfo_2
                // fills when it sees a login.
                startActivity(Intent(baseContext, CcWebActivity::class.java)
                        .putExtra("url", "http://wechat.mall.example/check_in/index.php?cardCode="+userInfo!!.cardCode)
                        .putExtra("title", "签到"))
            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_wifi)){

                startActivity(Intent(baseContext, AWifiActivity::class.java))
            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_wifi)){
                startActivity(Intent(baseContext, AWifiActivity::class.java))
            }
            else if (v == requireView().findViewById<CcCircleImageView>(R.id._home_user_head)){
                // Instead of starting an activity, this sends the "goMine" broadcast, so the
                // switch to the mine screen depends on whoever receives that action.
                baseContext.sendBroadcast(Intent("goMine"))
            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_shop)){
                startActivity(Intent(baseContext, ShopMainActivity::class.java))
            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_coupon)){
                startActivity(Intent(baseContext, CouponMainActivity::class.java))
            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_stop_car)){
                startActivity(Intent(baseContext, ParkServiceActvity::class.java))
            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_panic_buy)){
                // Passes couponType 2 as an extra to DiscountListActivity.
                startActivity(Intent(baseContext, DiscountListActivity::class.java).putExtra("couponType", 2))
            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_cheep)){
                // WebNewActivity is given the keys "_web_url" and "_web_title", while the
                // CcWebActivity branches use "url" and "title". Each key set must match its target
                // screen.
                startActivity(Intent(baseContext, WebNewActivity::class.java).putExtra("_web_url", "http://wechat.mall.example/page/video.html").putExtra("_web_title", "电影"))
            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_redeem)){
                startActivity(Intent(baseContext, MallsMainListActivity::class.java))
            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_self_integral)){
                startActivity(Intent(baseContext, SelfPointActivity::class.java))
            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_map)){
                // Opens a fixed map marker page inside CcWebActivity, using requireContext()
                // rather than baseContext.
                var intentMap=  Intent(requireContext(),CcWebActivity::class.java)
                intentMap.putExtra("url","http://api.map.baidu.com/marker?location=34.217444,117.189651&title=示例广场&content=示例广场&output=html");
                intentMap.putExtra("title","地图导航");
                startActivity(intentMap)


            }
            else if (v == requireView().findViewById<ImageView>(R.id._home_user_card_type_image) || v == requireView().findViewById<TextView>(R.id._home_user_card_type)){
                startActivity(Intent(baseContext, MineCodeActivity::class.java))
            }
        }
    }

    /**
     * Both visibility hooks call getUserInfo_2, so the header re-reads the login state each time
     * the fragment is shown, for example after returning from the login screen.
     */
    override fun onFirstUserVisible() {
        getUserInfo_2()
    }

    /**
     * Hiding the fragment needs no work, because the header is rebuilt on the next visible
     * callback.
     */
    override fun onUserInvisible() {

    }

    override fun onUserVisible() {
        getUserInfo_2()
    }

    override fun DetoryViewAndThing() {

    }

    /**
     * Puts the header into its logged-out state, the same as the else branch of getUserInfo_2. The
     * login label becomes the only tap target that opens MainLoginActivity, and it bypasses
     * onClick's login gate.
     */
    fun loginOut(){
        requireView().findViewById<TextView>(R.id._home_user_login).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id._home_user_name).visibility = View.GONE
        requireView().findViewById<TextView>(R.id._home_user_point).visibility = View.GONE
        requireView().findViewById<CcCircleImageView>(R.id._home_user_head).setImageResource(R.mipmap.head_default)
        requireView().findViewById<ImageView>(R.id._home_user_card_type_image).visibility = View.GONE
        requireView().findViewById<TextView>(R.id._home_user_card_type).visibility = View.GONE
        requireView().findViewById<TextView>(R.id._home_user_login).setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                startActivity(Intent(baseContext, MainLoginActivity::class.java))
            }
        })
    }

    /**
     * Paints the header at once from the cached commomUtil.userInfo, then calls login to fetch a
     * fresh record whose reply repaints the same views.
     */
    fun getUserInfo_2(){
        if (commomUtil.checkIsLogin()){
            userInfo = commomUtil.userInfo
            requireView().findViewById<TextView>(R.id._home_user_name).setText(userInfo!!.nickname)
            requireView().findViewById<TextView>(R.id._home_user_point).setText("会员积分 "+userInfo!!.cent)
            commomUtil.imageLoaderUtil.display(userInfo!!.headImg, requireView().findViewById<CcCircleImageView>(R.id._home_user_head), R.mipmap.head_default)
            requireView().findViewById<TextView>(R.id._home_user_card_type).setText(userInfo!!.gradeName)
            requireView().findViewById<TextView>(R.id._home_user_login).visibility = View.GONE
            requireView().findViewById<TextView>(R.id._home_user_name).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id._home_user_point).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id._home_user_card_type_image).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id._home_user_card_type).visibility = View.VISIBLE

            // Looks the member up with type 0 and cardCode. The reply replaces both this
            // fragment's userInfo and the shared commomUtil.userInfo.
            login(0, cardCode)
        }
        else{
            requireView().findViewById<TextView>(R.id._home_user_login).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id._home_user_name).visibility = View.GONE
            requireView().findViewById<TextView>(R.id._home_user_point).visibility = View.GONE
            requireView().findViewById<CcCircleImageView>(R.id._home_user_head).setImageResource(R.mipmap.head_default)
            requireView().findViewById<ImageView>(R.id._home_user_card_type_image).visibility = View.GONE
            requireView().findViewById<TextView>(R.id._home_user_card_type).visibility = View.GONE
            requireView().findViewById<TextView>(R.id._home_user_login).setOnClickListener(object :View.OnClickListener{
                override fun onClick(it: View?) {
                    startActivity(Intent(baseContext, MainLoginActivity::class.java))
                }
            })
        }
    }

    // pType=0：按会员卡号查询，pValue 为对应的值
    private fun login(typ:Int, phone:String){
        // Posts pType and pValue and asks HttpUtils for a list of UserInfo through Mode.List. Only
        // the first element is used.
        HttpUtils()
                .setUrl("http://wechat.mall.example:8080/mall/api/member/getMemberInfo")
                .setParams("pType", typ,"pValue",phone)
                .setMode(HttpUtils.Mode.List)
                .setClass(UserInfo::class.java)
                .post(object : HttpHandler() {
                    // Expects at least one member in the list. It stores that member back into
                    // commomUtil so other screens see the refreshed record, then repaints the
                    // name, points, avatar and grade; the card type views keep the visibility
                    // getUserInfo_2 gave them.
                    override fun dealMessage(msg: Message) {
                        val userList = getObject(msg) as List<UserInfo>?
                        userInfo = userList!![0]
                        commomUtil.userInfo = userInfo
                        requireView().findViewById<TextView>(R.id._home_user_name).setText(userInfo!!.nickname)
                        requireView().findViewById<TextView>(R.id._home_user_point).setText("会员积分 "+userInfo!!.cent)
                        commomUtil.imageLoaderUtil.display(userInfo!!.headImg, requireView().findViewById<CcCircleImageView>(R.id._home_user_head), R.mipmap.head_default)
                        requireView().findViewById<TextView>(R.id._home_user_login).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id._home_user_name).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id._home_user_point).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id._home_user_card_type).setText(userInfo!!.gradeName)

                    }
                    // An empty reply leaves the header as it was painted from the cache.
                    override fun hasNoData() {
                    }

                    // A failed request also leaves the cached header in place, with no message
                    // shown.
                    override fun hasError() {
                    }
                })
    }
}
