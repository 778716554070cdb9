/*
 * Builds the queue-scheduling requests. Each step method and appointmentsStatus takes a request
 * from createTokenizedDataRequest, sets its OperationEnum code and at most one id parameter, and
 * passes the request with the callback to requestDataAsync. The class holds no state, so nothing
 * links step1 through step4 or forces them into order. Any value a later step needs, such as
 * branchId or serviceId, has to be supplied by the caller.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.AppointmentsInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class AppointmentsInvocationImpl extends ServiceInvocationImpl implements AppointmentsInvocation
{
    /** {@inheritDoc} */
    @Override
    public void step1(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.queueschedulingstep1.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }
    /** {@inheritDoc} */
    @Override
    public void step2(DataRequestCallback callback, String branchId) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.queueschedulingstep2.getCode());
        request.getParams().put("branchId", branchId);
        getDataProvider().requestDataAsync(request, callback);
    }
    /** {@inheritDoc} */
    @Override
    public void step3(DataRequestCallback callback, String serviceId) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.queueschedulingstep3.getCode());
        request.getParams().put("serviceId", serviceId);
        getDataProvider().requestDataAsync(request, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void step4(DataRequestCallback callback, String serviceId) {
        // step4 sends serviceId under the same key as step3, so the two requests differ only in
        // their operation code.
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.queueschedulingstep4.getCode());
        request.getParams().put("serviceId", serviceId);
        getDataProvider().requestDataAsync(request, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void appointmentsStatus(DataRequestCallback callback) {
        // Needs no argument besides the callback, and the request carries only the case-list
        // operation code.
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.queueschedulingcaselist.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }
}
