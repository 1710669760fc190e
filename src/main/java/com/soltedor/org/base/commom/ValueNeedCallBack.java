package com.soltedor.org.base.commom;

/**
 * Answer of CacheValueManager.checkNeedValue.
 */
public interface ValueNeedCallBack {

    /**
     * The cached value is missing or stale: load it from the server.
     */
    void needNew();

    /**
     * The cached value is fresh: use it without a request.
     */
    void needCache();
}
