/*
 * Drives the home screen: a refreshable RecyclerView of floors (MainModel) loaded from the
 * page-floor endpoint with the card code, under a collapsing app bar whose header shows the user's
 * name, sign and head image. After each list load, updateList adds the floors to the adapter and
 * getListItemData fills each floor with either its item detail or its banner list. Each reply
 * notifies the adapter at that floor's index. Each later visit refreshes the header from cached
 * user info and then from the member-info request, and re-requests detail only for types in
 * listNeedUpdate. Two broadcast receivers, for weather and sign updates, patch floors already held
 * in mData in place.
 */
package com.soltedor.org.main.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.app.CcBroadcastReceiver
import com.soltedor.org.base.circle.util.StatusBarUtil
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.base.model.UserInfo
import com.soltedor.org.base.refresh.NewBaseListFragment
import com.soltedor.org.base.refresh.superadapter.SuperAdapter
import com.soltedor.org.coupon.MineCouponActivity
import com.soltedor.org.main.HomeShopAdapter
import com.soltedor.org.main.model.MainAchiModel
import com.soltedor.org.main.model.MainColectModel
import com.soltedor.org.main.model.MainCouponModel
import com.soltedor.org.main.model.MainEventModel
import com.soltedor.org.main.model.MainModel
import com.soltedor.org.main.model.MainParkModel
import com.soltedor.org.main.model.MainPointModel
import com.soltedor.org.main.model.MainRankModel
import com.soltedor.org.main.model.MainSignModel
import com.soltedor.org.main.model.MainTaskModel
import com.soltedor.org.main.model.MainType
import com.soltedor.org.main.model.MainWalkModel
import com.soltedor.org.mine.MineActivity
import com.soltedor.org.mine.SignActivity
import com.soltedor.org.mine.mode.SignModel
import com.soltedor.org.park.ParkServiceActvity
import com.soltedor.org.photowall.mine.DensityUtil
import com.soltedor.org.scan.StopCarMyCaptureActivity
import com.soltedor.org.shop.ShopSearchActivity
import com.soltedor.org.web.CcWebActivity
import com.soltedor.org.wifi.AWifiActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.activity_home_refresh.*

import org.json.JSONObject

class HomeFragment : NewBaseListFragment<MainModel>(), View.OnClickListener {

    override fun getUrl(): String {
        return "http://wechat.mall.example:8080/app/api/main/getMainPageFloor"
    }

    /**
     * The request body is the single pair "cardCode" plus the inherited cardCode value; the local
     * var only copies that property.
     */
    override fun getParam(): Array<Any> {
        var cardCode = cardCode
        return arrayOf("cardCode",cardCode)
    }

    override fun getObjClz(): Class<*> {
        return MainModel::class.java
    }

    override fun getListType(): ListType {
        return ListType.RecylerView
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_home_refresh
    }

    override fun getShowTitle(): Boolean {
        return false
    }

    override fun getShowImageNone(): Boolean {
        return false
    }

    override fun getRefreshType(): Int {
        return 1
    }

    private var mRecyclerView:RecyclerView? = null

