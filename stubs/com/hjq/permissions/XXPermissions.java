/*
 * Stand-in for the permission library's request builder (com.hjq.permissions), which is published
 * outside the registries this build reaches. It reads and changes the host's real permission state,
 * with only the members that the app calls.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    /** The request code that the settings page's result comes back under. */
    public static final int REQUEST_CODE = 1025;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * Reports the granted permissions, or the denied ones as never to be granted here: all-files
     * access is granted only on its settings page.
     */
    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
        } else {
            callback.onDenied(denied, true);
        }
    }

    /** Whether the app holds all-files access, the one permission in {@link Permission}. */
    public static boolean isGranted(Context context, String permission) {
        // Reads the app op of all-files access; the path is not consulted.
        return Environment.isExternalStorageManager(Environment.getStorageDirectory());
    }

    /** Opens the all-files-access settings page of this app, for result {@link #REQUEST_CODE}. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
