package com.soltedor.org.base.commom;

/**
 * Decides between a cached value and a new request.
 */
public class CacheValueManager {

    /**
     * A cached value older than this is reloaded.
     */
    private static final long MAX_AGE = 5 * 60 * 1000L;

    public static void checkNeedValue(String tag, ValueNeedCallBack cb) {
        CommomValue.CacheValue value = CommomValue.getInstance().getCacheValue(tag);
        if (value.time == 0 || System.currentTimeMillis() - value.time > MAX_AGE) {
            cb.needNew();
        } else {
            cb.needCache();
        }
    }
}
