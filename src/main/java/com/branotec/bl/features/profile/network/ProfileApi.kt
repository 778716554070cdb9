/*
 * Declares the Retrofit endpoints for profile data. Each method maps to one HTTP call and returns
 * an RxJava Single that emits the parsed response or an error. Paths are relative, so the final
 * URL depends on the base URL the Retrofit instance is built with. Fixed query values are written
 * into the path strings, and values that vary come in through @Query parameters.
 */
package com.branotec.bl.features.profile.network

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.quickGlance.QuickGlanceCancellationBody
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.profile.AccountProfileItem
import com.branotec.bl.model.response.profile.ContactInfo
import com.branotec.bl.model.response.profile.PartyPermissionProfileItem
import com.branotec.bl.model.response.profile.PartyProfileItem
import com.branotec.bl.model.response.profile.ProfileReportsItem
import com.branotec.bl.model.response.profile.ProfileUpdateGender

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ProfileApi {

	@GET("account-profile")
	fun getAccounts(): Single<AccountProfileItem>

	@GET("party-profile")
	fun getPartyProfile(): Single<PartyProfileItem>

	@GET("party-profile/accounts/permissions")
	fun getProfilePermissions(): Single<PartyPermissionProfileItem>

	@GET("general/accounts/self/reports")
	fun getSelfReports(): Single<ProfileReportsItem>

	/**
	 * informationTypeSwitch=1 is fixed in the path, and Retrofit appends displayLanguageCode after
	 * it.
	 */
	@GET("general/accounts/selected-account/ownership-confirmation?informationTypeSwitch=1")
	fun getBankIdConfirmationPdf(@Query("displayLanguageCode") displayLanguageCode: String): Single<GeneralPdfResponse>

	@Headers("Accept: application/pdf")
	@GET("general/accounts/self/reports?contentType=pdf&action=show")
	fun getAccountConfirmationPdf(@Query("encodeSwitch") encodeFlag: String,
								  @Query("messageCatalogNumber") reportType: String,
								  @Query("reportYear") yearReport: String): Single<String>

	/**
	 * This is a GET with no body, so it only fetches the contact info.
	 */
	@GET("party-profile/contact-info")
	fun updatePersonalDetails(): Single<ContactInfo>

	/**
	 * systemCode has a fixed default, so callers can pass only the body as a named argument.
	 */
	@POST("party/accounts/limited-account-data/preferences/gender")
	fun updateGender(
			@Query("systemCode") systemCode: String = "536",
			@Body body: GenderBody): Single<ProfileUpdateGender>

	@PUT("party-profile/accounts/quick-look/update-registration")
	fun unregisterFromQuickGlance(@Body quickGlanceCancellationBody: QuickGlanceCancellationBody): Single<BaseFlowResponse>
}
