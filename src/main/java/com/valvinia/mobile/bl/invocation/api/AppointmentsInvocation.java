/*
 * Declares the appointment steps at the data-provider level; step1 takes no branch id and step4
 * takes only a service id, unlike the REST-level calls.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface AppointmentsInvocation {
    void appointmentsStatus(DataRequestCallback dataRequestCallback);

    void step1(DataRequestCallback dataRequestCallback);

    void step2(DataRequestCallback dataRequestCallback, String branchId);

    void step3(DataRequestCallback dataRequestCallback, String serviceId);

    void step4(DataRequestCallback dataRequestCallback, String serviceId);
}
