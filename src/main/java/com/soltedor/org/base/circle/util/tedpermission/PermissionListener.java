/*
 * Callback pair for a permission request: one call when everything is granted, otherwise a call
 * with the denied permission names.
 */
package com.soltedor.org.base.circle.util.tedpermission;

import java.util.ArrayList;

/**
 * Result of BaseActivity.checkPermission (TedPermission style).
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
