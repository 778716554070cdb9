/*
 * Declares four appointment calls, each taking string ids and reporting a typed result through a
 * DefaultRestCallback; in the implementation step1 reads the caller's queues, step2 a branch's
 * services, step3 one service, and step4 posts to a service of a branch.
 */
package com.valvinia.mobile.bl.invocation.AppointmentsRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.appointments.GetCustomerCaseListData;
import com.valvinia.mobile.bl.entities.appointments.GetServiceCurrentData;
import com.valvinia.mobile.bl.entities.appointments.GetServiceListData;
import com.valvinia.mobile.bl.entities.appointments.ServiceEarlyCheckInData;

public interface IAppointmentsRestInvocation {
    void step1(String branchId, DefaultRestCallback<GetCustomerCaseListData> defaultRestCallback);

    void step2(String branchId, DefaultRestCallback<GetServiceListData> defaultRestCallback);

    void step3(String serviceId, DefaultRestCallback<GetServiceCurrentData> defaultRestCallback);

    void step4(String branchId, String serviceId, DefaultRestCallback<ServiceEarlyCheckInData> defaultRestCallback);
}
