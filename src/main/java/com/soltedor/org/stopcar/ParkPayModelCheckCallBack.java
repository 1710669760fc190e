/*
 * Hooks for each outcome of a parking payment check; every method is empty, so callers override
 * only the outcomes they handle.
 */
package com.soltedor.org.stopcar;

public class ParkPayModelCheckCallBack {
    //默认判断
    public void onDefaultNext(){  }
    public void onDefaultFinish(String error){  }
    //判断核销
    public void onFinishAllNext(){  }
    public void onAllFinish(String error){  }
    public void onMoneyPayNext(){}
    public void onMoneyPayFinish(){}
    public void onCouponPayNext(){}
    public void onCouponPayFinish(){}

}
