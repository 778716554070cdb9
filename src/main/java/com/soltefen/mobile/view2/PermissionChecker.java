/*
 * Answers whether the app holds a named permission.
 */
package com.soltefen.mobile.view2;

public interface PermissionChecker {

    boolean isPermissionGranted(String permissionName);
}
