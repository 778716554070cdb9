/*
 * Describes one GET request whose query keys follow the shape of an OAuth 2.0 authorization
 * request with PKCE. It is answered as an OpenBankingDetailsResponse.
 */
package com.branotec.bl.features.auth.login.api

import com.branotec.bl.model.response.openBanking.OpenBankingDetailsResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface OpenBankingApi {

    /**
     * The path is relative, so the host comes from the Retrofit base URL.
     */
    @GET(value = "xs2a/unpr/consent-auth/v1/preLoginAuthorization")
    fun retrievedThirdPartyData(
        @Query("response_type") value: String,
        @Query("client_id") clientIdValue: String,
        @Query("scope") scopeValue: String,
        @Query("redirect_uri") redirectUri: String,
        @Query("code_challenge_method") codeChallengeMethod: String,
        @Query("code_challenge") codeChallenge: String,
        @Query("state") state: String
    ): Single<OpenBankingDetailsResponse>
}
