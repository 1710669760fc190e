/*
 * Shows the user's membership card: grade background, barcode, QR code, avatar, grade name,
 * nickname and card number, all taken from the UserInfo that commomUtil returns. initView finds
 * the views and builds the dialog, initDefaultData fills userInfo, and getData reads both, so
 * userInfo must be set before getData runs. A title-bar button opens a benefits web page in
 * CcWebActivity, and the card button shows Codedialog. Tapping the barcode or QR image passes that
 * single value to goHttpImageShow and starts the returned intent.
 */
package com.soltedor.org.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.main.codedialog.Codedialog;
import com.soltedor.org.web.CcWebActivity;

public class MineCodeActivity extends BaseActivity {
    ImageView carcould_buton, couponImg1, couponImg2,cardBg;
    RelativeLayout allbg, userHeadRel;
    CcCircleImageView userHead;
    TextView userCard, userName, userCode;
    Codedialog dialogs;
    UserInfo userInfo;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine_code);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("我的会员卡");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        // Passes title and url extras to CcWebActivity for the benefits page.
        titleLayout.initRightButton1("会员权益", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, CcWebActivity.class).putExtra("title", "会员权益").putExtra("url", "http://shop.example/pages/quanyi.html"));
            }
        });
        StatusBarCompat.compatTitleNoFitsSystemWindows(this, titleLayout);
        cardBg = (ImageView) findViewById(R.id.cardBg);
        userHead = (CcCircleImageView) findViewById(R.id.userHead);
        userHeadRel = (RelativeLayout) findViewById(R.id.userHeadRel);
        userName = (TextView) findViewById(R.id.userName);
        userCode = (TextView) findViewById(R.id.userCode);
        userCard = (TextView) findViewById(R.id.userCard);
        couponImg1 = (ImageView) findViewById(R.id.couponImg1);
        couponImg2 = (ImageView) findViewById(R.id.couponImg2);
        allbg = (RelativeLayout) findViewById(R.id.all_bg);
        // The dialog is built once here and reused on every card-button click.
        dialogs = new Codedialog(MineCodeActivity.this);
        carcould_buton = (ImageView) findViewById(R.id.carcould_buton);
        carcould_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogs.show();
            }
        });
    }

    @Override
    public void initDefaultData(Intent intent) {
        // getData reads every displayed field from this object without a null check, so it must be
        // non-null by then.
        userInfo = commomUtil.getUserInfo();
    }

    @Override
    public void getData() {
        // 显示会员卡背景
        imageViewUtil.display( userInfo.getGradeCardImg(), cardBg);
        imageViewUtil.display( userInfo.getBarCode(), couponImg1);
        imageViewUtil.display( userInfo.getQrCode(), couponImg2);
        imageViewUtil.display( userInfo.getHeadImg(), userHead, R.mipmap.handimage);

        userCard.setText(userInfo.getGradeName());
        userName.setText(userInfo.getNickname());
        userCode.setText("会员卡号　" + userInfo.getCardCode());
        couponImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the single barcode value in a one-element array with start index 0.
                startActivity(commomUtil.goHttpImageShow(new String[]{userInfo.getBarCode()},
                        0, false));
            }
        });
        couponImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the barcode handler, but for the QR code value.
                startActivity(commomUtil.goHttpImageShow(new String[]{userInfo.getQrCode()},
                        0, false));
            }
        });
    }

    /**
     * Overrides the base hook with an empty body and does not call super, so this screen registers
     * no receivers.
     */
    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }
}
