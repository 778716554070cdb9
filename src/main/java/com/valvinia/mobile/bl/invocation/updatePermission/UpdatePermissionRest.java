/*
 * Describes the permission endpoints as a Retrofit 1 service interface. Each method maps to one
 * HTTP request on the given path. Because the last parameter is a Callback, Retrofit runs the
 * request asynchronously and the method returns void. Arguments annotated with @Query are appended
 * to the URL, and the @Body argument becomes the request body.
 */
package com.valvinia.mobile.bl.invocation.updatePermission;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionRequest;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionResponse;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionSetting;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface UpdatePermissionRest {
	
	static final String VIEW = "view";
	static final String CID = "cid";
	static final String DATA = "data";
	
	/**
	 * Shares its path with the GET at 101; only the HTTP method tells the two calls apart.
	 */
	@PUT("/general/accounts/selectedAccount/authorizations/updateAuthorizations")
	public void updatePermission(@Body UpdatePermissionRequest updatePermissionInput,
								 DefaultRestCallback<UpdatePermissionResponse> updatePermissionResponse);

	@GET("/general/accounts/selectedAccount/authorizations")
	public void getSettingUpdatePermission(
			@Query(VIEW) String view,
			DefaultRestCallback<UpdatePermissionSetting> defaultRestCallback);
	
	
	@GET("/general/accounts/selectedAccount/authorizations/updateAuthorizations")
	public void getUpdatePermissionUpdateAuthorization(
			DefaultRestCallback<UpdatePermissionSetting> defaultRestCallback);
	
	
	/**
	 * Both cid and data go into the query string, so the PDF name travels in the URL rather than
	 * in a body.
	 */
	@GET("/general/pdf/stream")
	public void getLegalsPdf(
			@Query(CID) String namePdfToDisplay,
			@Query(DATA) String string,
			Callback<OrederChequePdf> defaultRestCallback);

}
