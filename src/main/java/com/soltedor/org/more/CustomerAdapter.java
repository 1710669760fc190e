/*
 * Binds each contact's avatar, name and phone text to a list row and dials when the row is tapped.
 * If the phone field holds several comma-separated numbers, a wheel dialog first lets the user
 * pick one; a single number is dialed directly.
 */
package com.soltedor.org.more;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.dialog.WheelDialog;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;

import java.util.List;

public class CustomerAdapter extends SuperAdapter<CustomerModel> {

    /**
     * Created on the first multi-number tap and reused afterwards, with its items and callback
     * replaced on each use.
     */
    WheelDialog wheelDialog = null;

    public CustomerAdapter(Context context, List<CustomerModel> items) {
        super(context, items, R.layout.item_customer);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final CustomerModel item) {

        helper.setImageByUrl(R.id.hlw_customer_item_head, item.getHead(), R.mipmap.handimage);
        helper.setText(R.id.hlw_customer_item_name, item.getName());
        helper.setText(R.id.hlw_customer_item_phone, item.getTel());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(item.getTel());
            }
        });
    }

    // 多个号码时先让用户选择，单个号码直接拨打
    private void callPhone(String phone) {
        // Splitting "111,222" gives two entries and opens the chooser. A value with no comma, even
        // an empty string, gives one entry and is dialed as it stands.
        String[] phones = phone.split(",");
        if (phones.length > 1) {
            if (wheelDialog == null) {
                wheelDialog = WheelDialog.getIns(getContext())
                        .setDialogTitle("拨打商家电话");
            }
            wheelDialog.setTextWheel(phones);
            wheelDialog.show();
            // The callback is set on every multi-number tap, so the chosen entry goes straight to
            // callPhone2.
            wheelDialog.setOnChooseCallBack(new WheelDialog.OnChooseCallBack() {
                @Override
                public void onResult(String result) {
                    callPhone2(result);
                }
            });
        } else if (phones.length == 1) {
            callPhone2(phone);
        }
    }

    private void callPhone2(String phone) {
        // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE runtime
        // permission. When it is not granted, this only shows a toast telling the user to enable
        // it in settings; it does not request the permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            CommomUtil.getIns().showToast("请先在设置中打开呼叫权限");
        } else {
            getContext().startActivity(intent);
        }
    }

}
