/*
 * Shows another member's profile and lets the current user act on the friendship between them. The
 * member id arrives as the "mId" extra. getData loads the profile through getFriendInfo, which
 * stores the response in model and calls getNum. getNum picks the action panels from the
 * friendship status and then calls setdata to fill the fields and fetch hobbies. Deleting,
 * sending, accepting and rejecting each post to the server with cardCode from the base activity:
 * delete and send change model's status locally and rerun getNum so the panels switch without
 * reloading, while accept and reject close the screen.
 */
package com.soltedor.org.myfriend;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.mine.MineEdit2Activity;
import com.soltedor.org.mine.mode.hobbyModel;
import com.soltedor.org.myfriend.model.MyFriendModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 添加好友信息
 */
public class FriendInformationActivity extends BaseActivity implements View.OnClickListener {
    ImageView friendinformationback;
    ImageView friendinformation_sex;// 性别
    /**
     * Profile returned by getFriendInfo; null until that response arrives, so the accept and
     * reject handlers need it loaded, while the coupon entry checks for null itself.
     */
    MyFriendModel model;
    TextView friendinformation_name;// 用户昵称
    TextView friendinformation_sign;// 签名
    TextView friendinformation_birthday;// 生日
    TextView friendinformation_hobby;// 爱好
    TextView friendinformation_place;// 地点
    TextView friendinformation_dele;// 删除好友
    TextView friendinformation_givecoupon;
    TextView friendinformation_remark;
    LinearLayout settingremark;
    String remark;
    /**
     * Id of the member being viewed, read from the "mId" extra (0 if absent); sent as
     * friendMemberId and forwarded to the remark, gift and coupon screens.
     */
    int mIds; //用户ID
    TextView friendinformation_yes;
    TextView friendinformation_no;
    LinearLayout friendinformation_give_or_dele;
    CcCircleImageView friendinformation_userHead;// 用户头像
    LinearLayout friendinformation_yes_or_no;
    LinearLayout friendinformation_wait;
    TextView friendinformation_add;
    //添加好友布局
    LinearLayout friendinformation_layoutadd;
    LinearLayout coupon_he;// TA的券包


    /**
     * Names of the hobbies the member has, rebuilt on each hobby response and joined into the
     * hobby text.
     */
    ArrayList<String> hasname = new ArrayList<>();
    hobbyModel hobby;
    MessageDialog dialog;
    /**
     * Delete confirmation dialog; the previous instance is handed back to MessageDialog.getIns on
     * each click, and its left button dismisses it.
     */
    MessageDialog mydialog;
    NewMyFriendActivity newMyFriendActivity;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_friendinformation);
    }

    @Override
    public void initView() {
        friendinformationback = findViewById(R.id.friendinformation_back);// 返回
        friendinformationback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        friendinformation_userHead = findViewById(R.id.friendinformation_userHead);//头像
        friendinformation_sex = findViewById(R.id.friendinformation_sex);// 性别
        friendinformation_name = findViewById(R.id.friendinformation_name);// 用户昵称
        friendinformation_sign = findViewById(R.id.friendinformation_sign);// 签名
        friendinformation_birthday = findViewById(R.id.friendinformation_birthday);// 生日
        friendinformation_hobby = findViewById(R.id.friendinformation_hobby);// 爱好
        friendinformation_place = findViewById(R.id.friendinformation_place);// 所在地
        friendinformation_dele = findViewById(R.id.friendinformation_dele);
        friendinformation_givecoupon = findViewById(R.id.friendinformation_givecoupon);
        settingremark = findViewById(R.id.settingremark);
        friendinformation_remark = findViewById(R.id.friendinformation_remark);
        friendinformation_layoutadd = findViewById(R.id.friendinformation_layoutadd);
        friendinformation_add = findViewById(R.id.friendinformation_add);
        coupon_he = findViewById(R.id.coupon_he);


        friendinformation_give_or_dele = findViewById(R.id.friendinformation_give_or_dele);
        friendinformation_yes_or_no = findViewById(R.id.friendinformation_yes_or_no);
        friendinformation_wait = findViewById(R.id.friendinformation_wait);

        friendinformation_yes = findViewById(R.id.friendinformation_yes);
        friendinformation_no = findViewById(R.id.friendinformation_no);

        friendinformation_yes.setOnClickListener(this);
        friendinformation_no.setOnClickListener(this);
        coupon_he.setOnClickListener(this);
        settingremark.setOnClickListener(this);
        friendinformation_add.setOnClickListener(this);
        friendinformation_dele.setOnClickListener(this);
        friendinformation_givecoupon.setOnClickListener(this);
    }

    @Override
    public void getData() {
        getFriendInfo();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            // Accept and reject send the id taken from the loaded model, not mIds.
            case R.id.friendinformation_yes://同意添加
                getFriendYes(model.getmId());
                break;
            case R.id.friendinformation_no://拒绝添加
                getFriendNo(model.getmId());
                break;
            case R.id.settingremark://设置备注
                intent = new Intent(baseContext, MineEdit2Activity.class);
                intent.putExtra("editType", MineEdit2Activity.TYPE_USER_REMARK);
                intent.putExtra("mId", mIds);
                startActivity(intent);
                break;
            case R.id.friendinformation_dele: //删除好友
                // Deletion needs confirmation: only the right button runs delefriend, the left one
                // just dismisses the dialog.
                mydialog = MessageDialog.getIns(baseContext, mydialog).setDialogTitle("确定删除好友？")
                        .setDialogMsg("").setDoubleBtn(new String[]{"取消", "确定"}, null, new MessageDialog.OnDoubleBtnClick() {
                            @Override
                            public void onClickLeft(View v) {
                                mydialog.dismiss();
                            }

                            @Override
                            public void onClickRight(View v) {
                                delefriend();
                            }
                        });
                break;
            case R.id.friendinformation_add://添加好友
                addFriend();
                break;
           case R.id.friendinformation_givecoupon://赠送优惠券
                    intent = new Intent();
                    intent.setClass(baseContext, GiveCouponActivity.class);
                    intent.putExtra("mId", mIds);
                    startActivity(intent);
                break;
            // Passes the loaded status on so HeCouponActivity can decide whether asking for
            // coupons is allowed; taps are ignored until model has arrived.
            case R.id.coupon_he:
                if (model == null) {
                    break;
                }
                intent = new Intent();
                intent.setClass(baseContext, HeCouponActivity.class);
                intent.putExtra("mId", mIds);
                intent.putExtra("status", model.getStatus());// 判断是否可以去索要优惠卷
                startActivity(intent);
                break;

        }

    }

    @Override
    public void initDefaultData(Intent intent) {
        // Must be read before getData runs, since getFriendInfo sends this value; a missing extra
        // makes it request member 0.
        mIds = intent.getIntExtra("mId", 0);
    }

