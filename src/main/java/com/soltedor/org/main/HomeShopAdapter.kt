/*
 * Backs the home screen's card list: each MainModel becomes one card whose layout is chosen by its
 * view type. offerMultiItemViewType derives a view type from each item and maps it to a layout.
 * onBind then fills that layout from the item's nested model and attaches click handlers. Nearly
 * every handler first passes CommomUtil's login check and only then starts a screen. The init
 * block appends two fixed entries to data, creates the Wi-Fi helpers that the Wi-Fi card reads,
 * and builds a single spin animation that every weather card's refresh button reuses.
 */
package com.soltedor.org.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView

import com.soltedor.org.R
import com.soltedor.org.achievement.AchievementActivity
import com.soltedor.org.base.circle.app.CcViewInject
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.commom.CommomUtil
import com.soltedor.org.base.refresh.superadapter.IMulItemViewType
import com.soltedor.org.base.refresh.superadapter.SuperAdapter
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder
import com.soltedor.org.base.refresh.superadapter.SimpleMulItemViewType
import com.soltedor.org.base.refresh.superadapter.animation.ScaleInAnimation
import com.soltedor.org.collection.MineCollocetionActivity
import com.soltedor.org.coupon.MineCouponActivity
import com.soltedor.org.event.mine.MineEventActivity
import com.soltedor.org.main.model.BannerModel
import com.soltedor.org.main.model.MainModel
import com.soltedor.org.main.model.MainType
import com.soltedor.org.mine.MinePointActivity
import com.soltedor.org.mine.SignActivity
import com.soltedor.org.park.ParkServiceActvity
import com.soltedor.org.rank.MineRankingActivity2
import com.soltedor.org.task.TaskActivity
import com.soltedor.org.walk.MyFootActivity
import com.soltedor.org.wifi.AWifiActivity
import com.soltedor.org.wifi.WifiAutoConnectManager
import com.soltedor.org.wifi.util.WifiAdmin
import com.stx.xhb.xbanner.XBanner
import org.json.JSONObject

/**
 * After construction, data ends with two extra entries added by init, after whatever items came
 * from the list given here.
 */
class HomeShopAdapter(context: Context, list: List<MainModel>) : SuperAdapter<MainModel>(context, list, null) {
    var isConn = false
    /**
     * Passed to isWifiConnect when the Wi-Fi card is bound; it alone decides which of the two
     * "connected" messages that card shows.
     */
    var wifiName = "TangDao 637"

    /**
     * Must be created before wifiAutoConnectManager, because its mWifiManager is handed to that
     * manager; checkOpenWifi also reads its state.
     */
    var mWifiAdmin: WifiAdmin? = null
    var wifiAutoConnectManager: WifiAutoConnectManager? = null
    /**
     * A single instance shared by every weather card's refresh icon, so two cards refreshing at
     * once drive the same animation object.
     */
    var rotateAnimation: Animation? = null

    init {
        // The two entries are added in this order every time an adapter is built, so the Wi-Fi
        // entry always comes just before the weather entry at the end of data.
        data.add(MainModel(0, 101, "WIFI"))
        data.add(MainModel(0, 102, "天气"))

        mWifiAdmin = WifiAdmin(context)
        // The !! cannot throw here, because mWifiAdmin was assigned on the previous line.
        wifiAutoConnectManager = WifiAutoConnectManager(CommomUtil.getIns(), mWifiAdmin!!.mWifiManager, getContext())
        // Rotates from 0 to 1440 degrees, which is four full turns, around the view's centre (0.5
        // of its own width and height). With the 1000 ms duration set below, that is one turn
        // every 250 ms.
        rotateAnimation = RotateAnimation(
                0f,
                1440f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        )
        // fillAfter keeps the end rotation after the animation stops; because 1440 is a multiple
        // of 360, the icon still ends upright.
        rotateAnimation!!.fillAfter = true
        rotateAnimation!!.duration = 1000
        // Turns on SuperAdapter's item load animation with a scale-in effect; the 300 is passed
        // through unchanged.
        enableLoadAnimation(300, ScaleInAnimation())
    }