    private lateinit var mCoordinatorLayout: CoordinatorLayout
    private lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mCollapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var mImageView: ImageView
    private lateinit var mToolbar: Toolbar
    /**
     * Runs the view setup in order: it binds the app bar views, adds item spacing, pads the
     * toolbar for the status bar and wires header clicks. It then installs a pull-to-refresh
     * listener that reloads from the start and registers the weather and sign receivers.
     */
    override fun initOtherView() {
        refreshLayout.setEnableNestedScroll(true)
        mCoordinatorLayout = contentView.findViewById<View>(R.id.main_content) as CoordinatorLayout
        mAppBarLayout = contentView.findViewById<View>(R.id.app_bar_layout) as AppBarLayout
        mCollapsingToolbarLayout = contentView.findViewById<View>(R.id.collapsing_toolbar_layout) as CollapsingToolbarLayout
        mImageView = contentView.findViewById<View>(R.id.iv) as ImageView
        mToolbar = contentView.findViewById<View>(R.id.tool_bar) as Toolbar

        // The cast relies on getListType returning ListType.RecylerView; with any other list type,
        // viewList would not be a RecyclerView and this line would throw.
        mRecyclerView = viewList as RecyclerView
        // dip2px turns 10dp into pixels for the current screen density, so the gap above each item
        // keeps the same physical size on every screen.
        mRecyclerView!!.addItemDecoration(SpaceItemDecoration(DensityUtil.dip2px(baseContext,10f)))

        val toolbar = contentView.findViewById<View>(R.id.tool_bar) as Toolbar
        StatusBarUtil.setPaddingSmart(activity, toolbar)

        initClick()

        setListViewStart(object:OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh uses the same getThreadType(0, true) call as loginOut, so both
                // reload the floor list from its first page.
                getThreadType(0,true)
            }
        })

        initWeather()
        initSign()
    }


    fun initClick(){
        userHead.setOnClickListener(this)
        main_scan.setOnClickListener(this)
        main_search.setOnClickListener(this)
        main_wifi.setOnClickListener(this)
        main_sign.setOnClickListener(this)
        main_stopcar.setOnClickListener(this)
        main_map.setOnClickListener(this)
        main_coupon.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Every header click first passes checkIsLoginGoLogin; when it returns false, none of the
        // branches below run. A view that matches no branch shows a toast instead of opening a
        // screen.
        if (commomUtil.checkIsLoginGoLogin()) {
            if (v == userHead) {
                startActivity(Intent(baseContext, MineActivity::class.java))
            } else if (v == main_scan) {
                startActivity(Intent(baseContext, StopCarMyCaptureActivity::class.java))
            } else if (v == main_wifi) {
                startActivity(Intent(baseContext, AWifiActivity::class.java))
            } else if (v == main_search) {
                startActivity(Intent(baseContext, ShopSearchActivity::class.java))
            } else if (v == main_sign) {
                // The sign screen is the only target that gets an extra ("activityCode" = 1) and a
                // custom open/close animation pair.
                startActivity(Intent(baseContext, SignActivity::class.java).putExtra("activityCode", 1))
                activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close)
            } else if (v == main_stopcar) {
                startActivity(Intent(baseContext, ParkServiceActvity::class.java))
            } else if (v == main_map) {
                // Opens a fixed map link in the in-app web view, with a title extra for the page
                // header.
                val intentMap = Intent(context, CcWebActivity::class.java)
                intentMap.putExtra("url", "http://api.map.baidu.com/marker?location=34.000000,117.000000&title=示例广场&content=示例广场&output=html")
                intentMap.putExtra("title", "地图导航")
                startActivity(intentMap)
            } else if (v == main_coupon) {
                startActivity(Intent(baseContext, MineCouponActivity::class.java))
            } else {
                showToast("功能建设中")
            }
        }
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // The adapter wraps mData, the same list that getListItemData and both receivers read and
        // change. A position in mData is therefore the adapter position passed to
        // notifyItemChanged.
        return HomeShopAdapter(baseContext, mData)
    }

    override fun updateList(dataCode: Int) {
        // Freshly fetched floors in list are added to the adapter through addFromStart with the
        // argument 2. The detail and banner loads run only when at least one floor arrived.
        if (list != null && list.size > 0)
            adapter.addFromStart(list, 2)

        if (list.size > 0) {
            // isFirst is true here, so every type-1 floor requests its detail and every type-2
            // floor requests its banners.
            getListItemData(true)
        }
    }

    /**
     * Holds the user shown in the header. getUserInfo_2 sets it first from the cached copy, and
     * the member-info reply in login then replaces it.
     */
    var userInfo: UserInfo? = null

    /**
     * The first visit only refreshes the header; floor contents are loaded once the list arrives
     * through updateList.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        getUserInfo_2()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        getUserInfo_2()
        // Later visits pass isFirst = false. Only detail of types in listNeedUpdate is
        // re-requested, and banners keep their earlier data.
        getListItemData(false)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
    }

    internal var categoryId = "0"
    internal var floorId = "0"
    internal var sortId = "0"
    internal var selectType = "0"

    // item types whose detail is reloaded every time the page becomes visible
    var listNeedUpdate: ArrayList<MainType> = arrayListOf(
            MainType.type_walk,
            MainType.type_achievenment,
            MainType.type_event,
            MainType.type_coupon)

    /**
     * Fetches member info with pType and pValue; getUserInfo_2 calls it with 0 and the card code.
     * The first UserInfo of the reply is stored through setUserInfo, so the next cached path shows
     * it, and the header is redrawn. On an error or an empty reply, the header keeps what the
     * cached path already set.
     */
    private fun login(typ: Int, phone: String) {
        HttpUtils().setUrl("http://wechat.mall.example:8080/app/api/member/getMemberInfo")
                .setParams("pType", typ, "pValue", phone).setMode(HttpUtils.Mode.List).setClass(UserInfo::class.java).post(object : HttpHandler() {
                    override fun dealMessage(msg: Message) {
                        val list = getObject(msg) as List<UserInfo>?

                        userInfo = list!!.get(0)
                        commomUtil.setUserInfo(userInfo)
                        userName.text = userInfo!!.nickname
                        userSign.text = userInfo!!.sign
                        commomUtil.imageLoaderUtil.display(userInfo!!.headImg, userHead, R.mipmap.head_default)

                        logins.visibility = View.GONE
                        userName.visibility = View.VISIBLE
                        userSign.visibility = View.VISIBLE
                    }

                    override fun hasError() {
                    }

                    override fun hasNoData() {
                    }
                })
    }

    fun loginOut() {
        getThreadType(0, true)
    }

    /**
     * Registers a "weather_update" receiver on the hosting BaseActivity; the cast requires that
     * the fragment live in a BaseActivity.
     */
    fun initWeather() {
        (activity as BaseActivity).addReceivers(
                "weather_update", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context?, intent: Intent?, msg: Message?) {
                // A missing "weather_json" extra or malformed JSON throws inside this try and is
                // swallowed, so the list stays as it was.
                try {
                    val jString = intent!!.getStringExtra("weather_json")
                    val jObject = JSONObject(jString)
                    // The weather JSON always goes to the last floor, and only when there are at
                    // least two floors. With 5 floors, index 4 gets jsonObject and adapter.set at
                    // 4 rebinds it; with 0 or 1 floors the broadcast is dropped.
                    if (mData.size > 1) {
                        (mData[mData.size - 1] as MainModel).jsonObject = jObject
                        adapter.set(mData.size - 1, mData[mData.size - 1])
                    }
                } catch (e: Exception) {

                }
            }
        })
    }

    fun initSign() {
        (activity as BaseActivity).addReceivers(
                "sign_update", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context?, intent: Intent?, msg: Message?) {
                // This probe model is only used for contains and lastIndexOf. Finding the sign
                // floor therefore depends on how MainModel's equals compares a model built with
                // (1, type_sign).
                var model = MainModel(1,MainType.type_sign.type)
                var signModels = intent!!.getParcelableExtra<SignModel>("signModel")

                // The receiver acts only when the user is logged in and the sign floor is present.
                // It copies isSignin and contCount into that floor's existing MainSignModel and
                // then refreshes the same position.
                if (commomUtil.checkIsLogin()) {
                    if (mData.contains(model)) {
                        var models = (mData.get(mData.lastIndexOf(model))) as MainModel
                        var mainSignModel = models.getMainSignModel()
                        mainSignModel.isSignin = signModels!!.isSignin
                        models.getMainSignModel().contCount = signModels.contCount

                        adapter.notifyItemChanged(mData.lastIndexOf(model))
                    }
                }
            }
        })
    }

    /**
     * When logged in, the header shows the cached user at once, then login requests fresh member
     * data that overwrites it. When logged out, the login prompt is shown and the name and sign
     * are hidden with a default head image.
     */
    fun getUserInfo_2(){
        if (commomUtil.checkIsLogin()) {
            userInfo = commomUtil.getUserInfo()
            userName.text = userInfo!!.nickname
            userSign.text = userInfo!!.sign
            commomUtil.imageLoaderUtil.display(userInfo!!.headImg, userHead, R.mipmap.head_default)

            logins.visibility = View.GONE
            userName.visibility = View.VISIBLE
            userSign.visibility = View.VISIBLE

            var cardCode = cardCode
            login(0, cardCode)
        } else {
            logins.visibility = View.VISIBLE
            userName.visibility = View.GONE
            userSign.visibility = View.GONE
            userHead.setImageResource(R.mipmap.head_default)
        }
    }

    /**
     * Puts `space` pixels above every item. Only the item at position mData.size - 1 also gets a
     * bottom offset of AutoUtils.getPercentHeightSize(50).
     */
    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = space
            if(parent.getChildPosition(view) == mData.size -1){
                outRect.bottom = AutoUtils.getPercentHeightSize(50)
            }
        }
    }

    // floor type 1 loads the item detail, floor type 2 loads the banner list
    fun getListItemData(isFirst:Boolean){
        // Each request captures the floor's index and model. When a reply arrives, it writes into
        // that model and notifies that index, so floors fill in whatever order their replies
        // return.
        mData.forEachIndexed { index, item ->
            var model = item

            when (model!!.getFloorType()) {
                1 -> {
                    var bannerType = model.getFloorCode()
                    var mainType = model.getMainType()
                    // The request is keyed by mainType, while the reply is assigned by comparing
                    // the floor code with each MainType's type value. For example, a floor whose
                    // code equals MainType.type_walk.type stores a MainWalkModel; a code that
                    // matches no branch changes nothing but still notifies its index.
                    if (isFirst || listNeedUpdate.contains(mainType)) {
                        // The handler turns off local error display, and its error and no-data
                        // callbacks do nothing, so a failed floor keeps its previous content.
                        commomUtil.getMainItemDetail(mainType, object : HttpHandler() {
                            override fun dealMessage(msg: Message) {
                                when {
                                    bannerType == MainType.type_point.type -> model.mainPointModel = getObject(msg) as MainPointModel?
                                    bannerType == MainType.type_walk.type -> model.mainWalkModel = getObject(msg) as MainWalkModel?
                                    bannerType == MainType.type_achievenment.type -> model.mainAchiModel = getObject(msg) as MainAchiModel?
                                    bannerType == MainType.type_task.type -> model.mainTaskModel = getObject(msg) as MainTaskModel?
                                    bannerType == MainType.type_ranking.type -> model.mainRankModel = getObject(msg) as MainRankModel?
                                    bannerType == MainType.type_sign.type -> model.mainSignModel = getObject(msg) as MainSignModel?
                                    bannerType == MainType.type_park.type -> model.mainParkModel = getObject(msg) as MainParkModel?
                                    bannerType == MainType.type_event.type -> model.mainEventModel = getObject(msg) as MainEventModel?
                                    bannerType == MainType.type_collection.type -> model.mainColectModel = getObject(msg) as MainColectModel?
                                    bannerType == MainType.type_coupon.type -> model.mainCouponModel = getObject(msg) as MainCouponModel?
                                }

                                adapter.notifyItemChanged(index)
                            }

                            override fun hasError() {

                            }

                            override fun hasNoData() {

                            }
                        }.setIsShowLocalError(false))
                    }
                }
                2 -> {
                    // Banner floors are fetched only on a first load. Floors whose type is neither
                    // 1 nor 2 match no when branch and are never requested.
                    if(isFirst){
                        var bannerType = model.getFloorCode()
                        commomUtil.getMainBannerList(bannerType, object : HttpHandler() {
                            override fun dealMessage(msg: Message) {
                                model.banners = getList(msg)
                                adapter.notifyItemChanged(index)
                            }

                            override fun hasError() {

                            }

                            override fun hasNoData() {

                            }
                        })
                    }
                }
            }
        }
    }
}
