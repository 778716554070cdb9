/*
 * Implements the support contract by forwarding every call unchanged to a Retrofit proxy built
 * from the inherited tokenized adapter.
 */
package com.valvinia.mobile.bl.invocation.wizardAssistanceRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.wizardAssistance.ActivitiesIndication;
import com.valvinia.mobile.bl.entities.wizardAssistance.SupportEvents;
import com.valvinia.mobile.bl.entities.wizardAssistance.SupportLog;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

public class WizardAssistInvocationImpl extends BnhpRestServiceInvocationImpl implements WizardAssistInvocation {

	/**
	 * Built in a field initializer, which Java runs after the superclass constructor returns, so
	 * the inherited adapter is already available; each new instance creates its own proxy.
	 */
	WizardAssistRest mInstance = getTokenizedRestAdapter().create(WizardAssistRest.class);

	public WizardAssistInvocationImpl() {
	}

	/**
	 * function to get the support actions list (for wizard assist)
	 * */
	public void getCustomerActivitiesIndication (String bnhpActCode, int stepCode, DefaultRestCallback<ActivitiesIndication> funcCallback) {
		// No validation or mapping happens here; null codes and callbacks reach the proxy exactly
		// as given.
		mInstance.getCustomerActivitiesIndication(bnhpActCode, stepCode, funcCallback);
	}
	
	public void getEventsBySupportActionId(String bnhpActCode, int eventTypeCode, int stepCode, DefaultRestCallback<SupportEvents> funcCallback) {
		mInstance.getEventsBySupportActionId(bnhpActCode, eventTypeCode, stepCode, funcCallback);
	}
	
	public void postSupportEventAction(SupportLog data, DefaultRestCallback<BnhpJsonRestResponseEntity> funcCallback) {
		mInstance.postSupportEventAction(data, funcCallback);
	}
	
}
