/*
 * Gives two ways to add friends: one entry opens a search screen, the other imports the phone's
 * contacts. An import passes through a confirmation dialog, a two-second click guard and a
 * READ_CONTACTS permission check. getMailList then reads every contact's numbers on a pool thread
 * into the shared jsonarray field. The main thread dismisses the progress dialog and hands the
 * array, as a JSON string, to Plus2FriendActivity. The list-screen hooks of the base class are
 * answered with no URL, no parameters, no model class and no adapter.
 */
package com.soltedor.org.myfriend;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.util.ThreadPoolUtils;
import com.soltedor.org.base.util.permission.PermissionActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMyFriendActivity extends NewBaseListActivity implements View.OnClickListener {
    LinearLayout addfriend_layout;
    LinearLayout addfriend_layout2;
    MessageDialog dialogExit;
    private ProgressDialog pd;
    /**
     * Filled on a worker thread by getMailList and read on the main thread after the loop has
     * finished; replaced with a new array at the start of each import.
     */
    public JSONArray jsonarray = new JSONArray();
    /**
     * Uptime of the last accepted import confirmation, in milliseconds; because it starts at 0,
     * the first tap passes whenever the device has been up more than two seconds.
     */
    private long lastonclickTime = 0;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_addfriend);
    }

    @Override
    public boolean getShowImageNone() {
        return false;
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public Object[] getParam() {
        return new Object[0];
    }

    @Override
    protected Class getObjClz() {
        return null;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        initTitleView(0,null);
        titleLayout.setDefault("添加好友");
        StatusBarCompat.compatByColorId(this,R.color.title_bg);
        addfriend_layout = (LinearLayout) findViewById(R.id.addfriend_layout);
        addfriend_layout2 = (LinearLayout) findViewById(R.id.addfriend_layout2);
        addfriend_layout.setOnClickListener(this);addfriend_layout2.setOnClickListener(this);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return null;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.addfriend_layout:
                startActivity(new Intent(baseContext,SearchFriendActivity.class));
                break;
            case R.id.addfriend_layout2:
                // Contacts are read only from the superPermission callback passed to
                // checkPermissions, with READ_CONTACTS as the permission requested; the left
                // button does nothing.
                MessageDialog.getIns(baseContext,dialogExit).setDialogTitle("确定导入手机通讯录么？").setDoubleBtn(new String[]{"取消","确定"}, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View v) {

                    }

                    @Override
                    public void onClickRight(View v) {
                        long time = SystemClock.uptimeMillis();//开机时间
                        // Uses uptime rather than wall-clock time, so clock changes cannot defeat
                        // the guard; taps within 2000 ms of the last accepted one are ignored,
                        // e.g. accepted at 10000, ignored at 11500, accepted again at 12500.
                        if(time-lastonclickTime>2000){
                            lastonclickTime = time;
                            checkPermissions(new PermissionActivity.CheckPermListener() {
                                @Override
                                public void superPermission() {
                                    getMailList();
                                }
                            }, "如果您不授予通讯录权限,程序将无法正常使用通讯录好友功能", new String[]{Manifest.permission.READ_CONTACTS});
                        }
                    }
                });
                break;
        }
    }

    private void getMailList() {
        // Shown on the calling thread before the work starts; the same pd field is dismissed later
        // from a posted runnable on both the success and the failure path.
        pd = ProgressDialog.show(this, "提示", "正在获取您的手机联系人,这个过程可能需要几分钟,请耐心等待");
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {//开启子线程
                try {
                    ContentResolver cr = getContentResolver();
                    Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,null, null, null, null);
                    // Resetting here keeps a second import from appending to the first import's
                    // entries.
                    jsonarray = new JSONArray();
                    while (cursor.moveToNext()) {
                        int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                        String contact = cursor.getString(nameFieldColumnIndex);//联系人姓名
                        String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // A second query per contact pulls its rows from the phone table, so a
                        // contact with three numbers adds three objects sharing one name, and a
                        // contact with no number adds none.
                        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
                        while (phone.moveToNext()){
                            String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            JSONObject jsonObj = new JSONObject();
                            try {
                                jsonObj.put("name",contact);
                                jsonObj.put("phone",phoneNumber);
                                jsonarray.put(jsonObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Each inner cursor is closed before the next contact is read; the outer
                        // cursor is closed after the loop.
                        phone.close();
                    }
                    cursor.close();
                    //切换到主线程

                    new Handler(Looper.getMainLooper()).post(new Runnable() {//主线程
                        @Override
                        public void run() {
                            // The dialog and the navigation must run on the main looper, hence the
                            // post; the array is sent in its string form under the key jsonarray.
                            pd.dismiss();
                            Intent intent = new Intent(baseContext, Plus2FriendActivity.class).putExtra("jsonarray", jsonarray.toString());
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a query error, only dismisses the dialog; no screen is
                    // opened, and entries gathered so far stay in jsonarray.
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                        }
                    });
                }
            }
        });
    }
    /*
 * 如果，某个联系人有三个号码，则这个联系人的_id一样,但DATA1，即电话号码不同。所以很多时候，看到的通讯录数量要比真正去遍历的数量多得多，其实包括了电话号码。即数量不对劲，这些都是正常的
 * */
    public void testGetAllContact() throws Throwable{
        // 在这里使用android提供的专门用来访问联系人的类,ContactsContract.Contacts
        // 访问到ContactsContract.Contacts之后，还需要对这个类访问权限，因此需要在清单文件中加入读取联系人的权限

        // 1.将整张表的总内容获取到
        // 1.1确定Uri，该Uri在android中被固定在ContactsContract.Contacts的CONTENT_URI
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        // 1.2.由于是要读取表中的所有联系人信息，所以既不需要条件也不需要条件值和存放起来的字段
        // 2.利用获取到的uri进行表的查询
        ContentResolver contentResolver = getContentResolver();
        // 查询到整个表之后，返回一个Cursor类(游标类)
        Cursor cursor = contentResolver.query(uri, null, null, null, null);// 如果不带任何过滤条件，整张表进行查询，不需要确定需要的条件和字段
        // 3.通过游标进行遍历
        // 3.1确定遍历条件，即有下一个就进去
        while (cursor.moveToNext()) {
            // 3.2拿到当个的用户id，然后通过id到另外一张表中找号码
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // 3.3拿到display_name，联系人姓名
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // 3.4.拿到对应的存放电话号码的表，需要把这个Id作为查询条件
            Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            // 3.5.对获取到的表进行遍历
            while (phones.moveToNext()) {
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("name",name);
                    jsonObj.put("phone", phoneNumber);
                    // Same traversal as getMailList, but on the calling thread and without
                    // resetting jsonarray, so repeated calls keep appending to the shared array.
                    jsonarray.put(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            phones.close();
        }
        cursor.close();
    }
}
