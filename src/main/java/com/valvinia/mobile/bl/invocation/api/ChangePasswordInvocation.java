/*
 * Declares a password change taking the old password, the new one and its confirmation.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface ChangePasswordInvocation {
    void changePassword(DataRequestCallback dataRequestCallback, String oldPassword, String newPassword, String confirmPassword);
}
