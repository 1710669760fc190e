/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.soltedor.org;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.soltedor.org.permission.MIPUSH_RECEIVE";
    }
}
