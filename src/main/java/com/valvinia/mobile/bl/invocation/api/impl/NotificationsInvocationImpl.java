/*
 * Builds notification requests and sends them asynchronously through the inherited data provider.
 * The no-argument notifications and notificationsNew send the same tokenized notifications
 * operation and differ only by newVersion=1. registerToNotifications forwards a device value, a
 * notification token and an operationType. The location overload and getNotificationsParametes use
 * createNotificationDataRequest with a /v2 path and an array response type, send no operation key
 * and turn caching off.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.entities.locationbasednotifications.NotificationsResponse;
import com.valvinia.mobile.bl.entities.locationbasednotifications.parameters.ParametersResponse;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.NotificationsInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class NotificationsInvocationImpl extends ServiceInvocationImpl implements NotificationsInvocation {




    /**
     * These are public string constants. registerToNotifications does not compare its
     * operationType argument against them; it forwards whatever string it receives.
     */
    public static final String OPERATION_REMOVE = "remove";
    public static final String OPERATION_ADD = "add";


    @Override
    public void notifications(DataRequestCallback callback) {

        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setId("notifications");
        r.getParams().put("operation", OperationEnum.notifications.getCode());

        getDataProvider().requestDataAsync(r, callback);
    }

    @Override
    public void registerToNotifications(DataRequestCallback callback,String mzhMachshirCellulari,String notificationToken,String operationType) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setId("registerToNotifications");
        r.getParams().put("operation", OperationEnum.registerNotification.getCode());
        r.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
        r.getParams().put("notificationToken", notificationToken);
        r.getParams().put("operationType", operationType);

        getDataProvider().requestDataAsync(r, callback);
    }





    @Override
    public void notificationsNew(DataRequestCallback callback) {

        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setId("notifications");
        r.getParams().put("operation", OperationEnum.notifications.getCode());
        // newVersion="1" is the only difference from the no-argument notifications call.
        r.getParams().put("newVersion","1");

        getDataProvider().requestDataAsync(r, callback);
    }


    @Override
    public void notifications(DataRequestCallback callback, String machineId, double lat, double lon) {
        // Targets /v2/business and expects an array of NotificationsResponse. lat and lon go
        // through String.valueOf(double), so 32.08 becomes "32.08" and a whole value such as 35.0
        // stays "35.0".
        DefaultHttpDataRequest r = createNotificationDataRequest("/v2/business", NotificationsResponse[].class);
        r.setId("notifications");
        r.getParams().put("machineID", machineId);
        r.getParams().put("lat", String.valueOf(lat));
        r.getParams().put("lon", String.valueOf(lon));

        r.setCachable(false);
        getDataProvider().requestDataAsync(r, callback);
    }

    @Override
    public void getNotificationsParametes(DataRequestCallback callback) {
        // Targets /v2/parameters and expects an array of ParametersResponse. It takes no arguments
        // beyond the callback, and caching is off.
        DefaultHttpDataRequest r = createNotificationDataRequest("/v2/parameters", ParametersResponse[].class);
        r.setId("getNotificationsParametes");
        r.setCachable(false);
        getDataProvider().requestDataAsync(r, callback);
    }

}