    /**
     * Integer view types copied from MainType. getLayoutId and onBind both compare against them in
     * if and when chains, so two equal values would make the earlier branch win in both places.
     */
    companion object {
        val type_wifi = MainType.type_wifi.type
        val type_weather = MainType.type_weather.type
        val type_point = MainType.type_point.type
        val type_banner = MainType.type_banner.type
        val type_walk = MainType.type_walk.type
        val type_achievenment = MainType.type_achievenment.type
        val type_task = MainType.type_task.type
        val type_ranking = MainType.type_ranking.type
        val type_sign = MainType.type_sign.type
        val type_park = MainType.type_park.type
        val type_event = MainType.type_event.type
        val type_collection = MainType.type_collection.type
        val type_coupon = MainType.type_coupon.type
    }

    /**
     * Treats enabled and enabling as on, and treats unknown, disabling and disabled as off. For
     * example, while the radio is still turning on this already returns true.
     */
    fun checkOpenWifi(): Boolean {
        val wifiState = mWifiAdmin!!.checkState()
        return if (wifiState == WifiManager.WIFI_STATE_UNKNOWN || wifiState == WifiManager.WIFI_STATE_DISABLING || wifiState == WifiManager.WIFI_STATE_DISABLED) {
            false
        } else true
    }

    /**
     * Builds the single view-type strategy SuperAdapter uses both to pick a view type and to
     * inflate the matching layout.
     */
    override fun offerMultiItemViewType(): IMulItemViewType<MainModel> {
        return object : SimpleMulItemViewType<MainModel>() {
            /**
             * floorType 2 wins over floorCode: an item with floorType 2 is always a banner,
             * whatever its floorCode. Any other item's floorCode is used directly as its view
             * type.
             */
            override fun getItemViewType(position: Int, mainModel: MainModel): Int {
                return if (mainModel.floorType == 2) return type_banner else mainModel.floorCode
            }

            /**
             * Checked in order, so the first match wins; any code outside the known set falls
             * through to the empty layout, and onBind then only sets an empty title for it.
             */
            override fun getLayoutId(viewType: Int): Int {
                if (viewType == type_banner) return R.layout.item_main_banner
                if (viewType == type_wifi) return R.layout.item_main_wifi
                if (viewType == type_weather) return R.layout.item_main_weather
                if (viewType == type_point) return R.layout.item_main_point
                if (viewType == type_walk) return R.layout.item_main_walk
                if (viewType == type_achievenment) return R.layout.item_main_achievement
                if (viewType == type_task) return R.layout.item_main_task
                if (viewType == type_ranking) return R.layout.item_main_rank
                if (viewType == type_sign) return R.layout.item_main_sign
                if (viewType == type_park) return R.layout.item_main_park
                if (viewType == type_event) return R.layout.item_main_event
                if (viewType == type_collection) return R.layout.item_main_collection
                if (viewType == type_coupon) return R.layout.item_main_coupon
                else return R.layout.default_empty
            }
        }
    }

