/*
 * Declares a single request taking a phone number and a subject.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface CallMeInvocation {
    void callMe(DataRequestCallback dataRequestCallback, String phoneNumber, String subject);
}
