/*
 * Defines the client-side contract for the support-process lookups and event logging, keyed by an
 * action code and a step code. Results come back asynchronously through the supplied callback
 * rather than as return values.
 */
package com.valvinia.mobile.bl.invocation.wizardAssistanceRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.wizardAssistance.ActivitiesIndication;
import com.valvinia.mobile.bl.entities.wizardAssistance.SupportEvents;
import com.valvinia.mobile.bl.entities.wizardAssistance.SupportLog;

public interface WizardAssistInvocation {

	/**
	 * function to get the support actions list (for wizard assist)
	 * */
	public void getCustomerActivitiesIndication (String bnhpActCode, int stepCode, DefaultRestCallback<ActivitiesIndication> funcCallback);

	/**
	 * Adds an event type code to the same action and step lookup.
	 */
	public void getEventsBySupportActionId (String bnhpActCode, int eventTypeCode, int stepCode, DefaultRestCallback<SupportEvents> funcCallback);

	public void postSupportEventAction (SupportLog data, DefaultRestCallback<BnhpJsonRestResponseEntity> funcCallback);
	
}
