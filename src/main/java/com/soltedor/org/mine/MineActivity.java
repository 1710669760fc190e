/*
 * The profile hub screen: it binds the header and the menu tiles, and sends each tap to the
 * matching screen, but only once the user is logged in. onResume reloads the cached user info
 * every time the screen comes to the front, so edits made in other screens appear on return, and
 * it closes the screen if there is no login. Three broadcasts ("goCircleMain", "goEventMain",
 * "goMain") also close it, so other screens can take the user back out of this one.
 */
package com.soltedor.org.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.circle.view.viewgroup.CcLinearLayout;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.circle.mine.MineCircleMainActivity;
import com.soltedor.org.collection.MineCollocetionActivity;
import com.soltedor.org.community.CommunityActivity;
import com.soltedor.org.coupon.MineCouponActivity;
import com.soltedor.org.event.mine.MineEventActivity;
import com.soltedor.org.gold.GoldActivity;
import com.soltedor.org.main.MineCodeActivity;
import com.soltedor.org.message.MessageActivity;
import com.soltedor.org.more.MineMoreActivity;
import com.soltedor.org.myfriend.MyFriendActivity;

/**
 * Implements OnClickListener itself, so a single onClick dispatches by view ID for every
 * registered tile and for the avatar.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    CcCircleImageView userHead;
    TextView userName;
    TextView userSign;
    CcLinearLayout mine_wuye, mine_circle, mine_event, mine_message, mine_collection, mine_friend,
            mine_tuijian, mine_setting;
    LinearLayout mine_hy, mine_jf, mine_qb, mine_tdb;
    /**
     * Refreshed on each onResume from commomUtil rather than fetched here.
     */
    UserInfo userInfo;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine);
    }

    @Override
    public void initView() {
        // The title is set up before it is styled: the default title, then the status bar colour,
        // background and sign-in icon.
        initTitleView(0, null);
        titleLayout.setDefault("我的");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.setBackground(R.mipmap.main_title);
        // The sign icon opens SignActivity without the login check that onClick applies to the
        // other entries.
        titleLayout.initRightImageView1(R.mipmap.main_sign2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, SignActivity.class));
                overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }
        });
        userName = (TextView) findViewById(R.id.user_name);
        userSign = (TextView) findViewById(R.id.user_sign);

        // The four header shortcuts and the eight menu rows are all routed to this activity's
        // onClick.
        mine_hy = (LinearLayout) findViewById(R.id.mine_hy);
        mine_jf = (LinearLayout) findViewById(R.id.mine_jf);
        mine_qb = (LinearLayout) findViewById(R.id.mine_qb);
        mine_tdb = (LinearLayout) findViewById(R.id.mine_tdb);
        mine_hy.setOnClickListener(this);
        mine_jf.setOnClickListener(this);
        mine_qb.setOnClickListener(this);
        mine_tdb.setOnClickListener(this);
        // The field mine_wuye is bound to R.id.mine_wyf, the ID that the onClick switch tests.
        mine_wuye = (CcLinearLayout) findViewById(R.id.mine_wyf);
        mine_circle = (CcLinearLayout) findViewById(R.id.mine_circle);
        mine_event = (CcLinearLayout) findViewById(R.id.mine_event);
        mine_message = (CcLinearLayout) findViewById(R.id.mine_message);
        mine_collection = (CcLinearLayout) findViewById(R.id.mine_collection);
        mine_friend = (CcLinearLayout) findViewById(R.id.mine_friend);
        mine_tuijian = (CcLinearLayout) findViewById(R.id.mine_tuijian);
        mine_setting = (CcLinearLayout) findViewById(R.id.mine_setting);
        mine_wuye.setOnClickListener(this);
        mine_circle.setOnClickListener(this);
        mine_event.setOnClickListener(this);
        mine_message.setOnClickListener(this);
        mine_collection.setOnClickListener(this);
        mine_friend.setOnClickListener(this);
        mine_tuijian.setOnClickListener(this);
        mine_setting.setOnClickListener(this);
        // Tapping the avatar opens MineInformationActivity through onClick.
        userHead = (CcCircleImageView) findViewById(R.id.user_head);
        userHead.setOnClickListener(this);
    }

    @Override
    public void getData() {
    }

    @Override
    public void initDefaultData(Intent data) {
    }

    @Override
    public void onClick(View view) {
        // checkIsLoginGoLogin gates every entry. When it returns false, nothing in the switch
        // runs.
        if (commomUtil.checkIsLoginGoLogin()) {
            switch (view.getId()) {
                case R.id.mine_wyf:
                    startActivity(new Intent(baseContext, CommunityActivity.class));
                    break;
                case R.id.mine_hy:
                    startActivity(new Intent(baseContext, MineCodeActivity.class));
                    break;
                case R.id.mine_jf:
                    startActivity(new Intent(baseContext, MinePointActivity.class));
                    break;
                case R.id.mine_qb:
                    startActivity(new Intent(baseContext, MineCouponActivity.class));
                    break;
                case R.id.mine_circle:
                    startActivity(new Intent(baseContext, MineCircleMainActivity.class));
                    break;
                case R.id.mine_event:
                    startActivity(new Intent(baseContext, MineEventActivity.class));
                    break;
                case R.id.mine_message:
                    startActivity(new Intent(baseContext, MessageActivity.class));
                    break;
                case R.id.mine_collection:
                    startActivity(new Intent(baseContext, MineCollocetionActivity.class));
                    break;
                // The friend list is opened with a title extra and type 1. Braces give the local
                // intent its own scope inside the switch.
                case R.id.mine_friend: {
                    Intent intent = new Intent();
                    intent.setClass(baseContext, MyFriendActivity.class);
                    intent.putExtra("title", "我的好友");
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                }
                // This entry only shows a toast and starts no screen.
                case R.id.mine_tuijian:
                    showToast("功能建设中");
                    break;
                case R.id.mine_setting:
                    startActivity(new Intent(baseContext, MineMoreActivity.class));
                    break;
                case R.id.user_head:
                    startActivity(new Intent(baseContext, MineInformationActivity.class));
                    break;
                case R.id.mine_tdb:
                    startActivity(new Intent(baseContext, GoldActivity.class));
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading user info on each resume picks up changes saved elsewhere, such as
        // MineEdit2Activity's commomUtil.setUserInfoValue, with no refetch.
        if (commomUtil.checkIsLogin()) {
            userInfo = commomUtil.getUserInfo();
            userName.setText(userInfo.getNickname());
            userSign.setText(userInfo.getSign());
            commomUtil.imageLoaderUtil.display(userInfo.getHeadImg(), userHead, R.mipmap.head_default);
        } else {
            // Closes the screen if the user is not logged in at resume, for example after logging
            // out in another screen.
            finish();
        }
    }

    @Override
    public void registerReceivers() {
        // The super call keeps the base class receivers; the three added here each just finish
        // this screen.
        super.registerReceivers();
        addReceivers("goCircleMain", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        });
        addReceivers("goEventMain", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        });
        // "goMain" uses CcBroadcastReceiver, while the other two use a plain BroadcastReceiver.
        // All three do the same thing.
        addReceivers("goMain", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                finish();
            }
        });

    }
}
