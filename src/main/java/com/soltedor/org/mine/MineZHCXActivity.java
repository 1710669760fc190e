/*
 * Shows the user's account summary: points balances, sales amounts, member card details, and the
 * avatar and card images. initDefaultData stores the cached user in userInfo, and initView binds
 * every view before calling initByUserInfo. initByUserInfo fills the views when a user is present;
 * otherwise it fetches the user by id and calls itself again with the result. The click handler,
 * getData, registerReceivers and doAction bodies are empty, so the only interaction is tapping the
 * code image.
 */
package com.soltedor.org.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.circle.view.viewgroup.CcLinearLayout;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.main.MineCodeActivity;

public class MineZHCXActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Set as the title bar text in initView.
     */
    String title = "账户查询";
    TextView textbnjf;
    CcLinearLayout linearminebnjf;
    TextView textkdjf;
    CcLinearLayout linearminekdjf;
    TextView textljjf;
    LinearLayout allbg;

    TextView textother;
    CcLinearLayout linearminebnxfje;
    CcLinearLayout linearmineother;
    UserInfo userInfo;
    ScrollView srollView;
    CcCircleImageView userHead;
    ImageView userCode;
    TextView userName;
    TextView memberType;
    TextView isPay;
    TextView memberNumber;
    TextView textbnxfje;
    CcLinearLayout linearmineljxfje;
    TextView textljxfje;

    ImageView userBg;
    CcLinearLayout linearmineljjf;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine_zhcx);
        allbg = (LinearLayout) findViewById(R.id.all_bg);
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
    }

    @Override
    public void initView() {
        // The title view is set up before titleLayout.setDefault puts the title string on it.
        initTitleView(0, null);
        titleLayout.setDefault(title);
        textbnjf = (TextView) findViewById(R.id.text_bnjf);
        linearminebnjf = (CcLinearLayout) findViewById(R.id.linear_mine_bnjf);
        textkdjf = (TextView) findViewById(R.id.text_kdjf);
        linearminekdjf = (CcLinearLayout) findViewById(R.id.linear_mine_kdjf);
        textljjf = (TextView) findViewById(R.id.text_ljjf);
        linearmineljjf = (CcLinearLayout) findViewById(R.id.linear_mine_ljjf);
        textbnxfje = (TextView) findViewById(R.id.text_bnxfje);
        linearminebnxfje = (CcLinearLayout) findViewById(R.id.linear_mine_bnxfje);
        textljxfje = (TextView) findViewById(R.id.text_ljxfje);
        linearmineljxfje = (CcLinearLayout) findViewById(R.id.linear_mine_ljxfje);


        textother = (TextView) findViewById(R.id.text_other);
        linearmineother = (CcLinearLayout) findViewById(R.id.linear_mine_other);


        srollView = (ScrollView) findViewById(R.id.srollView);
        userBg = (ImageView) findViewById(R.id.userBg);

        userHead = (CcCircleImageView) findViewById(R.id.userHead);
        userCode = (ImageView) findViewById(R.id.userCode);
        userName = (TextView) findViewById(R.id.userName);
        memberType = (TextView) findViewById(R.id.memberType);
        isPay = (TextView) findViewById(R.id.isPay);
        memberNumber = (TextView) findViewById(R.id.memberNumber);


        // Called only after every findViewById above, because initByUserInfo writes into these
        // fields; calling it earlier would hit null views.
        initByUserInfo();

    }

    public void onLinearClick(View v) {


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getData() {

    }

    @Override
    public void initDefaultData(Intent intent) {
        // The cached user may be null here, which sends initByUserInfo down its network branch.
        userInfo = commomUtil.getUserInfo();
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    /**
     * Has two paths: with a user, it writes each text and image at once; without one, it asks for
     * the user by userId, and the success callback stores the result and re-enters this method,
     * which then takes the first branch.
     */
    private void initByUserInfo() {
        if (userInfo != null) {
            // Each value is joined to a unit suffix by string concatenation, so a year value of
            // 120 shows as "120分", and sales amounts end in "元".
            textbnjf.setText(userInfo.getYearCent() + "分");
            textkdjf.setText(userInfo.getValidCent() + "分");
            textljjf.setText(userInfo.getStageCent() + "分");
            textbnxfje.setText(userInfo.getUpgradeSaleMoney() + "元");
            textljxfje.setText(userInfo.getTotalSaleMoney() + "元");

            commomUtil.imageLoaderUtil.display(userInfo.getUserHead(), userHead);
            userName.setText(userInfo.getRealName());
            memberNumber.setText(userInfo.getCardCode());
            memberType.setText(userInfo.getCardTypeName());
            isPay.setText(userInfo.getConsumeState());

            // The listener is attached only on the branch where a user is known, so the code
            // screen can open only after the views are filled.
            userCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(baseContext, MineCodeActivity.class));

                }
            });



            commomUtil.imageLoaderUtil.display(userInfo.getCardImg(), userBg);

        } else {
            // no cached user yet: load it, then fill the views
            commomUtil.getUserInfoById(userId, new CommomUtil.OnFinishGetUserInfo() {
                @Override
                public void getSuccess(UserInfo success) {
                    // Assigning before the recursive call is what lets the second pass see a
                    // non-null userInfo and fill the views instead of fetching again.
                    userInfo = success;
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