    /**
     * Runs once per bind. First it sets the title shared by all card layouts, then it fills only
     * the branch for this viewType. Any view that a branch leaves alone keeps whatever a recycled
     * holder showed before.
     */
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: MainModel?) {
        // Unknown view types get an empty title, which matches the empty layout chosen in
        // getLayoutId.
        var title = when (viewType) {
            type_wifi -> "WIFI"
            type_weather -> "天气"
            type_point -> "我的积分"
            type_banner -> "banner"
            type_walk -> "我的行走"
            type_achievenment -> "我的成就"
            type_task -> "我的任务"
            type_ranking -> "我的排名"
            type_sign -> "我的签到"

            type_park -> "我的停车"
            type_event -> "我的活动"
            type_collection -> "我的收藏"
            type_coupon -> "我的优惠券"
            else -> ""
        }
        // Called for every view type, including banner and unknown ones, so each of those layouts
        // is expected to contain R.id.title.
        holder.setText(R.id.title, title)
        if (viewType == type_wifi) {
            holder.setImageResource(R.id.image, R.mipmap.main_wifi_icon)
            // When the radio is off, the network is not checked at all and the card shows the same
            // "not connected" text as the disconnected case.
            if (checkOpenWifi()) {
                //已经连接
                if (wifiAutoConnectManager!!.isWifiConnect(wifiName)) {
                    // Only the connected case clears R.id.time; the other two cases leave it as it
                    // was.
                    holder.setText(R.id.time, "")
                    holder.setText(R.id.text1, "连接汇邻湾WIFI")
                    holder.setText(R.id.desc, "您已经连接汇邻湾WIFI")
                } else {
                    holder.setText(R.id.text1, "连接汇邻湾WIFI")
                    holder.setText(R.id.desc, "您还未连接汇邻湾WIFI")
                }
            } else {
                holder.setText(R.id.text1, "连接汇邻湾WIFI")
                holder.setText(R.id.desc, "您还未连接汇邻湾WIFI")
            }

            holder.setButtonText(R.id.btn, "连接")
            holder.setViewVisible(R.id.more, View.GONE)
            // Like the other card handlers, this one opens its screen only when
            // checkIsLoginGoLogin returns true; otherwise nothing starts from here.
            holder.setOnClickListener(R.id.btn, object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, AWifiActivity::class.java))
                    }
                }
            })
        } else if (viewType == type_weather) {
            // item is required to be non-null for every branch below that reads it; a null item
            // throws at this !!.
            if (item!!.jsonObject == null) {
                holder.setText(R.id.time, "暂未获取到天气信息")
                holder.setText(R.id.text1, "")
            } else {
                // The !! repeats the null check made one line above; initWeather then fills the
                // time, text and icon views.
                initWeather(item.jsonObject!!, holder)
            }
            holder.setButtonText(R.id.btn, "刷新")
            holder.setViewVisible(R.id.more, View.GONE)
            // The refresh button only plays a one-second spin and restores the button. This
            // handler triggers no new weather data, so the card keeps its current jsonObject until
            // the item is rebound.
            holder.setOnClickListener(R.id.btn, object : View.OnClickListener {
                override fun onClick(it: View) {
                    // Blanks the button label so the spinning icon, now made visible, stands in
                    // for it during the animation.
                    holder.findViewById<Button>(R.id.btn).setText("")
                    holder.findViewById<ImageView>(R.id.refresh).visibility = View.VISIBLE
                    holder.findViewById<ImageView>(R.id.refresh).startAnimation(rotateAnimation)
                    // The 1000 ms delay equals the animation's duration, so the label and hidden
                    // icon come back just as the four turns finish. The handler is created inside
                    // the click, so it posts back to the thread that handled the click.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            holder.findViewById<Button>(R.id.btn).setText("刷新")
                            holder.findViewById<ImageView>(R.id.refresh).visibility = View.GONE
                            holder.findViewById<ImageView>(R.id.refresh).clearAnimation()
                        }
                    }, 1000)
                }
            })

        } else if (viewType == type_point) {
            holder.setImageResource(R.id.image, R.mipmap.main_point_icon)
            // With no point model, all three text views are cleared so a recycled holder does not
            // show stale points.
            if (item!!.mainPointModel == null) {
                holder.setText(R.id.time, "")
                holder.setText(R.id.point_text, "")
                holder.setText(R.id.desc, "")
            } else {
                holder.setText(R.id.time, "")
                // Formats the point change with an explicit sign. For example, cent 5 gives "+5",
                // cent -3 gives "-3", and cent 0 leaves the empty string, so zero shows nothing.
                var cent = ""
                if (item!!.mainPointModel.cent > 0) {
                    cent = "+" + item!!.mainPointModel.cent.toString()
                } else if (item!!.mainPointModel.cent < 0) {
                    cent = "-" + (-item!!.mainPointModel.cent).toString()
                }
                holder.setText(R.id.point_text, cent)
                holder.setText(R.id.desc, item!!.mainPointModel.reson)
            }
            holder.setViewVisible(R.id.more, View.GONE)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, MinePointActivity::class.java))
                    }
                }
            })
        } else if (viewType == type_banner) {
            // Only a non-empty banner list is bound; an empty list leaves the XBanner exactly as
            // the holder last had it.
            if (item!!.banners.size > 0) {
                var viewBanner = holder.findViewById<XBanner>(R.id.viewBanner)

                // The second argument is null, so the banner pages are built only from the list;
                // each page image is then loaded through the adapter set below.
                viewBanner.setData(item!!.banners, null)
                viewBanner.setmAdapter(object : XBanner.XBannerAdapter {
                    override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
                        // Every entry in banners must be a BannerModel. Anything else throws
                        // ClassCastException when that page loads.
                        val model2 = model as BannerModel
                        CommomUtil.getIns().imageLoaderUtil.display(model2.image, view as ImageView)
                    }
                })
                // Every banner page shows the same toast, whatever its position.
                viewBanner.setOnItemClickListener(object : XBanner.OnItemClickListener {
                    override fun onItemClick(banner: XBanner?, position: Int) {
                        CcViewInject.toast("功能建设中")
                    }
                })
            }
        } else if (viewType == type_walk) {
            holder.setImageResource(R.id.image, R.mipmap.main_walk_icon)
            holder.setImageResource(R.id.image_bg, R.mipmap.main_walk_img)
            // A missing walk model shows a placeholder text in place of the distance; desc and
            // time are cleared.
            if (item!!.mainWalkModel == null) {
                holder.setText(R.id.time, "")
                holder.setText(R.id.point_text, "暂无行走数据")
                holder.setText(R.id.desc, "")
            } else {
                // meter is written as-is into the main text; any unit or format must already be
                // part of the model value.
                holder.setText(R.id.point_text, item!!.mainWalkModel.meter)
                holder.setText(R.id.desc, item!!.mainWalkModel.text)
            }
            holder.setViewVisible(R.id.more, View.GONE)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, MyFootActivity::class.java))
                    }
                }
            })
        } else if (viewType == type_achievenment) {
            holder.setImageResource(R.id.image, R.mipmap.main_achi_icon)
            if (item!!.mainAchiModel == null) {
                holder.setText(R.id.time, "")
                holder.setText(R.id.text1, "")
                holder.setText(R.id.desc, "")
                // Resource id 0 removes the background image left over from an earlier bind.
                holder.setImageResource(R.id.image_bg, 0)
            } else {
                holder.setText(R.id.text1, item!!.mainAchiModel.achievementName)
                holder.setText(R.id.desc, item!!.mainAchiModel.achievementDesc)
                holder.setImageByUrl(R.id.image_bg, item!!.mainAchiModel.achievementImage)
            }
            holder.setViewVisible(R.id.more, View.GONE)

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, AchievementActivity::class.java))
                    }
                }
            })
        } else if (viewType == type_task) {
            holder.setImageResource(R.id.image, R.mipmap.main_task_icon)
            if (item!!.mainTaskModel == null) {
                holder.setText(R.id.time, "")
                holder.setText(R.id.text1, "")
                holder.setText(R.id.desc, "")
                holder.setImageResource(R.id.image_bg, 0)
                holder.setButtonText(R.id.btn, "去完成")
            } else {
                holder.setText(R.id.text1, item!!.mainTaskModel.missionName)
                holder.setText(R.id.desc, item!!.mainTaskModel.missionDesc)
                holder.setImageByUrl(R.id.image_bg, item!!.mainTaskModel.missionImage)
                holder.setButtonText(R.id.btn, "去完成")
            }
            holder.setViewVisible(R.id.more, View.GONE)

            // The button and the whole card both open the task screen, so a tap anywhere on the
            // card has the same effect.
            holder.setOnClickListener(R.id.btn, object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, TaskActivity::class.java))
                    }
                }
            })
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, TaskActivity::class.java))
                    }
                }
            })
        } else if (viewType == type_ranking) {
            holder.setImageResource(R.id.image, R.mipmap.main_rank_icon)
            // Without a rank model, the rank text reads "0" and the default head image is shown.
            if (item!!.mainRankModel == null) {
                holder.setText(R.id.text1, "")
                holder.setText(R.id.desc, "")
                holder.setText(R.id.text2, "0")
                holder.setImageResource(R.id.image_bg, R.mipmap.head_default)
            } else {
                // head_default is passed as the fallback image for when userHead cannot be shown.
                holder.setImageByUrl(R.id.image_bg, item!!.mainRankModel.userHead, R.mipmap.head_default)
                holder.setText(R.id.text1, item!!.mainRankModel.userName)
                holder.setText(R.id.desc, "败家指数" + item!!.mainRankModel.exponent)
                // Prepending "" turns the rank into text. For example, rank 3 becomes "3".
                holder.setText(R.id.text2, "" + item!!.mainRankModel.rank)
            }
            holder.setViewVisible(R.id.more, View.GONE)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, MineRankingActivity2::class.java))
                    }
                }
            })
        } else if (viewType == type_sign) {
            holder.setImageResource(R.id.image, R.mipmap.main_sign_icon)
            // When the model is missing only the texts are reset. The button colour and background
            // keep whatever an earlier bind set on this holder.
            if (item!!.mainSignModel == null) {
                holder.setText(R.id.time, "")
                holder.setText(R.id.text1, "")
                holder.setText(R.id.desc, "累计签到")
                holder.setButtonText(R.id.btn, "去签到")
            } else {
                holder.setText(R.id.time, "")
                holder.setText(R.id.text1, item!!.mainSignModel.contCount.toString())
                holder.setText(R.id.desc, "累计签到")

                var btn = holder.findViewById<Button>(R.id.btn)
                // The signed and not-signed states each set background, text colour and label
                // together, so each bind fully overwrites the other state's look.
                if (item!!.mainSignModel.isSignin) {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.text_default15))
                    btn.setBackgroundResource(R.drawable.btn_short_bg2)
                    holder.setButtonText(R.id.btn, "今日已签")
                } else {
                    btn.setBackgroundResource(R.drawable.btn_short_bg1)
                    btn.setTextColor(ContextCompat.getColor(context, R.color.white))
                    holder.setButtonText(R.id.btn, "去签到")
                }
            }
            holder.setViewVisible(R.id.more, View.GONE)

            // After starting the screen, the handler casts context to Activity to set a custom
            // transition. This adapter therefore has to be built with an Activity context, or the
            // cast throws when the sign button is tapped.
            holder.setOnClickListener(R.id.btn, object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, SignActivity::class.java))
                        (context as Activity).overridePendingTransition(R.anim.activity_open, R.anim.activity_close)
                    }
                }
            })
        } else if (viewType == type_park) {
            holder.setImageResource(R.id.image, R.mipmap.main_park_icon)
            if (item!!.mainParkModel == null) {
                holder.setText(R.id.time, "")
                holder.setText(R.id.text1, "")
                holder.setText(R.id.desc, "")
                holder.setText(R.id.desc2, "")
                // The label is two lines, a caption and then the count; with no park model the
                // count shows as 0.
                holder.setButtonText(R.id.btn, "剩余车位\n0")
            } else {
                holder.setText(R.id.time, "")
                holder.setText(R.id.text1, item!!.mainParkModel.carNumber)
                holder.setText(R.id.desc, item!!.mainParkModel.loc)
                holder.setText(R.id.desc2, item!!.mainParkModel.fee)
                // freeNumber is joined after the line break. For example, 12 gives a second line
                // reading 12.
                holder.setButtonText(R.id.btn, "剩余车位\n" + item!!.mainParkModel.freeNumber)
            }
            holder.setViewVisible(R.id.more, View.GONE)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, ParkServiceActvity::class.java))
                    }
                }
            })

        } else if (viewType == type_event) {
            holder.setImageResource(R.id.image, R.mipmap.main_event_icon)
            if (item!!.mainEventModel == null) {
                holder.setText(R.id.time, "")
                holder.setText(R.id.desc, "")
            } else {
                holder.setText(R.id.desc, item!!.mainEventModel.activityName)
                // A non-empty description is wrapped in double quotes, so "abc" shows as "abc"
                // with the quote marks. An empty one clears text1; text1 is not touched when the
                // event model itself is missing.
                if (CcStringUtil.checkNotEmpty(item!!.mainEventModel.activityDesc)) {
                    holder.setText(R.id.text1, "\"" + item!!.mainEventModel.activityDesc + "\"")
                } else {
                    holder.setText(R.id.text1, "")
                }
                holder.setText(R.id.time, "")
            }
            holder.setButtonText(R.id.btn, "去看看")
            holder.setViewVisible(R.id.more, View.GONE)

            holder.setOnClickListener(R.id.btn, object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, MineEventActivity::class.java))
                    }
                }
            })
            // As with tasks, the button and the card body lead to the same screen.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, MineEventActivity::class.java))
                    }
                }
            })
        } else if (viewType == type_collection) {
            holder.setImageResource(R.id.image, R.mipmap.main_collection_icon)
            // Collection and coupon cards clear their texts when the model is missing and have no
            // button handler; only the whole card is clickable.
            if (item!!.mainColectModel == null) {
                holder.setText(R.id.time, "")
                holder.setText(R.id.text1, "")
                holder.setText(R.id.desc, "")
            } else {
                holder.setText(R.id.text1, item!!.mainColectModel.collectName)
                holder.setText(R.id.desc, item!!.mainColectModel.collectDesc)
            }
            holder.setViewVisible(R.id.more, View.GONE)

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, MineCollocetionActivity::class.java))
                    }
                }
            })
        } else if (viewType == type_coupon) {
            holder.setImageResource(R.id.image, R.mipmap.main_coupon_icon)
            if (item!!.mainCouponModel == null) {
                holder.setText(R.id.time, "")
                holder.setText(R.id.text1, "")
                holder.setText(R.id.desc, "")
            } else {
                holder.setText(R.id.time, "")
                holder.setText(R.id.text1, item!!.mainCouponModel.couponName)
                // The end date text is shown as given in the description slot.
                holder.setText(R.id.desc, item!!.mainCouponModel.useEnd)
            }
            holder.setViewVisible(R.id.more, View.GONE)

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        context.startActivity(Intent(context, MineCouponActivity::class.java))
                    }
                }
            })
        }
    }


    /**
     * Fills the weather card from a JSON object with "date" and "weather" keys and picks an icon
     * by exact text match. optString returns an empty string for a missing key, so a missing date
     * shows blank and a missing weather value falls through to the default icon.
     */
    fun initWeather(jsonObject: JSONObject, holder: SuperViewHolder) {
        val dateDay = jsonObject.optString("date")
        val weather = jsonObject.optString("weather")
        holder.setText(R.id.time, dateDay)
        holder.setText(R.id.text1, weather)
        // text2 is always cleared, because this card shows only date, condition and icon.
        holder.setText(R.id.text2, "")
        //未知为晴
        val drId = if (weather == "晴") {
            R.mipmap.weather_qing
        } else if (weather == "多云") {
            R.mipmap.weather_duoyun
        } else if (weather == "阴") {
            R.mipmap.weather_yin
        } else if (weather == "阵雨") {
            R.mipmap.weather_zhenyu
        } else if (weather == "小雨") {
            R.mipmap.weather_xiaoyu
        } else if (weather == "中雨") {
            R.mipmap.weather_zhongyu
        } else if (weather == "小到中雨") {
            R.mipmap.weather_xiaodaozhongyu
        } else if (weather == "中到大雨") {
            R.mipmap.weather_zhongdaodayu
        } else if (weather == "大雨") {
            R.mipmap.weather_dayu
        } else if (weather == "暴雨" || weather == "大到暴雨") {
            R.mipmap.weather_baoyu
        } else if (weather == "暴雨到大暴雨") {
            R.mipmap.weather_baoyudaodabaoyu
        } else if (weather == "大暴雨") {
            R.mipmap.weather_dabaoyu
        } else if (weather == "大暴雨到特大暴雨") {
            R.mipmap.weather_dabaoyudaoteda
        } else if (weather == "特大暴雨") {
            R.mipmap.weather_tedabaoyu
        } else if (weather == "冻雨") {
            R.mipmap.weather_dongyu
        } else if (weather == "雷阵雨") {
            R.mipmap.weather_leizhenyu
        } else if (weather == "雷阵雨转多云") {
            R.mipmap.weather_leizhenyu
        } else if (weather == "雷阵雨伴有冰雹") {
            R.mipmap.weather_leizhenyubingbao
        } else if (weather == "雨夹雪") {
            R.mipmap.weather_yujiaxue
        } else if (weather == "阵雪") {
            R.mipmap.weather_zhenxue
        } else if (weather == "小雪") {
            R.mipmap.weather_xiaoxue
        } else if (weather == "小到中雪") {
            R.mipmap.weather_xiaodaozhongxue
        } else if (weather == "中雪") {
            R.mipmap.weather_zhongxue
        } else if (weather == "中到大雪") {
            R.mipmap.weather_zhongdaodaxue
        } else if (weather == "大雪") {
            R.mipmap.weather_daxue
        } else if (weather == "暴雪" || weather == "大到暴雪") {
            R.mipmap.weather_dadaobaoxue
        } else if (weather == "雾") {
            R.mipmap.weather_wu
        } else if (weather == "霾") {
            R.mipmap.weather_mai
        } else if (weather == "扬沙") {
            R.mipmap.weather_yangsha
        } else if (weather == "浮尘") {
            R.mipmap.weather_fuchen
        } else if (weather == "沙尘暴" || weather == "强沙尘暴") {
            R.mipmap.weather_qiangshachenbao
        } else {
            R.mipmap.weather_qing
        }
        // The icon is set on every call, so a card rebound with new data never keeps an old icon.
        holder.setImageResource(R.id.weather_image, drId)
    }
}
