package com.soltedor.org.base.commom;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.soltedor.org.BaseInterface;
import com.soltedor.org.BaseInterfaceImpl;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.activity.CirCleApplication;
import com.soltedor.org.base.circle.app.CcActivityStack;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.model.CcShareModel;
import com.soltedor.org.base.circle.util.CcAppUtil;
import com.soltedor.org.base.circle.util.CcImageLoaderUtil;
import com.soltedor.org.base.circle.util.CcPreferenceUtil;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.dialog.LoadDialog;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.event.EventDetailsActivity;
import com.soltedor.org.event.EventDetailsWebActivity;
import com.soltedor.org.event.model.EventModel;
import com.soltedor.org.event.shake.ShakeBleActivity;
import com.soltedor.org.event.turntable.TurnTableWebActivity;
import com.soltedor.org.friend.myfriend.personinfo.FriendDetailActivity;
import com.soltedor.org.login.MainLoginActivity;
import com.soltedor.org.main.MainActivity;
import com.soltedor.org.main.model.BannerModel;
import com.soltedor.org.main.model.MainType;
import com.soltedor.org.myfriend.FriendInformationActivity;
import com.soltedor.org.photowall.model.TicketModel;
import com.soltedor.org.stopcar.model.ParkPayModel;
import com.soltedor.org.walk.StepModel;
import com.soltedor.org.web.CcWebActivity;
import com.soltedor.org.web.NoShareWebActivity;
import com.soltedor.org.web.ShareWebActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共工具类 (singleton): the signed-in member, stored values, toasts and dialogs, navigation and
 * the small requests many screens share.
 * <p>
 * Stored values live in the SharedPreferences file AppConfig.SHAREPREFERENCES. The member is kept
 * there too, as JSON of UserInfo's fields under the key "userInfo", so it survives a restart.
 * A member is signed in while the stored "cardCode" or "userId" is not empty (login writes them,
 * logout in MineMoreActivity clears them).
 */
public class CommomUtil {

    private static final String KEY_USER_INFO = "userInfo";

    private static final String URL_MEMBER_INFO = "http://wechat.mall.example:8080/mall/api/member/getMemberInfo";
    private static final String URL_MAIN_ITEM = "http://wechat.mall.example:8080/app/api/main/getMainItemDetail";
    private static final String URL_BANNER = "http://mall.example:8080/app/api/banner/getBannerByType";
    private static final String URL_TODAY_STEP = "http://mall.example:8080/app/api/stepCount/getTodayStepCount";
    private static final String URL_UPDATE_STEP = "http://mall.example:8080/app/api/stepCount/updateStepCount";

    private static CommomUtil instance;

    public Context context;
    public CirCleApplication app;
    public CcImageLoaderUtil imageLoaderUtil;
    public int screenWidth;
    public int screenHeight;
    public BaseInterface baseInterface = new BaseInterfaceImpl();
    public IWXAPI wxapi;

    /**
     * 名片选中的照片 (id -> id / url)
     */
    public Map<String, String> conditionPhotoIds = new HashMap<>();
    public Map<String, String> conditionPhotoUrls = new HashMap<>();

    /**
     * 照片墙标签, filled by getAllTitleLable
     */
    public List<TicketModel> listForPhotoWallType = new ArrayList<>();

    private UserInfo userInfo;

    private CommomUtil() {
        app = CirCleApplication.getIns();
        context = app;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        imageLoaderUtil = CcImageLoaderUtil.getIns(context);
    }

    /**
     * One instance per Application (a new Application, as under test, gets a fresh one).
     */
    public static synchronized CommomUtil getIns() {
        if (instance == null || instance.app != CirCleApplication.getIns()) {
            instance = new CommomUtil();
        }
        return instance;
    }

    public static CommomUtil getIns(Context c) {
        return getIns();
    }

    /*----------------------------------------- 提示与对话框 -----------------------------------------*/

