/*
 * Declares the Retrofit endpoints for a branch-queue appointment flow: listing the caller's own
 * queues, listing a branch's queue services, reading one service, and posting to a service of a
 * branch. Each method returns void and runs asynchronously, handing the parsed response or the
 * error to its callback.
 */
package com.valvinia.mobile.bl.invocation.AppointmentsRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.appointments.GetCustomerCaseListData;
import com.valvinia.mobile.bl.entities.appointments.GetServiceCurrentData;
import com.valvinia.mobile.bl.entities.appointments.GetServiceListData;
import com.valvinia.mobile.bl.entities.appointments.ServiceEarlyCheckInData;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AppointmentsRest {
    /**
     * Shared URL prefix; the annotations below spell it out in full, so editing this constant
     * leaves their paths unchanged.
     */
    public static final String APPOINTMENTS_PATH = "/general/parties/self/branch-queues/";

    @GET("/general/parties/self/branch-queues/queue-services/{serviceId}")
    void step3(@Path("serviceId") String serviceId, DefaultRestCallback<GetServiceCurrentData> defaultRestCallback);

    @GET("/general/parties/self/branch-queues/my-queues")
    void step1(@Query("branchId") String branchId, @Query("source") String source, DefaultRestCallback<GetCustomerCaseListData> defaultRestCallback);

    @GET("/general/parties/self/branch-queues/{branchId}/queue-services")
    void step2(@Path("branchId") String branchId, DefaultRestCallback<GetServiceListData> defaultRestCallback);

    @POST("/general/parties/self/branch-queues/{branchId}/queue-services/{serviceId}")
    void step4(@Path("branchId") String branchId, @Path("serviceId") String serviceId, @Body Object body, DefaultRestCallback<ServiceEarlyCheckInData> defaultRestCallback);
}
