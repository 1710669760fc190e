/*
 * Runs the area mode of the AR view as a polling cycle. uploadLocal stores each new beacon
 * position, and loadPoi (first from show, then on every main-timer tick) queries the nearby areas
 * on a pool thread and sends them to the AR world as JSON. Search mode replaces that timer with a
 * search timer whose ticks run queryBySearch, which filters the same query by an area-name
 * keyword. Both paths hold arMainActivity.object while querying and drawing, and they redraw only
 * when currAddrModel is a different object from lastAddrModel, the position last drawn.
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
import com.evvivo.samples.test.NavigationAreaActivity;
import com.evvivo.samples.test.TestArActivity;
import com.evvivo.samples.test.model.AreaModel;
import com.evvivo.samples.test.model.BeaconModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Area POI mode of the AR view (the "World" scripts): the mall's other areas around the user's
 * beacon position, with their distance and store count. Choosing one in the AR world opens
 * NavigationAreaActivity for it. Like ArForShop, timer ticks go through Handlers and loads run on a
 * pool thread, so it must be built on a thread with a Looper.
 */
public class ArForArea implements ArMethod {

    static final String TAG = "AR_TestArActivity_data_AREA";

    /**
     * The owning activity; its mode (arType), pause flag, lock object and AR view are read here.
     */
    TestArActivity arMainActivity;

    /**
     * Cleared by hide; timer ticks, loads and the first-load wait all check it.
     */
    public boolean isShow = false;

    /**
     * 当前位置看到的区域 (startNav 在其中查找目标)
     */
    List<AreaModel> listArea = new ArrayList<>();

    /**
     * Each call to showLoadDialog receives the current dialog, and its result replaces it; the
     * dismiss handlers close whichever one is current.
     */
    Dialog dialogLoad, dialogSearch;

    /**
     * 首次加载时等待定位的最长秒数
     */
    int maxSecond = 30;

    /**
     * 当前及上一次的定位信息
     */
    BeaconModel currAddrModel, lastAddrModel;

    /**
     * NONE is the normal mode; restart uses it to choose which timer to resume.
     */
    private SearchType searchType = SearchType.NONE;
    /**
     * Keyword passed to listFrom in search mode; empty otherwise.
     */
    String searchAreaName = "";

    /**
     * The task and its timer are created and cleared together. startTimer only builds a new pair
     * when both are null, so repeated starts never stack timers.
     */
    private Timer timers = null;
    private TimerTask task = null;
    private long period1 = 1000;// 主轮询

    private Timer timersSearch = null;
    private TimerTask taskSearch = null;
    private long period2 = 1000;// 搜索轮询

    public enum SearchType {
        NONE, AREANAME
    }

    DBCaseManager dbCaseManager;

    /**
     * initTimer must run here: stopTimer and stopSearchTimer call removeMessages on the handlers
     * it creates, and show calls stopSearchTimer before any timer exists.
     */
    public ArForArea(TestArActivity arMainActivity) {
        this.arMainActivity = arMainActivity;
        dbCaseManager = CirCleApplication.getIns().getDbManager();
        initTimer();
    }

    @Override
    public void show(Object... objects) {
        isShow = true;
        // With no previous position, the first draw uses World.loadPoisFromJsonData rather than a
        // location update.
        lastAddrModel = null;
        searchType = SearchType.NONE;
        dialogLoad = CommomUtil.getIns().showLoadDialog(dialogLoad);
        arMainActivity.callJavaScript("World.distoryAllWorld");
        stopSearchTimer();
        // First load: it waits for a position, draws, then starts the main timer itself.
        loadPoi(true, true);
    }

    @Override
    public void hide(Object... objects) {
        isShow = false;
        destory();
    }

    @Override
    public void pause(Object... objects) {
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
        if (searchType != SearchType.NONE) {
            startSearchTimer();
        } else {
            startTimer();
        }
    }

    @Override
    public void destory(Object... objects) {
        stopTimer();
        stopSearchTimer();
        currAddrModel = null;
        lastAddrModel = null;
        // Clearing listArea makes startNav fail until the next draw.
        listArea.clear();
        arMainActivity.callJavaScript("World.distoryAllWorld");
    }

