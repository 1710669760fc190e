package com.soltedor.org.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltedor.org.BaseInterface;
import com.soltedor.org.BaseInterfaceImpl;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcActivityStack;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.CcImageLoaderUtil;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.tedpermission.PermissionListener;
import com.soltedor.org.base.circle.view.title.CcTitleLayout;
import com.soltedor.org.base.commom.CommomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类.
 * onCreate fills the fields below, then runs initDefaultData(getIntent()), setRootView(),
 * finds titleLayout, then runs initView(), getData(), registerReceivers() and doAction(), in that
 * order.
 * <p>
 * It extends FragmentActivity rather than AppCompatActivity: AppCompatActivity 25.3.1 narrows
 * findViewById to View, while subclasses (and Kotlin's findViewById&lt;T&gt;) use the generic
 * form of the platform Activity.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Broadcast that closes every screen opened before it was sent (remote logout).
     */
    public static final String ACTION_EXIT = "exitApp";
    /**
     * Broadcast handed to getRefresh with its int extra "refreshType" (see registerRefreshReceivers).
     */
    public static final String ACTION_REFRESH = "refreshUI";

    private static final int REQUEST_PERMISSION = 1001;

    protected Context baseContext;
    protected CommomUtil commomUtil;
    protected BaseInterface baseInterface;
    protected CcImageLoaderUtil imageViewUtil;
    /**
     * 会员卡号 and 用户id of the signed-in member ("" when signed out)
     */
    protected String cardCode;
    protected String userId;
    protected int screenWidth;
    protected FragmentManager manager;

    /**
     * 标题栏, found once the root view is set; initTitleView shows it
     */
    protected CcTitleLayout titleLayout;

    /**
     * Older title bar set up by initHead_default / initHead_image / initHead_button.
     */
    protected TextView titleText;
    protected Button title_right_button;
    protected ImageView title_right_image;

    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private long createdAt;

    private PermissionListener permissionListener;
    private String permissionDeniedMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdAt = SystemClock.elapsedRealtime();
        CcActivityStack.create().push(this);
        baseContext = this;
        commomUtil = CommomUtil.getIns();
        baseInterface = new BaseInterfaceImpl();
        imageViewUtil = CcImageLoaderUtil.getIns(this);
        screenWidth = commomUtil.screenWidth;
        manager = getSupportFragmentManager();
        cardCode = commomUtil.getUserInfoValue("cardCode");
        userId = commomUtil.getDefaultValue("userId");
        initDefaultDatas(getIntent());
        initDefaultData(getIntent());
        setRootView();
        titleLayout = (CcTitleLayout) findViewById(R.id.titleLayout);
        initView();
        getData();
        registerReceivers();
        doAction();
    }

    /**
     * Reads the intent; runs first, before any view exists.
     */
    public abstract void initDefaultData(Intent intent);

    /**
     * Calls setContentView.
     */
    public abstract void setRootView();

    public abstract void initView();

    public abstract void getData();

    /**
     * Runs just before initDefaultData, for base classes that read the intent themselves.
     */
    public void initDefaultDatas(Intent intent) {
    }

    /**
     * Registers the common receivers; subclasses add theirs after calling super.
     */
    public void registerReceivers() {
        addReceivers(ACTION_EXIT, new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                // Screens opened after the broadcast was sent (the login screen) stay open.
                if (intent.getLongExtra("time", Long.MAX_VALUE) >= createdAt) {
                    finish();
                }
            }
        });
    }

    /**
     * Runs last in onCreate.
     */
    public void doAction() {
    }

    /**
     * Registers receiver for action; every receiver is unregistered in onDestroy.
     */
    public void addReceivers(String action, BroadcastReceiver receiver) {
        registerReceiver(receiver, new IntentFilter(action));
        receivers.add(receiver);
    }

    /**
     * Listens for ACTION_REFRESH and hands its "refreshType" to getRefresh.
     */
    protected void registerRefreshReceivers() {
        addReceivers(ACTION_REFRESH, new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                getRefresh(intent.getIntExtra("refreshType", 0));
            }
        });
    }

    protected void getRefresh(int refreshType) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onMyRestart();
    }

    /**
     * Runs when the screen comes back to the front; subclasses reload here.
     */
    protected void onMyRestart() {
        cardCode = commomUtil.getUserInfoValue("cardCode");
        userId = commomUtil.getDefaultValue("userId");
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : receivers) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
        }
        receivers.clear();
        CcActivityStack.create().pop(this);
        super.onDestroy();
    }

    /*----------------------------------------- 标题栏 -----------------------------------------*/

    /**
     * Finds the title bar (R.id.titleLayout) of the layout.
     */
    public void initTitleView() {
        titleLayout = (CcTitleLayout) findViewById(R.id.titleLayout);
        // List layouts keep the bar hidden for screens that want no title.
        if (titleLayout != null) titleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * backgroundRes 0 keeps the default background; a null backClick keeps finishing the screen.
     */
    public void initTitleView(int backgroundRes, View.OnClickListener backClick) {
        initTitleView();
        if (titleLayout == null) {
            return;
        }
        if (backgroundRes != 0) {
            titleLayout.setBackground(backgroundRes);
        }
        if (backClick != null) {
            titleLayout.initLeftImageView(0, backClick);
        }
    }

    /**
     * Title text and back arrow only.
     */
    protected void initHead_default(Activity a) {
        initTitleView();
        titleLayout.setDefault();
        titleText = titleLayout.title_text;
    }

    /**
     * Title with an image button on the right (title_right_image).
     */
    protected void initHead_image(Activity a) {
        initHead_default(a);
        titleLayout.initRightImageView1(0, null);
        title_right_image = titleLayout.title_right_imageView1;
    }

    /**
     * Title with a text button on the right (title_right_button).
     */
    protected void initHead_button(Activity a) {
        initHead_default(a);
        titleLayout.initRightButton1("", 0, null);
        title_right_button = titleLayout.title_right_button1;
    }

    /*----------------------------------------- 视图与提示 -----------------------------------------*/

    @SuppressWarnings("unchecked")
    public <T extends View> T initView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T initView(int id, View parent) {
        return (T) parent.findViewById(id);
    }

    public void showToast(String msg) {
        if (CcStringUtil.checkNotEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLongToast(String msg) {
        if (CcStringUtil.checkNotEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /*----------------------------------------- 权限 -----------------------------------------*/

    /**
     * Requests the permissions not yet granted. The listener hears onPermissionGranted when all
     * are granted (at once if they already are), otherwise deniedMessage is shown and
     * onPermissionDenied gets the denied ones.
     */
    public void checkPermission(PermissionListener listener, String deniedMessage, String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        permissionListener = listener;
        permissionDeniedMessage = deniedMessage;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || permissionListener == null) {
            return;
        }
        PermissionListener listener = permissionListener;
        permissionListener = null;
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty() && grantResults.length > 0) {
            listener.onPermissionGranted();
        } else {
            showLongToast(permissionDeniedMessage);
            listener.onPermissionDenied(denied);
        }
    }
}
