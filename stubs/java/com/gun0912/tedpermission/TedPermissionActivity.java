/*
 * Small working replacement for TedPermission's prompt activity, which is not served here. It
 * asks the system for the permissions it was started with, then tells the waiting listener the
 * outcome (with the denied message as a toast when something was refused) and finishes.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {

    private static final int REQUEST_CODE = 0x7ed;

    private String[] permissions;
    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(TedPermission.EXTRA_PERMISSIONS);
        requestId = getIntent().getIntExtra(TedPermission.EXTRA_REQUEST_ID, 0);
        if (permissions == null || permissions.length == 0
                || TedPermission.peekPending(requestId) == null) {
            TedPermission.takePending(requestId);
            finish();
            return;
        }
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        ArrayList<String> denied = new ArrayList<String>();
        if (permissions == null || permissions.length == 0) {
            // The request was interrupted: nothing was granted.
            if (this.permissions != null) {
                for (String permission : this.permissions) {
                    denied.add(permission);
                }
            }
        } else {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults == null || i >= grantResults.length
                        || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
        }

        TedPermission.Builder request = TedPermission.takePending(requestId);
        if (request != null) {
            if (denied.isEmpty()) {
                if (request.listener != null) {
                    request.listener.onPermissionGranted();
                }
            } else {
                if (request.deniedMessage != 0) {
                    // A refused permission only gets the denied message as a long toast here,
                    // unlike TedPermission, which shows it in a dialog that can open the app's
                    // settings screen.
                    Toast.makeText(getApplicationContext(), request.deniedMessage,
                            Toast.LENGTH_LONG).show();
                }
                if (request.listener != null) {
                    request.listener.onPermissionDenied(denied);
                }
            }
        }
        finish();
    }
}
