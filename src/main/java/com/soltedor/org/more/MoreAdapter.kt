/*
 * Binds each "more" entry to its row and turns a tap into navigation, chosen by the entry's type
 * code. onBind sets the row background from item.image and attaches a click listener that compares
 * item.type with the companion constants. Most codes start one activity with no extras. The
 * friend, map and sign codes add extras or a transition, and the weather code only shows a toast.
 * Two codes lead to the same parking screen, and a code not in the table does nothing.
 */
package com.soltedor.org.more

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import com.soltedor.org.R
import com.soltedor.org.achievement.AchievementActivity
import com.soltedor.org.base.commom.CommomUtil
import com.soltedor.org.base.refresh.superadapter.SuperAdapter
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder
import com.soltedor.org.circle.mine.MineCircleMainActivity
import com.soltedor.org.collection.MineCollocetionActivity
import com.soltedor.org.community.CommunityActivity
import com.soltedor.org.coupon.MineCouponActivity
import com.soltedor.org.event.mine.MineEventActivity
import com.soltedor.org.gold.GoldActivity
import com.soltedor.org.main.MineCodeActivity
import com.soltedor.org.message.MessageActivity
import com.soltedor.org.mine.MinePointActivity
import com.soltedor.org.mine.SignActivity
import com.soltedor.org.myfriend.MyFriendActivity
import com.soltedor.org.park.ParkServiceActvity
import com.soltedor.org.rank.MineRankingActivity2
import com.soltedor.org.task.TaskActivity
import com.soltedor.org.walk.MyFootActivity
import com.soltedor.org.web.CcWebActivity
import com.soltedor.org.wifi.AWifiActivity
import com.evvivo.samples.activity.GoToMainArActivity

class MoreAdapter(context: Context, items: List<MoreModel>) : SuperAdapter<MoreModel>(context, items, R.layout.item_more) {

    /**
     * Runs on every bind, so a recycled row gets a new listener tied to its current item.
     */
    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: MoreModel) {
        helper.setBackgroundResource(R.id.item_more_image, item.image)
        helper.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The first matching constant wins; any type outside 0 to 20 falls through every
                // branch and the tap is ignored.
                if (item.type == type_point) {
                    context.startActivity(Intent(context, MinePointActivity::class.java))
                } else if (item.type == type_gold) {
                    context.startActivity(Intent(context, GoldActivity::class.java))
                } else if (item.type == type_event) {
                    context.startActivity(Intent(context, MineEventActivity::class.java))
                } else if (item.type == type_vipcard) {
                    context.startActivity(Intent(context, MineCodeActivity::class.java))
                } else if (item.type == type_task) {
                    context.startActivity(Intent(context, TaskActivity::class.java))
                } else if (item.type == type_collection) {
                    context.startActivity(Intent(context, MineCollocetionActivity::class.java))
                } else if (item.type == type_achievement) {
                    context.startActivity(Intent(context, AchievementActivity::class.java))
                } else if (item.type == type_footprint) {
                    context.startActivity(Intent(context, MyFootActivity::class.java))
                } else if (item.type == type_ranking) {
                    context.startActivity(Intent(context, MineRankingActivity2::class.java))
                } else if (item.type == type_stopcar) {
                    // type_stopcar and type_parking both open ParkServiceActvity.
                    context.startActivity(Intent(context, ParkServiceActvity::class.java))
                } else if (item.type == type_coupon) {
                    context.startActivity(Intent(context, MineCouponActivity::class.java))
                } else if (item.type == type_sign) {
                    // The cast after launch requires the adapter to be built with an Activity
                    // context; any other Context throws ClassCastException here.
                    context.startActivity(Intent(context, SignActivity::class.java))
                    (context as Activity).overridePendingTransition(R.anim.activity_open, R.anim.activity_close)
                } else if (item.type == type_circle) {
                    context.startActivity(Intent(context, MineCircleMainActivity::class.java))
                } else if (item.type == type_friend) {
                    //我的好友
                    val intent = Intent()
                    // Uses an empty Intent plus setClass so it can attach a title string and a
                    // type value of 1 for the friend screen.
                    intent.setClass(context, MyFriendActivity::class.java)
                    intent.putExtra("title", "我的好友")
                    intent.putExtra("type", 1)
                    context.startActivity(intent)
                } else if (item.type == type_message) {
                    //消息
                    context.startActivity(Intent(context, MessageActivity::class.java))
                } else if (item.type == type_parking) {
                    context.startActivity(Intent(context, ParkServiceActvity::class.java))
                } else if (item.type == type_map) {
                    // Opens a web page screen with a fixed map URL and a title extra instead of a
                    // native map screen.
                    var intentMap=Intent(context, CcWebActivity::class.java)
                    intentMap.putExtra("url",
                            "http://api.map.baidu.com/marker?location=30.000000,120.000000&title=示例商场&content=示例商场&output=html")
                    intentMap.putExtra("title","地图导航")
                    context.startActivity(intentMap)
                } else if (item.type == type_wifi) {
                    context.startActivity(Intent(context, AWifiActivity::class.java))
                } else if (item.type == type_weather) {
                    // No screen for this code; the tap only shows a toast.
                    CommomUtil.getIns().showToast("功能建设中")
                } else if (item.type == type_community) {
                    //最新活动
                    context.startActivity(Intent(context, CommunityActivity::class.java))
                }  else if (item.type == type_ar) {
                    //AR游园
                    context.startActivity(Intent(context, GoToMainArActivity::class.java))
                }
            }
        })
    }

    /**
     * The type codes run from 0 to 20 with no repeats; MoreModel.type must hold one of them for a
     * tap to do anything.
     */
    companion object {

        val type_point = 0 //会员积分
        val type_gold = 1//会员金币
        val type_event = 2//参与活动
        val type_vipcard = 3////会员卡
        val type_task = 4//我的任务
        val type_collection = 5//我的收藏
        val type_achievement = 6//我的成就
        val type_footprint = 7//运动足迹
        val type_ranking = 8//实时排行
        val type_stopcar = 9//停车缴费
        val type_coupon = 10//我的优惠券
        val type_sign = 11//签到
        val type_circle = 12//交流圈
        val type_friend = 13//我的好友
        val type_message = 14//我的消息
        val type_parking = 15//智能停车
        val type_map = 16//地图
        val type_wifi = 17//智能WIFI
        val type_weather = 18//天气百科
        val type_community = 19//最新活动
        val type_ar = 20//AR
    }
}
