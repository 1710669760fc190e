/*
 * Dialog that inflates its layout once in onCreate and refills the bar code, QR code and card
 * number from CommomUtil's current member on every show. Because of this, the same instance
 * reflects a later login without being rebuilt.
 */
package com.soltedor.org.main.codedialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcImageLoaderUtil;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.model.UserInfo;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 会员卡付款码弹框: 放大显示当前会员的条形码、卡号和二维码, 点任意处关闭.
 * 每次 show 都按当前登录的会员重新显示
 */
public class Codedialog extends Dialog {
    private final Activity activity;
    private ImageView barCode;
    private ImageView qrCode;
    private TextView cardCode;

    public Codedialog(Activity activity) {
        super(activity, R.style.dialog_sign);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent; AutoUtils.autoSize then scales it before it becomes the
        // content view.
        View view = LayoutInflater.from(activity).inflate(R.layout.account_code_dialog, null);
        AutoUtils.autoSize(view);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        barCode = (ImageView) view.findViewById(R.id.code_dialog_bar);
        qrCode = (ImageView) view.findViewById(R.id.code_dialog_qr);
        cardCode = (TextView) view.findViewById(R.id.code_dialog_card);
        // A tap on the content itself also closes the dialog, in addition to touches outside it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // 第一次 show 时才执行 onCreate, 控件在这之后才有
        super.show();
        // Read at show time rather than at construction, so a member set after the dialog was
        // built is the one shown.
        UserInfo userInfo = CommomUtil.getIns().getUserInfo();
        CcImageLoaderUtil imageLoader = CcImageLoaderUtil.getIns(activity);
        // Both images load through the shared loader, with the placeholder shown until they
        // arrive.
        imageLoader.display(userInfo.getBarCode(), barCode, R.drawable.placeholder_image);
        imageLoader.display(userInfo.getQrCode(), qrCode, R.drawable.placeholder_image);
        cardCode.setText(userInfo.getCardCode());
    }
}
