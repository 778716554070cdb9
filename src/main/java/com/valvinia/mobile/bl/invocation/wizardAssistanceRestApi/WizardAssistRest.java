/*
 * Maps the support calls onto HTTP: two GETs share one refdata path and are told apart by their
 * fixed view query, and the log call POSTs a SupportLog body.
 */
package com.valvinia.mobile.bl.invocation.wizardAssistanceRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.wizardAssistance.ActivitiesIndication;
import com.valvinia.mobile.bl.entities.wizardAssistance.SupportEvents;
import com.valvinia.mobile.bl.entities.wizardAssistance.SupportLog;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface WizardAssistRest {
		
	/**
	 * The action code fills the path segment and must be non-null; stepCode is a primitive int, so
	 * it is always sent, zero included.
	 */
	@GET("/general/refdata/support/{directChannelActionCode}?view=isSupportProcess")
	public void getCustomerActivitiesIndication(@Path("directChannelActionCode") String bnhpCode, @Query("stepCode") int stepCode, DefaultRestCallback<ActivitiesIndication> response);
	
	@GET("/general/refdata/support/{directChannelActionCode}?view=supportData")
	public void getEventsBySupportActionId(@Path("directChannelActionCode") String actId, @Query("eventTypeCode") int eventTypeCode, @Query("stepCode") int stepCode, DefaultRestCallback<SupportEvents> response); 
	
	/**
	 * The adapter's converter serializes the SupportLog as the request body.
	 */
	@POST("/general/utils/dwh/log")
	public void postSupportEventAction(@Body SupportLog data, DefaultRestCallback<BnhpJsonRestResponseEntity> response);

}
