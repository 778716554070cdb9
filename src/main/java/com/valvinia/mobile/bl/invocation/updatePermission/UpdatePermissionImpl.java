/*
 * Adapts the permission-update calls onto one Retrofit proxy of UpdatePermissionRest, built from
 * the inherited tokenized-and-account adapter. Callers supply only a request body or a PDF name
 * and a callback. This class fills in the fixed query values the REST interface also needs. Every
 * call is asynchronous, and its result arrives only through the callback.
 */
package com.valvinia.mobile.bl.invocation.updatePermission;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionRequest;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionResponse;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionSetting;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.Callback;
import retrofit.http.Body;

public class UpdatePermissionImpl extends BnhpRestServiceInvocationImpl implements UpdatePermissionInvocation {

	/**
	 * Field initializers run after the superclass constructor, so the inherited adapter getter is
	 * usable here; all four methods share this single proxy.
	 */
	UpdatePermissionRest mInstance= getTokenizedAndAccountAdapter().create(UpdatePermissionRest.class);
	@Override
	public void getSettingUpdatePremission(
			DefaultRestCallback<UpdatePermissionSetting> defaultRestCallback) {
		// Sends "new" as the view query parameter, giving GET
		// /general/accounts/selectedAccount/authorizations?view=new.
		mInstance.getSettingUpdatePermission("new",defaultRestCallback);
		
	}
	@Override
	public void getUpdatePermissionUpdateAuthorization(
			DefaultRestCallback<UpdatePermissionSetting> defaultRestCallback) {
		mInstance.getUpdatePermissionUpdateAuthorization( defaultRestCallback);
		
	}
	@Override
	public void getLegalsPdf(String namePdfToDisplay,
			Callback<OrederChequePdf> defaultRestCallback) {
		// The caller's name becomes the cid parameter and "true" is always sent as data.
		mInstance.getLegalsPdf( namePdfToDisplay,"true",defaultRestCallback);
		
	}

	@Override
	public void updatePermission(@Body UpdatePermissionRequest updatePermissionInput,
								 DefaultRestCallback<UpdatePermissionResponse> defaultRestCallback) {
		// The request object is serialized as the PUT body by the Retrofit proxy.
		mInstance.updatePermission(updatePermissionInput,defaultRestCallback);

	}

}