    Message msg;
    Message msgSearch;
    private Handler handlerPoi;
    private Handler handlerSearch;

    @Override
    public void initTimer() {
        if (handlerPoi == null) {
            // The no-argument Handler binds to the Looper of the thread running this method.
            handlerPoi = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The mode is checked again because a tick may already be queued when the mode
                    // changes; isFirst false means a redraw happens only after a move.
                    if (isShow && arMainActivity.arType == TestArActivity.ArType.DEFAULT) {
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
        if (timers == null && task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so it only posts a message;
                    // the load itself starts from the handler's thread.
                    msg = Message.obtain();
                    msg.what = 0;
                    handlerPoi.sendMessage(msg);
                }
            };
            // A daemon timer: the first tick comes after 1.5 s, then one every period1 ms.
            timers = new Timer(true);
            timers.schedule(task, 1500, period1);
        }
    }

    @Override
    public void stopTimer() {
        if (task != null) {
            task.cancel();
        }
        task = null;
        if (timers != null) {
            timers.cancel();
            timers.purge();
            timers = null;
        }
        // Drops ticks that are already queued, so none runs loadPoi after the stop.
        handlerPoi.removeMessages(0);
    }

    @Override
    public void startSearchTimer() {
        if (timersSearch == null && taskSearch == null) {
            taskSearch = new TimerTask() {
                @Override
                public void run() {
                    msgSearch = Message.obtain();
                    msgSearch.what = 0;
                    handlerSearch.sendMessage(msgSearch);
                }
            };
            timersSearch = new Timer(true);
            // Same schedule for the search ticks: 1.5 s, then every period2 ms.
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
            timersSearch.cancel();
            timersSearch.purge();
            timersSearch = null;
        }
        handlerSearch.removeMessages(0);
    }

    /**
     * 新的定位点 (BeaconModel)
     */
    @Override
    public void uploadLocal(Object... objects) {
        if (!isShow || objects.length == 0 || !(objects[0] instanceof BeaconModel)) {
            return;
        }
        // Only the reference is stored. loadPoi and queryBySearch compare references, so any new
        // BeaconModel object counts as a move, even with the same coordinates.
        currAddrModel = (BeaconModel) objects[0];
    }

