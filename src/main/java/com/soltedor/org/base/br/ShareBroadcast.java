package com.soltedor.org.base.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.model.CcShareModel;
import com.soltedor.org.base.circle.view.popup.PopShare;
import com.soltedor.org.base.commom.CommomUtil;

/**
 * Carries out a share asked for with the broadcast "share": extra shareId names the item,
 * shareCode the target (0 WeChat, 1 Moments, 2 QQ, 3 Qzone, 4 Weibo; -1 none).
 * type 0 shares a photo wall (its share page comes from opType getSharePhotoWallUrl).
 * Registered by an activity, whose context the share pop-up uses.
 */
public class ShareBroadcast extends BroadcastReceiver {

    private final int type;

    public ShareBroadcast(int type) {
        this.type = type;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final int shareCode = intent.getIntExtra("shareCode", -1);
        String shareId = intent.getStringExtra("shareId");
        if (shareCode < 0 || shareId == null || type != 0) {
            return;
        }
        String param = "<opType>getSharePhotoWallUrl</opType><photoWallId>" + shareId + "</photoWallId>";
        CommomUtil.getIns().baseInterface.getCcObjectInfo("", param, new CcShareModel(), new CcHandler() {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                if (msg.what != 0 || !(msg.obj instanceof CcShareModel)) {
                    CommomUtil.getIns().showToast("分享失败");
                    return;
                }
                PopShare popShare = new PopShare(context);
                popShare.setShareModel((CcShareModel) msg.obj);
                switch (shareCode) {
                    case 0:
                        popShare.shareToWeChat();
                        break;
                    case 1:
                        popShare.shareToWeChatCircle();
                        break;
                    case 2:
                        popShare.shareToQQ();
                        break;
                    case 3:
                        popShare.shareToQzone();
                        break;
                    case 4:
                        popShare.shareToWeibo();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
