/*
 * Callback for a permission request that reports a grant or a denial for each request code and
 * permission name.
 */
package com.valvinia.mobile.ui.wizard;

public interface OnPermissionResult {

    void onPermissionGranted(int requestCode, String permission);

    void onPermissionDenied(int requestCode, String permission);

}