    /**
     * (isShowDialog, isFirst): the first load waits up to maxSecond for a position, then polls.
     */
    @Override
    public void loadPoi(Object... objs) {
        // Callers pass two Booleans; only the second, isFirst, is read.
        if (!isShow || arMainActivity.isPause || arMainActivity.arType != TestArActivity.ArType.DEFAULT) {
            return;
        }
        final boolean isFirst = (Boolean) objs[1];
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Same lock as queryBySearch, so a load and a search never query or draw at the
                // same time.
                synchronized (arMainActivity.object) {
                    if (isFirst) {
                        int sleepTime = 0;
                        // Polls once a second. With maxSecond 30, sleepTime runs from 0 to 30, so
                        // there are up to 31 sleeps before giving up, and fewer if a position
                        // arrives or the mode is hidden.
                        while (currAddrModel == null && sleepTime <= maxSecond && isShow) {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                // An interrupt ends the load without starting the timer.
                                return;
                            }
                            sleepTime++;
                        }
                        if (currAddrModel != null) {
                            arMainActivity.architectView.setLocation(0.0, 0.0, 0);
                            showAreas(listFrom(currAddrModel, null), true);
                        } else {
                            // Sent through a Handler so the toast and the dialog dismissal run on
                            // the constructing thread.
                            handlerPoiNull.obtainMessage(0, "超过" + maxSecond + "秒未能获取到用户定位数据,请确定您在商场内并且已经打开手机蓝牙设备").sendToTarget();
                        }
                        // Started whether or not a position was found, so a position that arrives
                        // later is drawn by the next tick.
                        startTimer();
                    } else if (currAddrModel != null && currAddrModel != lastAddrModel) {
                        // 用户位置发生改变时，重新加载点位
                        showAreas(listFrom(currAddrModel, null), false);
                    }
                }
            }
        });
    }

    /**
     * The areas other than the user's own, seen from the beacon's display position; with a name,
     * only the areas whose name contains it.
     */
    private List<AreaModel> listFrom(BeaconModel where, String name) {
        // Queried with the beacon's area id and its p_x, p_y coordinates.
        List<AreaModel> list = dbCaseManager.queryAreaByLocation(where.getAreaId(), where.getP_x(), where.getP_y());
        if (CcStringUtil.checkNotEmpty(name)) {
            List<AreaModel> found = new ArrayList<>();
            for (AreaModel area : list) {
                // Plain substring match on the name; areas without a name are left out.
                if (area.getAreaName() != null && area.getAreaName().contains(name)) {
                    found.add(area);
                }
            }
            return found;
        }
        return list;
    }

    private void showAreas(List<AreaModel> areas, boolean isFirst) {
        // listArea now holds exactly what is drawn, and startNav searches it.
        listArea = areas;
        if (areas.isEmpty()) {
            // For an empty result the world gets a load call with no JSON. The position is still
            // recorded, so ticks don't redraw until the next move.
            arMainActivity.callJavaScript("World.loadPoisFromJsonData");
            lastAddrModel = currAddrModel;
            if (isFirst) {
                handlerPoiNull.obtainMessage(0, "未能查询到附近的区域数据").sendToTarget();
            }
            handlerDisMissDialog.sendEmptyMessage(0);
            return;
        }
        JSONArray pois = new JSONArray();
        for (AreaModel area : areas) {
            HashMap<String, String> poi = new HashMap<>();
            // All values are strings: latitude takes result_y, longitude result_x and altitude
            // random_height from the area.
            poi.put("id", area.getAreaId() + "");
            poi.put("latitude", area.result_y + "");
            poi.put("longitude", area.result_x + "");
            poi.put("altitude", area.random_height + "");
            poi.put("name", area.getAreaName());
            poi.put("floor", "共有" + area.getStoreCount() + "家商户");
            poi.put("description", "距离:" + area.getDis() + "m");
            poi.put("briefly1", area.areaDesc1 == null ? "" : area.areaDesc1);
            poi.put("briefly2", area.areaDesc2 == null ? "" : area.areaDesc2);
            poi.put("briefly3", area.areaDesc3 == null ? "" : area.areaDesc3);
            pois.put(new JSONObject(poi));
        }
        XLogUtil.E(TAG, "区域点位 " + areas.size() + " 个");
        // A full load for the first draw or after lastAddrModel was reset by show or searchPoi;
        // otherwise World.beaconLocationChanged.
        if (isFirst || lastAddrModel == null) {
            arMainActivity.callJavaScript("World.loadPoisFromJsonData", pois.toString());
        } else {
            arMainActivity.callJavaScript("World.beaconLocationChanged", pois.toString());
        }
        // Marks this position as drawn so polling skips it.
        lastAddrModel = currAddrModel;
        handlerDisMissDialog.sendEmptyMessage(0);
    }

    @Override
    public void openPoi(Object... objs) {
        // nothing to do
    }

    @Override
    public void retractPoi(Object... objs) {
        handlerShowDialog.obtainMessage(0, "您已取消选中...").sendToTarget();
    }

    /**
     * (Uri of the AR world, with the area's id): opens the route to that area from the current
     * position.
     */
    @Override
    public void startNav(Object... objects) {
        try {
            Uri invokedUri = (Uri) objects[0];
            // A missing id becomes "null", whose parse throws and ends in the same error toast as
            // an unknown id.
            int areaId = Integer.parseInt(String.valueOf(invokedUri.getQueryParameter("id")));
            AreaModel target = null;
            // Only areas from the latest draw can be chosen.
            for (AreaModel area : listArea) {
                if (area.getAreaId() == areaId) {
                    target = area;
                    break;
                }
            }
            if (target == null || currAddrModel == null) {
                handlerShowDialog.obtainMessage(0, "区域信息错误").sendToTarget();
                return;
            }
            Intent intent = new Intent(arMainActivity, NavigationAreaActivity.class);
            Bundle bundle = new Bundle();
            // The route screen receives the start position, the target area and the beacon's
            // minor.
            bundle.putParcelable("startAddr", currAddrModel);
            bundle.putParcelable("endAddr", target);
            bundle.putInt("minor", currAddrModel.getMinor());
            intent.putExtras(bundle);
            arMainActivity.startActivity(intent);
        } catch (Exception e) {
            handlerShowDialog.obtainMessage(0, "区域信息错误").sendToTarget();
        }
    }

    /**
     * 接收前方页面的匹配信息 ("typeName": 区域名称关键字; 空则退出搜索)
     */
    public void searchBr(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // A non-empty keyword switches the activity to search mode and shows the exit button; an
        // empty one leaves search through the activity.
        String name = bundle.getString("typeName", "");
        if (CcStringUtil.checkNotEmpty(name)) {
            arMainActivity.arType = TestArActivity.ArType.SEARCH;
            searchAreaName = name;
            searchType = SearchType.AREANAME;
            arMainActivity.search_text.setText(name);
            arMainActivity.exit_search.setVisibility(View.VISIBLE);
            searchPoi();
        } else {
            arMainActivity.exitSearch();
        }
    }

    @Override
    public void searchPoi(Object... object) {
        // The world gets a load call with no data and the main timer is stopped. With
        // lastAddrModel reset, the first result is a full load, and later ticks redraw only after
        // a move.
        dialogSearch = CommomUtil.getIns().showLoadDialog(dialogSearch);
        arMainActivity.callJavaScript("World.loadPoisFromJsonData");
        stopTimer();
        lastAddrModel = null;
        queryBySearch(true);
        startSearchTimer();
    }

    private void queryBySearch(final boolean isFirst) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (arMainActivity.object) {
                    // Without a position nothing is drawn; the search dialog is closed and a toast
                    // is shown.
                    if (currAddrModel == null) {
                        handlerSearchNull.obtainMessage(0, "未能获取到用户定位数据").sendToTarget();
                        return;
                    }
                    if (!isFirst && currAddrModel == lastAddrModel) {
                        return;
                    }
                    List<AreaModel> found = listFrom(currAddrModel, searchAreaName);
                    // An empty result still goes to showAreas, which on the first search posts its
                    // own toast. The two-second throttle in showToast then lets only the first of
                    // the two messages show.
                    if (found.isEmpty()) {
                        handlerSearchNull.obtainMessage(0, "亲~换一个搜搜看，这个找不到~~~").sendToTarget();
                    }
                    showAreas(found, isFirst);
                    handlerDisMissSearchDialog.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    public void exitSearchPoi(Object... object) {
        stopSearchTimer();
        searchType = SearchType.NONE;
        searchAreaName = "";
        arMainActivity.exit_search.setVisibility(View.GONE);
        if (isShow) {
            // show reloads the normal mode only if the activity's arType is DEFAULT by then,
            // because loadPoi checks it.
            show();
        }
    }

    /**
     * These handlers are field initialisers, so they bind to the constructing thread's Looper, the
     * thread where dialogs and toasts are touched.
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

    private Handler handlerPoiNull = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogLoad != null) {
                dialogLoad.dismiss();
            }
            // msg.obj must be set; the senders here pass a String.
            showToast(msg.obj.toString());
        }
    };

    private Handler handlerDisMissSearchDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogSearch != null) {
                dialogSearch.dismiss();
            }
        }
    };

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

    private Handler handlerShowDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showToast(msg.obj.toString());
        }
    };

    long showTime = 0;

    private void showToast(String str) {
        // 2 秒内只提示一次
        if (System.currentTimeMillis() - showTime > 2000) {
            // Example: a toast at 0 ms shows, one at 1500 ms is dropped rather than delayed, and
            // one at 2100 ms shows.
            showTime = System.currentTimeMillis();
            Toast toast = Toast.makeText(arMainActivity, str, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
