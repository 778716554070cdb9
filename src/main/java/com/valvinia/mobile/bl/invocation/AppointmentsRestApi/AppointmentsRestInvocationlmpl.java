/*
 * Adapts the appointment invocation interface to the Retrofit endpoints by forwarding each call to
 * one proxy per instance. The callbacks pass through untouched; step1 adds a fixed source value
 * and step4 supplies a body object.
 */
package com.valvinia.mobile.bl.invocation.AppointmentsRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.appointments.GetCustomerCaseListData;
import com.valvinia.mobile.bl.entities.appointments.GetServiceCurrentData;
import com.valvinia.mobile.bl.entities.appointments.GetServiceListData;
import com.valvinia.mobile.bl.entities.appointments.ServiceEarlyCheckInData;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

public class AppointmentsRestInvocationlmpl extends BnhpRestServiceInvocationImpl implements IAppointmentsRestInvocation {
    /**
     * Field initializers run after the superclass constructor, so the inherited tokenized adapter
     * must already be usable by then.
     */
    private AppointmentsRest mInstance = getTokenizedRestAdapter().create(AppointmentsRest.class);

    @Override // com.valvinia.mobile.bl.invocation.AppointmentsRestApi.IAppointmentsRestInvocation
    public void step1(String servicedBranchId, DefaultRestCallback<GetCustomerCaseListData> defaultRestCallback) {
        // Callers cannot choose the source query; it is fixed to "cell".
        this.mInstance.step1(servicedBranchId, "cell", defaultRestCallback);
    }

    @Override // com.valvinia.mobile.bl.invocation.AppointmentsRestApi.IAppointmentsRestInvocation
    public void step2(String servicedBranchId, DefaultRestCallback<GetServiceListData> defaultRestCallback) {
        this.mInstance.step2(servicedBranchId, defaultRestCallback);
    }

    @Override // com.valvinia.mobile.bl.invocation.AppointmentsRestApi.IAppointmentsRestInvocation
    public void step3(String basicQueryToken, DefaultRestCallback<GetServiceCurrentData> defaultRestCallback) {
        // The value arrives named basicQueryToken but is substituted into the {serviceId} path
        // segment.
        this.mInstance.step3(basicQueryToken, defaultRestCallback);
    }

    @Override // com.valvinia.mobile.bl.invocation.AppointmentsRestApi.IAppointmentsRestInvocation
    public void step4(String servicedBranchId, String serviceId, DefaultRestCallback<ServiceEarlyCheckInData> defaultRestCallback) {
        // The endpoint declares a @Body argument, so a bare Object fills it; what goes on the wire
        // depends on the adapter's converter.
        Object _entity = new Object();
        this.mInstance.step4(servicedBranchId, serviceId, _entity, defaultRestCallback);
    }
}
