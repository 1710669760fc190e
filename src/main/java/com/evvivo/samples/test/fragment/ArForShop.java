/*
 * Shows nearby shops as points in an AR view, driven by beacon positions that arrive through
 * uploadLocal. When the view is shown, a background runnable waits for a first position, queries
 * nearby stores from the database, and turns up to maxModelNum of them into a JSON array for the
 * view's JavaScript. A one-second Timer then posts to handlerPoi, which reloads only when the
 * current position object differs from the last one used. Navigation starts when startNav finds
 * the tapped store id in listBlueInfo; main-thread Handlers switch the navigation views and show
 * throttled toasts. searchBr moves the activity into search mode, which the default poll checks
 * before loading.
 */
package com.evvivo.samples.test.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.soltedor.org.base.activity.CirCleApplication;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.util.ThreadPoolUtils;
import com.soltedor.org.base.util.XLogUtil;
import com.evvivo.samples.test.DBCaseManager;
import com.evvivo.samples.test.TestArActivity;
import com.evvivo.samples.test.model.BeaconModel;
import com.evvivo.samples.test.model.StoreModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArForShop implements ArMethod {
    /**
     * ar商铺
     */
    static final String TAG = "AR_TestArActivity_data_BOOK";
    static final String TAG_LOCALTION = "AR_TestArActivity_LOCALTION_BOOK";
    static final String TAG_SEARCH = "AR_TestArActivity_search_BOOK";
    /**
     * Host activity whose JavaScript bridge, views and flags (isPause, arType, rato and the object
     * used as a lock) this class reads and writes.
     */
    TestArActivity arMainActivity;

    /**
     * Gates every load and every timer tick. show sets it and hide clears it.
     */
    public boolean isShow = false;
    /**
     * True from startNavListener until overNavListener or showEndDialog runs; getBookPoi follows
     * the navigation target only while it is set.
     */
    public boolean isNav = false;
    String[] minors = new String[]{};
    /**
     * 当前位置附近的商铺
     */
    List<StoreModel> listBlueInfo = new ArrayList<>();

    /**
     * showLoadDialog is given the previous instance and its result replaces it. dialogLoad is
     * closed by handlerDisMissDialog or handlerPoiNull; dialogSearch is closed by the search
     * handlers.
     */
    Dialog dialogLoad, dialogSearch;
    /**
     * 最长等待时间，当获取点位失败后，每秒重新获取并等待该时长
     */
    int maxSecond = 30;
    /**
     * 点位最大加载数
     */
    int maxModelNum = 30;
    /**
     * 当前及上一次的定位信息
     */
    BeaconModel currAddrModel, lastAddrModel;
    /**
     * NONE means default mode; restart resumes the search timer whenever this holds any other
     * value.
     */
    private SearchType searchType = SearchType.NONE;

    private Timer timers = null;
    private TimerTask task = null;
    /**
     * Each poll is first scheduled 1500 ms after start and then repeats at this period.
     */
    private long period1 = 1000;// 1秒钟轮询一次 主轮询

    private Timer timersSearch = null;
    private TimerTask taskSearch = null;
    private long period2 = 1000;// 1秒钟轮询一次 搜索轮询

    public enum SearchType {
        NONE, SHOPNAME
    }

    /**
     * initTimer must run here because stopTimer and stopSearchTimer call removeMessages on
     * handlerPoi and handlerSearch, which would otherwise be null.
     */
    public ArForShop(TestArActivity arMainActivity) {
        this.arMainActivity = arMainActivity;
        dbCaseManager = CirCleApplication.getIns().getDbManager();
        initTimer();
    }

    @Override
    public void show(Object... objects) {
        isShow = true;
        // A null lastAddrModel makes the first load treat the position as new.
        lastAddrModel = null;
        chooseTypeInfo = null;
        dialogLoad = CommomUtil.getIns().showLoadDialog(dialogLoad);
        // Clears points from an earlier session before the new load.
        arMainActivity.callJavaScript("WorldBook.distoryAllWorldBook");
        stopSearchTimer();
        // Runs the first-load path: it shows the dialog and waits for a beacon. The main timer is
        // started by that runnable, not here.
        loadPoi(true, true);
    }

    @Override
    public void hide(Object... objects) {
        isShow = false;
        destory();
    }

    @Override
    public void pause(Object... objects) {
        // Does nothing while hidden, so no timers are stopped twice.
        if (!isShow) {
            return;
        }
        stopTimer();
        stopSearchTimer();
    }

    @Override
    public void restart(Object... objects) {
        if (!isShow) {
            return;
        }
        // Resumes only the poll that matches the current mode.
        if (searchType != SearchType.NONE) {
            startSearchTimer();
        } else {
            startTimer();
        }
    }

    @Override
    public void destory(Object... objects) {
        // After this call, only show or restart brings the polling back.
        stopTimer();
        stopSearchTimer();
        currAddrModel = null;
        lastAddrModel = null;
        listBlueInfo.clear();
        isNav = false;
        chooseTypeInfo = null;
        arMainActivity.callJavaScript("WorldBook.distoryAllWorldBook");
    }

    @Override
    public void initTimer() {
        // The null checks let initTimer run more than once. A no-argument Handler binds to the
        // Looper of the calling thread, and each tick re-checks isShow and arType because a
        // message can be queued before either one changes.
        if (handlerPoi == null) {
            handlerPoi = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (isShow && arMainActivity.arType == TestArActivity.ArType.DEFAULT) {
                        // Non-first load with no dialog; it reloads only when the position object
                        // has changed.
                        loadPoi(false, false);
                    }
                }
            };
        }
        if (handlerSearch == null) {
            handlerSearch = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (isShow && arMainActivity.arType == TestArActivity.ArType.SEARCH && searchType != SearchType.NONE) {
                        queryBySearch(false);
                    }
                }
            };
        }
    }

    @Override
    public void startTimer() {
        // Schedules only when no timer is active, so repeated calls never stack timers.
        // Timer(true) runs on a daemon thread, and each tick is handed to handlerPoi so that
        // loadPoi starts from the handler's thread.
        if (timers == null && task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // The first tick creates a Message and later ticks take one from the pool.
                    // Either way, each tick sends a message it has not sent before.
                    if (msg == null) {
                        msg = new Message();
                    } else {
                        msg = Message.obtain();
                    }
                    msg.what = 0;
                    handlerPoi.sendMessage(msg);
                }
            };
            timers = new Timer(true);
            timers.schedule(task, 1500, period1);
        }
    }

    @Override
    public void stopTimer() {
        // Cancels and nulls both the task and the timer so startTimer can build a new pair.
        // removeMessages(0) then drops ticks that are already queued, all of which use what 0.
        if (task != null) {
            task.cancel();
        }
        task = null;
        if (timers != null) {
            timers.cancel(); // 退出计时器
            timers.purge();
            timers = null;
        }
        handlerPoi.removeMessages(0);
    }

    @Override
    public void startSearchTimer() {
        if (timersSearch == null && taskSearch == null) {
            taskSearch = new TimerTask() {
                @Override
                public void run() {
                    if (msgSearch == null) {
                        msgSearch = new Message();
                    } else {
                        msgSearch = Message.obtain();
                    }
                    msgSearch.what = 0;
                    handlerSearch.sendMessage(msgSearch);
                }
            };
            timersSearch = new Timer(true);
            timersSearch.schedule(taskSearch, 1500, period2);
        }
    }

    @Override
    public void stopSearchTimer() {
        if (taskSearch != null) {
            taskSearch.cancel();
        }
        taskSearch = null;
        if (timersSearch != null) {
            timersSearch.cancel(); // 退出计时器
            timersSearch.purge();
            timersSearch = null;
        }
        handlerSearch.removeMessages(0);
    }

    @Override
    public void uploadLocal(Object... objects) {
        // Returns early only when the view is hidden and the activity is paused at the same time.
        // Otherwise, a non-null BeaconModel in objects[0] is taken as the current position.
        if (!isShow && arMainActivity.isPause) {
            return;
        }
        BeaconModel model = null;
        if (objects.length > 0) {
            model = (BeaconModel) objects[0];
        }
        if (model == null) {
            return;
        }
        // 首次赋值或者用户所在楼层地址发生改变时，更新当前地址
        if (currAddrModel == null || currAddrModel != model) {
            // The comparison is by reference, so any new model object replaces the current one,
            // even one with equal fields, and the next tick then reloads.
            currAddrModel = model;
        }
    }

    Message msg;
    private Handler handlerPoi;
    private Handler handlerSearch;
    Message msgSearch;

    @Override
    public void loadPoi(Object... objs) {
        // objs[0] and objs[1] are cast to Boolean as the dialog and first-load flags, so callers
        // must pass both. The query itself runs on the thread pool, off the caller's thread.
        if (!isShow || arMainActivity.isPause || arMainActivity.arType != TestArActivity.ArType.DEFAULT) {
            return;
        }
        XLogUtil.E(TAG, "正在开始获取附近的点位...");
        PoiThreadRunnable poiThreadRunnable = new PoiThreadRunnable((Boolean) objs[0], (Boolean) objs[1]);
        ThreadPoolUtils.execute(poiThreadRunnable);
    }

    /**
     * Runs one load while holding arMainActivity.object, so loads never overlap with each other or
     * with other code that locks that object.
     */
    public class PoiThreadRunnable implements Runnable {
        boolean isShowDialog = true;
        boolean isChange = false;

        public PoiThreadRunnable() {
        }

        public PoiThreadRunnable(boolean isShowDialog, boolean isChange) {
            this.isShowDialog = isShowDialog;
            this.isChange = isChange;
        }

        @Override
        public void run() {
            synchronized (arMainActivity.object) {
                XLogUtil.E(TAG, "确定开始获取附近的点位(线程未被占用)...");
                // First load: checks for a position once a second. With maxSecond 30, sleepTime is
                // 31 after 31 sleeps, the check 31 > 30 passes, and the user gets a toast, so the
                // lock is held for about 31 seconds at most.
                if (isChange) {
                    XLogUtil.E(TAG, "第一次加载数据");
                    boolean flag = true;
                    int sleepTime = 0;// 当前已经等待的时长
                    while (flag) {
                        // 获取扫描的地址信息
                        if (currAddrModel != null) {
                            flag = false;
                            // Pins the view's own location at zero before the points are sent, on
                            // both the first load and later loads.
                            arMainActivity.architectView.setLocation(0.0, 0.0, 0);
                            setBlueToJavaScriptByMyBeacon(currAddrModel.getAreaId(), currAddrModel.getFloorNum(), currAddrModel.getP_x(), currAddrModel.getP_y(), true);
                        } else if (sleepTime > maxSecond) {// 超过最长等待时间，提示用户
                            // 提示用户当前未能获取到定位数据
                            handlerPoiNull.obtainMessage(0, 0, 0, "超过" + maxSecond + "秒未能获取到用户定位数据,请确定您在商场内并且已经打开手机蓝牙设备").sendToTarget();
                            XLogUtil.E(TAG, "超过" + maxSecond + "秒未能获取到用户定位数据,请确定您在商场内并且已经打开手机蓝牙设备");
                            flag = false;
                        } else {
                            try {
                                Thread.sleep(1000L);
                                sleepTime += 1;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The poll starts only after the first load ends, and only if the view is
                    // still shown and not paused.
                    if (isShow && !arMainActivity.isPause) {
                        startTimer();
                    }
                } else {
                    XLogUtil.E(TAG, "第N次加载数据");
                    // 用户位置发生改变时，重新加载点位
                    if (currAddrModel != null && currAddrModel != lastAddrModel) {
                        arMainActivity.architectView.setLocation(0.0, 0.0, 0);
                        setBlueToJavaScriptByMyBeacon(currAddrModel.getAreaId(), currAddrModel.getFloorNum(), currAddrModel.getP_x(), currAddrModel.getP_y(), false);
                    } else {
                        handlerDisMissDialog.obtainMessage(0).sendToTarget();
                    }
                }
            }
        }
    }

    /**
     * Queries stores for the zone, floor and x/y position. An empty result clears the view,
     * records the position so the same spot is not queried again, and shows a toast only on the
     * first load. A non-empty result replaces all points on a first load or when no previous
     * location exists (null or areaId 0); otherwise the points go to beaconLocationChanged.
     */
    protected void setBlueToJavaScriptByMyBeacon(int available_zone_id, int floor, double locationX, double locationY,
                                                 boolean isFirst) {
        // This replaces the list object. The old one is left untouched for readers still holding it.
        listBlueInfo = dbCaseManager.queryStoreByLocation(available_zone_id, floor, locationX, locationY);
        if (listBlueInfo.size() == 0) {
            XLogUtil.E(TAG, "获取附近位置点 成功" + "," + "数据库查询失败 listBlueInfo.size() = 0");
            arMainActivity.callJavaScript("WorldBook.loadPoisFromJsonData");
            lastAddrModel = currAddrModel;
            if (isFirst) {
                handlerPoiNull.obtainMessage(0, 0, 0, "未能查询到附近的商户数据").sendToTarget();
            }
        } else {
            JSONArray pois = getBookPoi(listBlueInfo, TAG);
            // Re-checked because the state can change while the thread waited for the lock or the
            // query.
            if (isShow && arMainActivity.arType == TestArActivity.ArType.DEFAULT && !arMainActivity.isPause) {// 当前AR是默认状态
                if (isFirst) {
                    arMainActivity.callJavaScript("WorldBook.loadPoisFromJsonData",
                            new String[]{pois.toString()});
                    handlerDisMissDialog.sendEmptyMessage(0);
                } else if (lastAddrModel == null || lastAddrModel.areaId == 0) {// 无上次定位时重新加载
                    arMainActivity.callJavaScript("WorldBook.loadPoisFromJsonData",
                            new String[]{pois.toString()});
                } else {
                    arMainActivity.callJavaScript("WorldBook.beaconLocationChanged",
                            new String[]{pois.toString()});
                }
                // Recorded only when the points were sent, so a skipped result is retried on the
                // next tick.
                lastAddrModel = currAddrModel;
            }
        }
        // Runs in every case, so a first load with results posts two dismiss messages.
        handlerDisMissDialog.obtainMessage(0).sendToTarget();
    }

    /**
     * Builds one JSON object per store with only string values; latitude comes from result_y and
     * longitude from result_x. During navigation, a store whose areaName matches the target
     * refreshes chooseTypeInfo and rato with the newer record and posts what 5 to update the
     * distance text.
     */
    private JSONArray getBookPoi(List<StoreModel> listBlueInfo, String TAG_P) {
        XLogUtil.E(TAG_P, "获取点成功" + "," + "数据库查询结果: listBlueInfo.size() = " + listBlueInfo.size());
        JSONArray pois = new JSONArray();
        // Caps the output: with 45 stores and maxModelNum 30, only the first 30 in list order are
        // sent.
        for (int i = 0; i < (listBlueInfo.size() > maxModelNum ? maxModelNum : listBlueInfo.size()); i++) {
            StoreModel typeInfoModel = listBlueInfo.get(i);
            HashMap<String, String> poiInformation = new HashMap<>();
            poiInformation.put("id", typeInfoModel.getAreaId() + "");
            poiInformation.put("latitude", typeInfoModel.result_y + "");
            poiInformation.put("longitude", typeInfoModel.result_x + "");
            poiInformation.put("altitude", typeInfoModel.random_height + "");
            poiInformation.put("location", "导航");
            poiInformation.put("count", "说明");
            poiInformation.put("name", typeInfoModel.areaName);
            poiInformation.put("floor", " ");
            poiInformation.put("type", typeInfoModel.areaName);
            poiInformation.put("description", "距离:" + typeInfoModel.dis + "m");
            // Matches the target by name, not by id.
            if (isShow && isNav && chooseTypeInfo != null && chooseTypeInfo.areaName.equals(typeInfoModel.areaName)) {
                // 当前导航目标所在位置
                arMainActivity.rato = typeInfoModel.rato;
                chooseTypeInfo = typeInfoModel;
                handler.obtainMessage(5).sendToTarget();
            }
            pois.put(new JSONObject(poiInformation));
        }
        return pois;
    }

    @Override
    public void openPoi(Object... objs) {
        // nothing to do
    }

    @Override
    public void retractPoi(Object... objs) {
        // 提示用户已取消选中
        handler.obtainMessage(0).sendToTarget();
    }

    /**
     * ar poi
     */
    @Override
    public void startNav(Object... objects) {
        // objects[0] must be a Uri. A missing id query parameter becomes the string "null",
        // parseInt throws, and the catch shows the error toast. The id is looked up only in the
        // most recent listBlueInfo.
        Uri invokedUri = (Uri) objects[0];
        try {
            String chooseNames = String.valueOf(invokedUri.getQueryParameter("name"));
            int areaId = Integer.parseInt(String.valueOf(invokedUri.getQueryParameter("id")));
            XLogUtil.E(TAG, "将要对点位 areaId = " + areaId + ", areaName = " + chooseNames + "的点位进行导航");
            StoreModel addrModels = null;
            for (StoreModel addrModel : listBlueInfo) {
                if (addrModel.areaId == areaId) {
                    addrModels = addrModel;
                    break;
                }
            }
            if (addrModels == null) {
                handlerShowDialog.obtainMessage(0, "商户信息错误").sendToTarget();
                return;
            }
            chooseTypeInfo = addrModels;
            // Navigation starts on the handler's thread through case 1, after chooseTypeInfo is
            // set.
            handler.obtainMessage(1).sendToTarget();
        } catch (Exception e) {
            handlerShowDialog.obtainMessage(0, "商户信息错误").sendToTarget();
            e.printStackTrace();
        }
    }

    StoreModel chooseTypeInfo;

    /**
     * Reads chooseTypeInfo.rato, so chooseTypeInfo must be set first; handler case 1 catches any
     * exception here. It hides the radar, disables screen clicks, shows the navigation surface and
     * title2, and makes the close button post what 2.
     */
    public void startNavListener(Object... objects) {
        isNav = true;
        // 隐藏雷达
        arMainActivity.callJavaScript("PoiRadar.hide");
        arMainActivity.callJavaScript("WorldBook.closeScreenClick");
        arMainActivity.rato = chooseTypeInfo.rato;
        arMainActivity._glSurfaceView.setVisibility(View.VISIBLE);
        arMainActivity.title2.setVisibility(View.VISIBLE);
        arMainActivity.title1.setVisibility(View.GONE);
        arMainActivity.btn_linear.setVisibility(View.GONE);
        // 结束导航
        arMainActivity.ar_nav_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.obtainMessage(2).sendToTarget();
            }
        });
    }

    /**
     * Reverses startNavListener, clears both navigation texts and removes the close listener.
     * btn_linear stays GONE in both states.
     */
    public void overNavListener(Object... object) {
        isNav = false;
        arMainActivity.callJavaScript("WorldBook.openScreenClick");
        chooseTypeInfo = null;
        arMainActivity.rato = 0;
        arMainActivity._glSurfaceView.setVisibility(View.GONE);
        arMainActivity.title2.setVisibility(View.GONE);
        arMainActivity.title1.setVisibility(View.VISIBLE);
        arMainActivity.btn_linear.setVisibility(View.GONE);
        arMainActivity.ar_nav_text.setText("");
        arMainActivity.ar_nav_text2.setText("");
        arMainActivity.ar_nav_close.setOnClickListener(null);
    }


    /**
     * 接收前方页面的匹配信息
     *
     * @param intent
     */
    public void searchBr(Intent intent) {
        // Intents without extras are ignored. A non-empty typeName enters search mode and runs
        // searchPoi; an empty one returns to default mode with the placeholder text.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            arMainActivity.arType = TestArActivity.ArType.SEARCH;
            // 用户输入的搜索关键字
            String searchShopNames = bundle.getString("typeName", "");
            if (CcStringUtil.checkNotEmpty(searchShopNames)) {
                searchShopName = searchShopNames;
                searchType = SearchType.SHOPNAME;
                arMainActivity.search_text.setText(searchShopName);
                arMainActivity.exit_search.setVisibility(View.VISIBLE);
            } else {
                arMainActivity.arType = TestArActivity.ArType.DEFAULT;
                searchType = SearchType.NONE;
                arMainActivity.search_text.setText("请输入关键字");
                arMainActivity.exit_search.setVisibility(View.GONE);
            }
            if (arMainActivity.arType == TestArActivity.ArType.SEARCH && searchType != SearchType.NONE) {
                searchPoi(true, true);
            }
        }
    }

    String searchShopName = "";

    /**
     * ar poi 搜索过后的处理
     */
    @Override
    public void searchPoi(Object... object) {
        // Clears the points and stops the main poll so that default loading halts. lastAddrModel
        // and chooseTypeInfo are reset so a later default load replaces everything.
        dialogSearch = CommomUtil.getIns().showLoadDialog(dialogSearch);
        arMainActivity.callJavaScript("WorldBook.loadPoisFromJsonData");
        stopTimer();
        lastAddrModel = null;
        chooseTypeInfo = null;
        queryBySearch(true);
    }

    private void queryBySearch(boolean isShowProgress) {
    }

    @Override
    public void exitSearchPoi(Object... object) {
    }

    /**
     * Message codes: 0 deselect toast, 1 start navigation, 2 end navigation, 3 arrival, 4 left the
     * floor, 5 refresh the target's distance text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showToast("您已取消选中...");
                    break;
                case 1:
                    // A visible surface means navigation is already running, so a second start is
                    // ignored.
                    if (arMainActivity._glSurfaceView.getVisibility() == View.GONE) {
                        try {
                            startNavListener();
                            handlerShowDialog.obtainMessage(0, "开始对" + chooseTypeInfo.areaName + "进行导航...").sendToTarget();
                            arMainActivity.ar_nav_text.setText(chooseTypeInfo.areaName + "\n");
                            arMainActivity.ar_nav_text2.setText("距离" + chooseTypeInfo.dis + "m");
                        } catch (Exception e) {
                            handlerShowDialog.obtainMessage(0, "抱歉，当前店铺位置未找到...").sendToTarget();
                        }
                    }
                    break;
                case 2:
                    overNavListener();
                    showToast("您已取消导航...");
                    break;
                case 3:
                    showToast("您已到达目的地");
                    showEndDialog();
                    break;
                case 4:
                    showToast("您已经离开了当前楼层");
                    break;
                case 5:// 导航过程中，当前目标下 刷新数据
                    if (chooseTypeInfo != null) {
                        arMainActivity.ar_nav_text.setText(chooseTypeInfo.areaName + "\n");
                        arMainActivity.ar_nav_text2.setText("距离" + chooseTypeInfo.dis + "m");
                    }
                    break;
            }
        }
    };

    /**
     * Ignores msg.what; dismissing an already dismissed dialog is tolerated by Dialog.
     */
    private Handler handlerDisMissDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogLoad != null) {
                dialogLoad.dismiss();
            }
        }
    };
    /**
     * msg.obj must be non-null because its text is shown in the toast.
     */
    private Handler handlerPoiNull = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogLoad != null) {
                dialogLoad.dismiss();
            }
            showToast(msg.obj.toString());
        }
    };

    /**
     * Search-mode counterpart of handlerDisMissDialog, closing dialogSearch.
     */
    private Handler handlerDisMissSearchDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogSearch != null) {
                dialogSearch.dismiss();
            }
        }
    };
    /**
     * Search-mode counterpart of handlerPoiNull; msg.obj must be non-null.
     */
    private Handler handlerSearchNull = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogSearch != null) {
                dialogSearch.dismiss();
            }
            showToast(msg.obj.toString());
        }
    };
    /**
     * Shows msg.obj as a toast; callers pass a String.
     */
    private Handler handlerShowDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showToast(msg.obj.toString());
        }
    };

    /**
     * 到达目的地后，结束导航并隐藏导航视图
     */
    private void showEndDialog() {
        arMainActivity.callJavaScript("WorldBook.overNav");
        isNav = false;
        chooseTypeInfo = null;
        arMainActivity.rato = 0;
        arMainActivity._glSurfaceView.setVisibility(View.GONE);
        arMainActivity.ar_nav_text2.setText("");
    }

    /**
     * Time of the last toast shown, used for throttling.
     */
    long showTime = 0;

    private void showToast(String str) {
        // A toast at 0 ms shows, one at 1500 ms is dropped, and one at 2500 ms shows. Dropped
        // toasts are lost, not queued.
        if (System.currentTimeMillis() - showTime > 2000) {
            showTime = System.currentTimeMillis();
            Toast toast = Toast.makeText(arMainActivity, str, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Assigned in the constructor from the application instance; it has no initializer, so that
     * assignment stands.
     */
    DBCaseManager dbCaseManager;
}
