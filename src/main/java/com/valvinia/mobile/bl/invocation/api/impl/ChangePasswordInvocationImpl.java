/*
 * Sends a password change as one asynchronous tokenized request with id "changePassword", the
 * changepassword operation code, the old password and two copies of the new one; the result comes
 * back only through the callback.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.ChangePasswordInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class ChangePasswordInvocationImpl extends ServiceInvocationImpl implements ChangePasswordInvocation {

    @Override
    public void changePassword(DataRequestCallback cb, String oldPassword, String newPassword1, String newPassword2) {
        // newPassword1 and newPassword2 are forwarded as given; this method does not compare them
        // or check for empty values.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setId("changePassword");
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.changepassword.getCode());
        r.getParams().put("oldPassword", oldPassword);
        r.getParams().put("newPassword1", newPassword1);
        r.getParams().put("newPassword2", newPassword2);
        getDataProvider().requestDataAsync(r, cb);
    }

}
