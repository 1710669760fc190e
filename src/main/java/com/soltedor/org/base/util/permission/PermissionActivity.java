/*
 * Adapts BaseActivity's checkPermission to a one-method callback, forwarding only the all-granted
 * case.
 */
package com.soltedor.org.base.util.permission;

import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.tedpermission.PermissionListener;

import java.util.ArrayList;

/**
 * 权限界面基类 (EasyPermissions style): checkPermissions runs the listener once every
 * permission is granted, otherwise shows the rationale.
 */
public abstract class PermissionActivity extends BaseActivity {

    public void checkPermissions(final CheckPermListener listener, String rationale, String... permissions) {
        checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // A null listener is allowed; the grant is then ignored.
                if (listener != null) {
                    listener.superPermission();
                }
            }

            // A denial calls nothing on the CheckPermListener.
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        }, rationale, permissions);
    }

    public interface CheckPermListener {
        /**
         * 权限全部通过后执行
         */
        void superPermission();
    }
}
