/*
 * Shows recommended friends under a header that offers three ways to add friends: matching phone
 * contacts, sharing an invite, or searching. Contacts are read on a background thread, packed into
 * XML items and passed to DefaultFriendListActivity as a FRIEND_PHONE list. Share data is fetched
 * from the server through ccHandler and cached in shareModel, and later taps reuse it to show the
 * PopShare popup. A refresh of type 16 shows the contacts hint again after tapping the contacts
 * entry hid it.
 */
package com.soltedor.org.friend.myfriend;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CcBaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.model.CcShareModel;
import com.soltedor.org.base.circle.util.CcViewUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.popup.PopShare;
import com.soltedor.org.friend.config.FriendConfig;
import com.soltedor.org.friend.model.FriendModel;

public class AddFriendActivity extends CcBaseListActivity<FriendModel> {

    @Override
    public String getParam() {

        // Sets the inherited url as a side effect, so the endpoint is fixed each time the request
        // body is built.
        url = "http://app.example:8080/photo/api/appFunction";
        return "<opType>getFriendRecommend</opType>" +
                "<userId>" + userId + "</userId>";
    }

    View head;
    /**
     * Hint image in the header; tapping the contacts entry hides it and refresh type 16 shows it
     * again.
     */
    ImageView phone_hint;

    @Override
    protected void initHead() {
        initTitleView(0, null);
        titleLayout.setDefault("添加好友");
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
    }

    @Override
    protected FriendModel getObj() {
        return new FriendModel();
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        // The header is added to the inner list view, so it scrolls with the recommendations.
        head = getLayoutInflater().inflate(R.layout.activity_friend_addfriend_head, null);
        phone_hint = (ImageView) initView(R.id.phone_hint, head);
        LinearLayout headBg = (LinearLayout) initView(R.id.head_bg, head);
        CcViewUtil.scaleContentView(headBg);
        listView1.getRefreshableView().addHeaderView(head);
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        adapter = new DefaultFriendListAdapter(this, commomUtil);
        return adapter;
    }

    /**
     * Click handler for the three header entries; any other id is ignored.
     */
    public void onLinearClick(View v) {
        switch (v.getId()) {
            case R.id.linear_addfriend_phone:
                // 调用系统api查询手机联系人,然后比对
                phone_hint.setVisibility(View.GONE);
                getMailList();
                break;
            case R.id.linear_addfriend_share:
                // 从服务器拿分享信息
                if (popShare == null) {
                    popShare = new PopShare(this);
                }
                // With no cached share data, a request is started and ccHandler shows the popup
                // later; shareModel is still null here, so setShareModel receives null.
                if (shareModel == null) {
                    Dialog dialog = commomUtil.showLoadDialog();
                    ccHandler.setDialog(dialog);
                    String param = "<opType>getShareFriend</opType>";
                    baseInterface.getCcObjectInfo("http://app.example:8080/photo/api/appFunction", param, new CcShareModel(), ccHandler);
                    popShare.setShareModel(shareModel);
                } else {
                    popShare.show(v);
                }
                break;
            case R.id.linear_addfriend_lookfor:
                Intent intentLook = new Intent(this, SearchFriendActivity.class);
                startActivity(intentLook);
                break;
        }
    }

    PopShare popShare;
    CcShareModel shareModel;
    /**
     * On a null result the cache is cleared so the next tap retries; otherwise the model is cached
     * and the popup opens anchored on the share entry.
     */
    CcHandler ccHandler = new CcHandler() {
        @Override
        public void hasNoNet() {

        }

        @Override
        public void dealMessage(Message msg) {
            if (msg.obj == null) {
                shareModel = null;
                showToast("分享信息获取失败,请重试");
            } else {
                shareModel = (CcShareModel) msg.obj;
                popShare.setShareModel(shareModel);
                popShare.show(initView(R.id.linear_addfriend_share));
            }
        }
    };

    private ProgressDialog pd;

    private void getMailList() {
        // The dialog is shown on the calling thread, and the worker thread started below dismisses
        // it.
        pd = ProgressDialog.show(this, "提示", "正在获取您的手机联系人,这个过程可能需要几分钟,请耐心等待");
        //耗时的方法
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits one second before reading; an interrupt is printed and the read goes
                    // on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                StringBuilder sb = new StringBuilder();
                sb.append("");
                ContentResolver cr = getContentResolver();//获取联系人的ContentResolver

                //取得电话本中开始一项的光标
                Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                // For each contact, its phone numbers are queried by contact id and one item is
                // appended per number, so a contact with two numbers gives two items with the same
                // name.
                while (cursor.moveToNext()) {
                    //取得联系人姓名
                    int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    String contact = cursor.getString(nameFieldColumnIndex);
                    String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    //取得电话号码
                    Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
                    while (phone.moveToNext()) {
                        String PhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        sb.append("<item>");
                        sb.append("<name>" + escapeXml(contact) + "</name>");
                        sb.append("<phone>" + escapeXml(PhoneNumber) + "</phone>");
                        sb.append("</item>");
                    }
                    phone.close();
                }
                cursor.close();
                // Both cursors are closed before the dialog is dismissed and the list screen
                // started with the collected XML; if no contact has a number, the string is empty.
                pd.dismiss();
                //将获取到的联系人姓名和电话号码传过去
                Intent intent = new Intent(AddFriendActivity.this, DefaultFriendListActivity.class);
                intent.putExtra("type", FriendConfig.FRIEND_PHONE);
                intent.putExtra("photoBook", sb.toString());
                startActivity(intent);
            }
        }).start();
    }

    // 转义 XML 特殊字符,避免联系人信息破坏请求报文
    private static String escapeXml(String text) {
        // A null value passes through, and the caller's concatenation then appends "null". & is
        // replaced first so the entities added after it are not escaped twice. "A&B <x>" becomes
        // "A&amp;B &lt;x&gt;".
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        registerRefreshReceivers();
    }

    @Override
    protected void getRefresh(int refreshType) {
        super.getRefresh(refreshType);
        // 16 is the refresh type that brings back the contacts hint; other types only run the base
        // refresh.
        if (refreshType == 16) {
            phone_hint.setVisibility(View.VISIBLE);
        }
    }
}