//获取好友信息
    public void getFriendInfo() {
        // Single-object request: on success model is replaced and the panels rebuilt. With no data
        // the screen reports it and closes, and on error the screen is left as it is.
        new HttpUtils()
                .setUrl("http://mall.example:8080/app/api/friend/getFriendMemberInfo")
                .setParams("cardCode", cardCode, "friendMemberId", mIds)
                .setMode(HttpUtils.Mode.Object)
                .setClass(MyFriendModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {
                        showToast("没有对应的用户信息");
                        finish();
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        model = (MyFriendModel) getObject(msg);
                        getNum();
                    }
                });
    }
    /**
     * Maps status to panels: 1 means friends (remark and give/delete), 4 a sent request awaiting
     * an answer (wait panel), and 0 an incoming request (accept/reject). Any other value, such as
     * the 2 set after deletion, gets the add panel. Each branch touches only its listed views, so
     * a state change depends on the new branch hiding what the old one showed. For example,
     * deletion moves 1 to 2 and the else branch hides remark, give/delete and the coupon entry,
     * then shows add. Only status 1 passes num 1 to setdata.
     */
    public void getNum() {
        if (model.getStatus() == 1) { // 已经添加为好友 显示删除和赠送优惠券
            settingremark.setVisibility(View.VISIBLE);
            friendinformation_give_or_dele.setVisibility(View.VISIBLE);
            setdata(model, 1);
        }else if (model.getStatus()==4) {// 已发送请求，等待验证
            settingremark.setVisibility(View.GONE);
            friendinformation_layoutadd.setVisibility(View.GONE);
            friendinformation_wait.setVisibility(View.VISIBLE);
            coupon_he.setVisibility(View.GONE);
            setdata(model, 2);
        }else if (model.getStatus()==0) {// 显示同意和拒绝
            friendinformation_yes_or_no.setVisibility(View.VISIBLE);
            coupon_he.setVisibility(View.GONE);
            setdata(model, 2);
        } else {

            coupon_he.setVisibility(View.GONE);
            settingremark.setVisibility(View.GONE);
            friendinformation_layoutadd.setVisibility(View.VISIBLE);
            friendinformation_give_or_dele.setVisibility(View.GONE);
            friendinformation_remark.setVisibility(View.GONE);

            setdata(model, 2);
        }
    }

