/*
 * Shows the current user's member card and lets them pick a month to look up. initDefaultData
 * reads the cached UserInfo and the title and type extras. initView binds the views, sets the
 * month label to the current month and fills the card through initByUserInfo. Tapping the month
 * row opens a year-month wheel; choosing a value stores it in times and opens CcWebActivity with
 * the title and with url followed by that month.
 */
package com.soltedor.org.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.WheelDialog;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.circle.view.viewgroup.CcLinearLayout;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.main.MineCodeActivity;
import com.soltedor.org.web.CcWebActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MineSearchActivity extends BaseActivity implements View.OnClickListener{

    ImageView leftminezh;
    TextView searchtime;
    ImageView rightminezh;
    CcLinearLayout linearminezh;
    TextView validCent;
    ImageView userBg;
    CcCircleImageView userHead;
    ImageView userCode;
    TextView userName;
    TextView memberType;
    TextView isPay;
    TextView memberNumber;
    UserInfo userInfo;


    /**
     * Selected month as text; it starts as the current month in yyyy-MM form and feeds both the
     * wheel's starting position and the web page address.
     */
    String times = "";
    int type = 1;
    String url = "";
    /**
     * Built on the first tap and reused afterwards, so its choose callback is attached only once.
     */
    WheelDialog wheelDialog = null;
    String title = "";
    @Override
    public void initDefaultData(Intent intent) {
        userInfo = commomUtil.getUserInfo();
        title = intent.getStringExtra("title");
        // Falls back to 1 when the extra is missing.
        type = intent.getIntExtra("type",1);
        switch (type){

        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine_search);
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void initView() {
        initTitleView(0,null);
        titleLayout.setDefault(title);
        leftminezh = (ImageView)findViewById(R.id.left_mine_zh);
        searchtime = (TextView)findViewById(R.id.search_time);
        rightminezh = (ImageView)findViewById(R.id.right_mine_zh);
        linearminezh = (CcLinearLayout)findViewById(R.id.linear_mine_zh);
        validCent = (TextView)findViewById(R.id.validCent);
        userBg = (ImageView)findViewById(R.id.userBg);
        userHead = (CcCircleImageView)findViewById(R.id.userHead);
        userCode = (ImageView)findViewById(R.id.userCode);
        userName = (TextView)findViewById(R.id.userName);
        memberType = (TextView)findViewById(R.id.memberType);
        isPay = (TextView)findViewById(R.id.isPay);
        memberNumber = (TextView)findViewById(R.id.memberNumber);
        linearminezh.setOnClickListener(this);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        // The label starts on the current month before any choice is made.
        times = simpleDateFormat.format(new Date());
        searchtime.setText(times);
        initByUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linear_mine_zh:
                if (wheelDialog == null){
                     // The wheel's years start at 2016. Each choice updates times and the label
                     // and starts a new CcWebActivity, so every pick opens another page.
                     wheelDialog = WheelDialog.getIns(baseContext).initDefaultValueByMinYear(2016).setDialogTitle("选择要查询的月份").setOnChooseCallBack(new WheelDialog.OnChooseCallBack() {
                         @Override
                         public void onResult(String s) {
                             times = s;
                             searchtime.setText(times);
                             Intent intent = new Intent(baseContext,CcWebActivity.class);
                             intent.putExtra("title",title);
                             intent.putExtra("url",url+times);
                             startActivity(intent);
                         }
                     });
                }
                // Runs on every tap, placing the wheel on the last chosen month before showing it.
                wheelDialog.setDateWheel2(times).show();
                break;
        }
    }

    @Override
    public void getData() {

    }

    @Override
    public void doAction() {

    }
   /**
    * With a cached user, the avatar, name, card number, card type, payment state, valid points,
    * card image and the link to MineCodeActivity are filled at once. Without one, it fetches the
    * user by userId and calls itself again with the result. On failure or with no network nothing
    * is filled, and the views stay empty.
    */
   private void initByUserInfo() {
        if (userInfo != null){
            commomUtil.imageLoaderUtil.display(userInfo.getUserHead(), userHead);
            userName.setText(userInfo.getRealName());
            memberNumber.setText(userInfo.getCardCode());
            memberType.setText(userInfo.getCardTypeName());
            isPay.setText(userInfo.getConsumeState());
            validCent.setText(userInfo.getValidCent());
            userCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(baseContext, MineCodeActivity.class));
                }
            });
            commomUtil.imageLoaderUtil.display(userInfo.getCardImg(), userBg);
        } else {
            commomUtil.getUserInfoById(userId, new CommomUtil.OnFinishGetUserInfo() {
                @Override
                public void getSuccess(UserInfo _userInfo) {
                    userInfo = _userInfo;
                    initByUserInfo();
                }


                @Override
                public void getFail(int error) {

                }

                @Override
                public void getNoNet() {

                }
            }, true);
        }
    }
}
