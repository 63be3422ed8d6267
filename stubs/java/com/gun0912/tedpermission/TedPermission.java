/*
 * Small working replacement for TedPermission's entry point, which is not served here. The
 * builder checks which permissions are still missing; when none are, the listener hears at once,
 * otherwise TedPermissionActivity asks for the missing ones and reports back.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TedPermission {

    static final String EXTRA_PERMISSIONS = "com.gun0912.tedpermission.PERMISSIONS";
    static final String EXTRA_REQUEST_ID = "com.gun0912.tedpermission.REQUEST_ID";

    /** Checks waiting for TedPermissionActivity's answer, by request id. */
    static final Map<Integer, Builder> PENDING = new HashMap<Integer, Builder>();
    private static int sNextRequestId = 1;

    private TedPermission() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Takes the waiting check with this id out of the pending table, or null if it is gone. */
    static synchronized Builder takePending(int requestId) {
        return PENDING.remove(requestId);
    }

    static synchronized Builder peekPending(int requestId) {
        return PENDING.get(requestId);
    }

    private static synchronized int keepPending(Builder builder) {
        int id = sNextRequestId++;
        PENDING.put(id, builder);
        return id;
    }

    public static class Builder {

        private final Context context;
        PermissionListener listener;
        int deniedMessage;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(int resId) {
            this.deniedMessage = resId;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        public void check() {
            ArrayList<String> missing = new ArrayList<String>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (listener != null) {
                    listener.onPermissionGranted();
                }
                return;
            }
            int requestId = keepPending(this);
            Intent intent = new Intent(context, TedPermissionActivity.class);
            intent.putExtra(EXTRA_PERMISSIONS, missing.toArray(new String[missing.size()]));
            intent.putExtra(EXTRA_REQUEST_ID, requestId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