//num为2时 是添加好友  为1时是已经成为好友
    public void setdata(MyFriendModel model, int num) {
        //获取用户爱好
        new HttpUtils()
                .setUrl("http://mall.example:8080/app/api/hobby/getAllHobby")
                .setParams("memberId", mIds)
                .setMode(HttpUtils.Mode.List)
                .setClass(hobbyModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        List<hobbyModel> hobbylist = getList(msg);
                        // Clearing first keeps repeated getNum calls from piling up names.
                        hasname.clear();
                        if (CcStringUtil.checkListNotEmpty(hobbylist)) {
                            for (int i = 0; i < hobbylist.size(); i++) {
                                if (hobbylist.get(i).isHas()) {
                                    hasname.add(hobbylist.get(i).getName());
                                }
                            }
                        }
                        friendinformation_hobby.setText(StringUtils.join(hasname.toArray(), "\u3000"));
                    }
                });


        // Everything from here is filled from model straight away, while the hobby request is
        // still pending, so the hobby text appears later.
        commomUtil.imageLoaderUtil.display(model.getHeadImg(), friendinformation_userHead, R.mipmap.head_default);// 头像
        if (model.getGender() == 0) { // 性别
            friendinformation_sex.setBackgroundResource(R.mipmap.woman);
        } else if (model.getGender() == 1) {
            friendinformation_sex.setBackgroundResource(R.mipmap.man);
        }else {
            friendinformation_sex.setVisibility(View.GONE);// 其他情况隐藏
        }
        // For non-friends the remark name is ignored: the title is the nickname or a fixed default
        // name, and the remark line is hidden only when a nickname exists.
        if (num == 2) {//这时是添加好友的状态
            if (CcStringUtil.checkNotEmpty(model.getNickname())) {
                friendinformation_name.setText(model.getNickname());// 名字
                friendinformation_remark.setVisibility(View.GONE);

            } else {
                friendinformation_name.setText("汇邻湾新用户");// 名字
            }
        } else {//已经成为好友以后的操作
            // For friends with a remark name, the remark becomes the title and the nickname, or
            // the default name, moves to the second line.
            if (CcStringUtil.checkNotEmpty(model.getRemarkName())) {// 有添加备注
                friendinformation_name.setText(model.getRemarkName());
                friendinformation_remark.setVisibility(View.VISIBLE);
                if (CcStringUtil.checkNotEmpty(model.getNickname())) {// 有昵称
                    friendinformation_remark.setText("昵称：" + model.getNickname());
                } else {
                    friendinformation_remark.setText("昵称：" + "汇邻湾新用户");

                }
            } else {// 没备注
                if (CcStringUtil.checkNotEmpty(model.getNickname())) {
                    friendinformation_name.setText(model.getNickname());
                    friendinformation_remark.setVisibility(View.GONE);

                } else {
                    friendinformation_name.setText("汇邻湾新用户");// 名字
                }
            }
        }
        // Sign, birthday and address are shown as returned, with no fallback for empty values.
        friendinformation_sign.setText(model.getSign());// 签名
        friendinformation_birthday.setText(model.getBirthday());// 生日
        friendinformation_place.setText(model.getAddress());// 所在地
    }

    //删除好友接口
    public void delefriend() {
        // Flag-mode request. On success it broadcasts "RefreshMyFriendActivity", sets status 2
        // locally and reruns getNum, so the add panel appears without reloading the profile.
        new HttpUtils().setUrl("http://mall.example:8080/app/api/friend/delFriend")
                .setParams("cardCode", cardCode, "friendMemberId", mIds)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        showToast("删除好友成功");
                        sendBroadcast(new Intent("RefreshMyFriendActivity"));
                        model.setStatus(2);
                        getNum();
                    }
                });

    }

    //    添加好友 发送好友请求
    public void addFriend() {
        // Sends a friend request with an empty remark. On success it broadcasts the list refresh,
        // shows a one-button notice, then sets status 4 so getNum shows the waiting panel.
        new HttpUtils()
                .setUrl("http://mall.example:8080/app/api/friend/sendFriendRequest")
                .setParams("cardCode", cardCode, "friendMemberId", mIds, "remark", "")
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }
                    @Override
                    public void dealMessage(Message msg) {
                        baseContext.sendBroadcast(new Intent("RefreshMyFriendActivity"));
                        dialog = MessageDialog.getIns(baseContext, null).setDialogTitle("请求添加成功")
                                .setSingleBtn(null, null, new MessageDialog.OnSingleBtnClick() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                        model.setStatus(4);
                        getNum();



                    }
                });
    }

    // 同意添加好友
    public void getFriendYes(int id) {
        // Accepts the pending request from id. On success it broadcasts
        // "refreshNewMyFriendActivity" so a registered screen can reload, then closes this one.
        new HttpUtils()
                .setUrl("http://mall.example:8080/app/api/friend/acceptFriendRequest")
                .setParams("cardCode", cardCode, "friendMemberId", id)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        sendBroadcast(new Intent("refreshNewMyFriendActivity"));
                        showToast("好友添加成功！");
                        finish();
                    }
                });
    }

    // 不同意添加好友
    public void getFriendNo(int id) {
        // Rejects the request from id, with the same broadcast, toast and close as accepting.
        new HttpUtils()
                .setUrl("http://mall.example:8080/app/api/friend/rejectFriendRequest")
                .setParams("cardCode", cardCode, "friendMemberId", id)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        sendBroadcast(new Intent("refreshNewMyFriendActivity"));
                        showToast("拒绝成功！");
                        finish();
                    }
                });
    }



}
