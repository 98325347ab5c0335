/*
 * Stand-in for the permission library's Permission constants (com.hjq.permissions), which is
 * published outside the registries this build reaches. Only the constant the app uses.
 */
package com.hjq.permissions;

public final class Permission {

    /** All-files access, granted only on the system's settings page for the app. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {}
}
