package com.soltedor.org.base.commom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存缓存: one entry per tag, kept while the process lives.
 */
public class CommomValue {

    private static CommomValue instance;
    private final Map<String, CacheValue> values = new HashMap<>();

    public static synchronized CommomValue getInstance() {
        if (instance == null) {
            instance = new CommomValue();
        }
        return instance;
    }

    /**
     * The entry of tag, created empty on first use.
     */
    public synchronized CacheValue getCacheValue(String tag) {
        CacheValue value = values.get(tag);
        if (value == null) {
            value = new CacheValue();
            values.put(tag, value);
        }
        return value;
    }

    /**
     * A cached list and the time it was stored (0 = never).
     */
    public static class CacheValue {
        private List<?> list = new ArrayList<>();
        long time = 0;

        public List<?> getList() {
            return list;
        }

        public void setListObj(List<?> list) {
            this.list = list != null ? new ArrayList<>(list) : new ArrayList<>();
            this.time = System.currentTimeMillis();
        }
    }
}
