/*
 * Declares the permission-update operations that callers use without seeing Retrofit. Each method
 * returns void and reports its outcome only through the callback it is given. The fixed query
 * values that the REST layer needs are kept out of these signatures.
 */
package com.valvinia.mobile.bl.invocation.updatePermission;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionRequest;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionResponse;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionSetting;

import retrofit.Callback;
import retrofit.http.Body;

public interface UpdatePermissionInvocation {

	public void getSettingUpdatePremission(
			DefaultRestCallback<UpdatePermissionSetting> defaultRestCallback);

	public void getUpdatePermissionUpdateAuthorization(
			DefaultRestCallback<UpdatePermissionSetting> defaultRestCallback);

	/**
	 * Takes a plain Retrofit Callback rather than DefaultRestCallback, unlike the other three
	 * methods.
	 */
	public void getLegalsPdf(String namePdfToDisplay,
			Callback<OrederChequePdf> defaultRestCallback);

	/**
	 * The implementation sends this object unchanged as the PUT request body.
	 */
	public void updatePermission(@Body UpdatePermissionRequest updatePermissionInput,
								 DefaultRestCallback<UpdatePermissionResponse> defaultRestCallback);
}
