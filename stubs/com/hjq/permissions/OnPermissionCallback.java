/*
 * Stand-in for the permission library's callback (com.hjq.permissions), which is published outside
 * the registries this build reaches.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
