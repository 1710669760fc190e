package com.evvivo.samples.test.fragment;

/**
 * 一种 AR 展示模式 (ArForShop 店铺, ArForArea 区域) 的操作; TestArActivity 在模式切换与
 * 生命周期中调用. 参数随模式而定.
 */
public interface ArMethod {

    void show(Object... objects);

    void hide(Object... objects);

    void pause(Object... objects);

    void restart(Object... objects);

    void destory(Object... objects);

    void initTimer();

    void startTimer();

    void stopTimer();

    void startSearchTimer();

    void stopSearchTimer();

    /** 新的定位 (BeaconModel) */
    void uploadLocal(Object... objects);

    void loadPoi(Object... objects);

    void openPoi(Object... objects);

    void retractPoi(Object... objects);

    /** 对 AR 世界中点选的点位开始导航 (Uri) */
    void startNav(Object... objects);

    void searchPoi(Object... objects);

    void exitSearchPoi(Object... objects);
}