    public void showToast(String msg) {
        if (CcStringUtil.checkNotEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a new loading dialog on the current screen; null when no screen is open.
     */
    public Dialog showLoadDialog() {
        Activity activity = CcActivityStack.create().currentActivity();
        // A screen that finished right after sending its result (ImagePopActivity) is still on
        // the stack until destroyed: the dialog goes on the screen below it.
        if (activity != null && activity.isFinishing()) {
            activity = CcActivityStack.create().beforeActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        LoadDialog dialog = new LoadDialog(activity);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the given dialog again, or a new one when it is null.
     */
    public Dialog showLoadDialog(Dialog existing) {
        if (existing == null) {
            return showLoadDialog();
        }
        if (!existing.isShowing()) {
            existing.show();
        }
        return existing;
    }

    public void showWarnMsg(String title, String msg, String btnText, MessageDialog.OnSingleBtnClick listener) {
        showWarnMsg(title, msg, btnText, listener, 0);
    }

    /**
     * A one-button message dialog on the current screen; an empty btnText keeps the default text.
     * type is not used for the look.
     */
    public void showWarnMsg(String title, String msg, String btnText, MessageDialog.OnSingleBtnClick listener, int type) {
        Activity activity = CcActivityStack.create().currentActivity();
        if (activity == null) {
            showToast(msg);
            return;
        }
        MessageDialog.getIns(activity, null).setDialogTitle(title).setDialogMsg(msg)
                .setSingleBtn(CcStringUtil.checkNotEmpty(btnText) ? btnText : null, null, listener);
    }

    public void setVisibleViews(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Height of all rows and dividers of the list, measured at the list's width.
     */
    public int getListViewHeightBasedOnChildren(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int width = lv.getWidth() > 0 ? lv.getWidth() : screenWidth;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, lv);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        return height + lv.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }

    /**
     * Makes a list inside a scroll view as tall as all its rows.
     */
    public void setListViewHeightBasedOnChildren(ListView lv) {
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = getListViewHeightBasedOnChildren(lv);
        lv.setLayoutParams(params);
    }

    /**
     * The pull labels are the view's own (下拉刷新 / 正在加载); nothing else is set here.
     */
    public void initIndicatorPullToRefresh(PullToRefreshBase<?> v) {
    }

    /**
     * 复制文字到剪贴板
     */
    public void clone(String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            showToast("已复制");
        }
    }

    /**
     * 分 -> 元, two decimals ("1250" gives "12.50"); text that is no number gives "0.00".
     */
    public String changeToMoney(String amount) {
        try {
            return new BigDecimal(amount.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    public void sendBr(Intent i) {
        context.sendBroadcast(i);
    }

    /*----------------------------------------- 存储与会员 -----------------------------------------*/

    /**
     * Missing keys read as "".
     */
    public String getDefaultValue(String key) {
        return CcPreferenceUtil.readString(context, AppConfig.SHAREPREFERENCES, key);
    }

    public void setDefaultValue(String key, String value) {
        CcPreferenceUtil.write(context, AppConfig.SHAREPREFERENCES, key, value == null ? "" : value);
    }

    public boolean checkIsLogin() {
        return CcStringUtil.checkNotEmpty(getDefaultValue("cardCode"))
                || CcStringUtil.checkNotEmpty(getDefaultValue("userId"));
    }

    /**
     * goLogin true opens the login screen when nobody is signed in.
     */
    public boolean checkIsLogin(boolean goLogin) {
        boolean login = checkIsLogin();
        if (!login && goLogin) {
            goUserLoginUI(false);
        }
        return login;
    }

    /**
     * Opens the login screen when nobody is signed in.
     */
    public boolean checkIsLoginGoLogin() {
        return checkIsLogin(true);
    }

    /**
     * The signed-in member, never null: an empty UserInfo when nobody is signed in.
     */
    public UserInfo getUserInfo() {
        if (!checkIsLogin()) {
            return new UserInfo();
        }
        if (userInfo == null) {
            userInfo = readUserInfo();
        }
        return userInfo;
    }

    /**
     * Stores the member (null clears it).
     */
    public void setUserInfo(UserInfo u) {
        userInfo = u;
        setDefaultValue(KEY_USER_INFO, u == null ? "" : userInfoToJson(u).toString());
    }

    /**
     * One field of the member by its name; "" when unset or unknown.
     */
    public String getUserInfoValue(String fieldName) {
        try {
            Field field = UserInfo.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(getUserInfo());
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Changes one field of the stored member by its name.
     */
    public void setUserInfoValue(String fieldName, String value) {
        UserInfo u = getUserInfo();
        try {
            Field field = UserInfo.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(u, value);
        } catch (Exception e) {
            return;
        }
        setUserInfo(u);
    }

    private static List<Field> userInfoFields() {
        List<Field> fields = new ArrayList<>();
        for (Field field : UserInfo.class.getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static JSONObject userInfoToJson(UserInfo u) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : userInfoFields()) {
                Object value = field.get(u);
                if (value != null) {
                    json.put(field.getName(), value);
                }
            }
        } catch (Exception e) {
            // fields are plain Strings: nothing to fail
        }
        return json;
    }

    private UserInfo readUserInfo() {
        UserInfo u = new UserInfo();
        String text = getDefaultValue(KEY_USER_INFO);
        if (!CcStringUtil.checkNotEmpty(text)) {
            return u;
        }
        try {
            JSONObject json = new JSONObject(text);
            for (Field field : userInfoFields()) {
                if (json.has(field.getName())) {
                    field.set(u, json.getString(field.getName()));
                }
            }
        } catch (Exception e) {
            // a damaged entry reads as an empty member
        }
        return u;
    }

    /**
     * Reloads the signed-in member from the server and stores it.
     */
    public void getMineUserInfo() {
        if (!checkIsLogin()) {
            return;
        }
        new HttpUtils().setUrl(URL_MEMBER_INFO)
                .setParams("pType", 0, "pValue", getUserInfoValue("cardCode"))
                .setMode(HttpUtils.Mode.List).setClass(UserInfo.class)
                .post(new HttpHandler() {
                    @Override
                    public void dealMessage(Message msg) {
                        List<UserInfo> list = getList(msg);
                        if (list != null && list.size() > 0) {
                            setUserInfo(list.get(0));
                        }
                    }

                    @Override
                    public void hasNoData() {
                    }

                    @Override
                    public void hasError() {
                    }
                }.setIsShowError(false));
    }

    /**
     * Looks a member up by member id (pType 2).
     */
    public void getUserInfoById(String userId, final OnFinishGetUserInfo cb, boolean showDialog) {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void dealMessage(Message msg) {
                List<UserInfo> list = getList(msg);
                if (list != null && list.size() > 0) {
                    cb.getSuccess(list.get(0));
                } else {
                    cb.getFail(getResCode());
                }
            }

            @Override
            public void hasNoData() {
                cb.getFail(getResCode());
            }

            @Override
            public void hasError() {
                cb.getFail(getResCode());
            }
        };
        if (showDialog) {
            handler.setDialog(showLoadDialog());
        }
        new HttpUtils().setUrl(URL_MEMBER_INFO)
                .setParams("pType", 2, "pValue", userId)
                .setMode(HttpUtils.Mode.List).setClass(UserInfo.class)
                .post(handler);
    }

    public interface OnFinishGetUserInfo {
        void getSuccess(UserInfo u);

        void getFail(int error);

        void getNoNet();
    }

    /**
     * 异地登录: signs the member out, closes every screen and opens the login screen.
     */
    public void exitAPPByOtherUser(Object reason) {
        setDefaultValue("loginType", "");
        setDefaultValue("userId", "");
        setDefaultValue("cardCode", "");
        setUserInfo(null);
        showToast("您的账号已在其他设备登录,请重新登录");
        // Every open screen closes on this broadcast; the login screen opened below stays.
        sendBr(new Intent(BaseActivity.ACTION_EXIT).putExtra("time", SystemClock.elapsedRealtime()));
        goUserLoginUI(false);
    }

    /*----------------------------------------- 界面跳转 -----------------------------------------*/

    /**
     * Starts from the current screen, or from the application as a new task when none is open.
     */
    private void startUI(Context c, Intent intent) {
        if (!(c instanceof Activity)) {
            c = CcActivityStack.create().currentActivity();
        }
        if (c == null) {
            c = context;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    /**
     * 前往登录界面. finishCurrent also closes the screen that asked.
     */
    public void goUserLoginUI(boolean finishCurrent) {
        Activity current = CcActivityStack.create().currentActivity();
        startUI(current, new Intent(context, MainLoginActivity.class));
        if (finishCurrent && current != null) {
            current.finish();
        }
    }

    /**
     * 前往主界面, closing the screen that asked (the splash).
     */
    public void goMainUI() {
        Activity current = CcActivityStack.create().currentActivity();
        startUI(current, new Intent(context, MainActivity.class));
        if (current != null && !(current instanceof MainActivity)) {
            current.finish();
        }
    }

    /**
     * Intent of a full-screen view of the picture at position: the system's image viewer for
     * that URL; urls and position ride along as extras.
     */
    public Intent goHttpImageShow(String[] urls, int position, boolean canSave) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (urls != null && position >= 0 && position < urls.length && urls[position] != null) {
            intent.setDataAndType(Uri.parse(urls[position]), "image/*");
        }
        intent.putExtra("urls", urls);
        intent.putExtra("position", position);
        intent.putExtra("canSave", canSave);
        return intent;
    }

    /**
     * 旧好友模块的个人主页 (user id of the XML protocol).
     */
    public void goFriendDetail(String friendId) {
        startUI(null, new Intent(context, FriendDetailActivity.class).putExtra("friendId", friendId));
    }

    /**
     * 会员资料 (member id), for circle authors and commenters.
     */
    public void gotoFriendInfo(String memberId) {
        if (!checkIsLoginGoLogin()) {
            return;
        }
        startUI(null, new Intent(context, FriendInformationActivity.class)
                .putExtra("mId", CcStringUtil.toInt(memberId, 0)));
    }

    /**
     * A banner whose linkValue is a web address opens it in CcWebActivity, titled with the banner
     * text; other banners open nothing.
     */
    public void goByBanner2(Context c, BannerModel b) {
        if (b == null || b.getLinkValue() == null || !b.getLinkValue().trim().startsWith("http")) {
            return;
        }
        startUI(c, new Intent(context, CcWebActivity.class)
                .putExtra("title", b.getBannerText())
                .putExtra("url", b.getLinkValue().trim()));
    }

    /**
     * Opens the screen of the event's type: 1 a web promotion page (ShareWebActivity when the
     * event may be shared, else NoShareWebActivity), 2 the lucky wheel, 3 the shake; other events
     * open EventDetailsWebActivity when they have a web page, else the native detail.
     */
    public void goByEvent(Context c, EventModel e) {
        if (e == null) {
            return;
        }
        CcShareModel share = new CcShareModel();
        share.setShareState(e.getShareState());
        share.setShareTitle(e.getShareTitle());
        share.setShareDesc(e.getShareDesc());
        share.setShareImg(e.getShareImg());
        share.setShareUrl(e.getShareUrl());
        Intent intent;
        if (e.getType() == 1) {
            intent = new Intent(context, e.getShareState() == 1 ? ShareWebActivity.class : NoShareWebActivity.class)
                    .putExtra("ccShareModel", (Parcelable) share);
        } else if (e.getType() == 2) {
            intent = new Intent(context, TurnTableWebActivity.class);
        } else if (e.getType() == 3) {
            startUI(c, new Intent(context, ShakeBleActivity.class)
                    .putExtra("ccShareModel", (Parcelable) share)
                    .putExtra("time", e.getStartTime() + "——" + e.getEndTime()));
            return;
        } else if (CcStringUtil.checkNotEmpty(e.getLinkUrl())) {
            intent = new Intent(context, EventDetailsWebActivity.class);
        } else {
            startUI(c, new Intent(context, EventDetailsActivity.class).putExtra("EventModel", e));
            return;
        }
        startUI(c, intent
                .putExtra("title", e.getProName())
                .putExtra("url", e.getLinkUrl())
                .putExtra("proId", e.getProId()));
    }

    /*----------------------------------------- 公共请求 -----------------------------------------*/

    /**
     * 停车费查询 (XML opType getParkPayInfo); msg.obj is a ParkPayModel.
     */
    public void getPay(String plateNums, boolean showDialog, CcHandler h) {
        if (showDialog) {
            h.setDialog(showLoadDialog());
        }
        baseInterface.getCcObjectInfo("", "<opType>getParkPayInfo</opType><userId>" + getDefaultValue("userId")
                + "</userId><plateNum>" + plateNums + "</plateNum>", new ParkPayModel(), h);
    }

    /**
     * Asks first, then deletes like deleteItem.
     */
    public void delItemNeedAsk(final String opType, final String idName, final String id, String question, final CcHandler h) {
        ask(question, new Runnable() {
            @Override
            public void run() {
                deleteItem(opType, idName, id, h);
            }
        });
    }

    /**
     * Sends &lt;opType&gt;…&lt;/opType&gt;&lt;userId&gt;…&lt;/userId&gt;&lt;idName&gt;id&lt;/idName&gt;; msg.what is the rt code.
     */
    public void deleteItem(String opType, String idName, String id, CcHandler h) {
        h.setDialog(showLoadDialog());
        baseInterface.getCcStringResult("", "<opType>" + opType + "</opType><userId>" + getDefaultValue("userId")
                + "</userId><" + idName + ">" + id + "</" + idName + ">", h);
    }

    /**
     * 举报: asks, sends like deleteItem and toasts the outcome.
     */
    public void report(final String opType, final String idName, final String id, String question) {
        ask(question, new Runnable() {
            @Override
            public void run() {
                deleteItem(opType, idName, id, new CcHandler() {
                    @Override
                    public void hasNoNet() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        showToast(msg.what == 0 ? "举报成功" : "举报失败,请稍后重试");
                    }
                });
            }
        });
    }

    private void ask(String question, final Runnable yes) {
        Activity activity = CcActivityStack.create().currentActivity();
        if (activity == null) {
            return;
        }
        MessageDialog.getIns(activity, null).setDialogTitle(question)
                .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View v) {
                        yes.run();
                    }

                    @Override
                    public void onClickRight(View v) {
                    }
                });
    }

    /**
     * 首页楼层卡片内容 (floorCode = the card type); msg.obj is an object of type.getCls().
     */
    public void getMainItemDetail(MainType type, HttpHandler h) {
        new HttpUtils().setUrl(URL_MAIN_ITEM)
                .setParams("cardCode", getUserInfoValue("cardCode"), "floorCode", type.getType())
                .setMode(HttpUtils.Mode.Object).setClass(type.getCls())
                .post(h);
    }

    /**
     * 首页楼层广告; msg.obj is a list of BannerModel.
     */
    public void getMainBannerList(int bannerType, HttpHandler h) {
        new HttpUtils().setUrl(URL_BANNER)
                .setParams("type", bannerType)
                .setMode(HttpUtils.Mode.List).setClass(BannerModel.class)
                .post(h);
    }

    /**
     * 今日步数; msg.obj is the count (Flag reply).
     */
    public void getTodayStep(HttpHandler h) {
        new HttpUtils().setUrl(URL_TODAY_STEP)
                .setParams("cardCode", getUserInfoValue("cardCode"))
                .setMode(HttpUtils.Mode.Flag)
                .post(h);
    }

    /**
     * Adds steps to today's count; msg.obj is a StepModel with the server's total for today.
     */
    public void updateTodayStep(int steps, HttpHandler h) {
        new HttpUtils().setUrl(URL_UPDATE_STEP)
                .setParams("cardCode", getUserInfoValue("cardCode"), "step", steps)
                .setMode(HttpUtils.Mode.Object).setClass(StepModel.class)
                .post(h);
    }

    /**
     * 照片墙全部标签 (XML opType getAllTitleLable) into listForPhotoWallType, then messages done.
     */
    public void getAllTitleLable(final Handler done) {
        baseInterface.getCcObjectList("", "<opType>getAllTitleLable</opType><userId>" + getDefaultValue("userId")
                + "</userId><page>1</page><size>100</size>", new TicketModel(), new CcHandler() {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                List<TicketModel> list = getList(msg);
                listForPhotoWallType.clear();
                if (list != null) {
                    listForPhotoWallType.addAll(list);
                }
            }

            @Override
            public void finalMessage(Message msg) {
                super.finalMessage(msg);
                if (done != null) {
                    done.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Registers the WeChat API; false (with a toast) when WeChat is not installed.
     */
    public boolean setWxApi(Context c) {
        if (!CcAppUtil.isApkInstalled(c, "com.tencent.mm")) {
            showToast("请先安装微信");
            return false;
        }
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(context, AppConfig.WX_APP_ID);
            wxapi.registerApp(AppConfig.WX_APP_ID);
        }
        return true;
    }
}
