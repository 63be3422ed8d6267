/*
 * Stand-in for TedPermission's PermissionListener: told whether a permission check ended with
 * every permission granted or with some of them denied.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
