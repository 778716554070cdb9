/*
 * Retrofit interface with two POST calls that send no body: one returns the agreement link
 * response, the other joins the club.
 */
package com.branotec.bl.features.flows.clubs.marriage.network

import io.reactivex.Single
import retrofit2.http.POST

interface MarriageClubNetworkApi {

    @POST("general/clubs/married-club-agreement?signatureReturnSwitch=0")
    fun getPDFLink(): Single<MarriageClubPDFLinkRespond>

    @POST("general/clubs/married-club")
    fun joinMarriageClub(): Single<Any>
}
