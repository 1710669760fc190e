package com.soltedor.org.base.util;

import qqkj.qqkj_library.threadpool.ThreadPoolUtil;

/**
 * 线程池: the same shared pool as the library's ThreadPoolUtil.
 */
public class ThreadPoolUtils {

    public static void execute(Runnable r) {
        ThreadPoolUtil.execute(r);
    }
}
