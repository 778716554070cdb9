/*
 * Declares the Retrofit endpoints of the personal-information flow, each returning a Single that
 * emits one parsed response or an error. The lobby fetch, the address retrieve and the update post
 * use fixed paths, while the city and street lookups build their URLs from arguments.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.network

import com.branotec.bl.model.response.updatePersonalInformation.CitiesData
import com.branotec.bl.model.response.updatePersonalInformation.StreetRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationStep2Respone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationUpdate

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UpdatePersonalInformationApi {

    @GET("party-profile/accounts/address-details")
    fun stepInitLobby(): Single<UpdatePersonalInfoLobbyRespone>

    /**
     * The query string is part of the fixed path, so this call and updateData reach the same
     * resource and differ only by view=retrieve versus action=update and by the HTTP method.
     */
    @GET("general/accounts/self/manageAddress?view=retrieve")
    fun step1InitAddress(): Single<UpdatePersonalInformationRespone>

    @POST("general/accounts/self/manageAddress?action=update")
    fun updateData(@Body body: UpdatePersonalInformationUpdate): Single<UpdatePersonalInformationStep2Respone>

    @GET("general/refdata/cities")
    fun getCities(
        @Query("cityNamePrefix") cityNamePrefix: String
    ): Single<CitiesData>

    /**
     * cityCode fills the {cityCode} segment and the other two become query parameters, e.g.
     * getAddress("5000", "X", "Ha") requests
     * general/refdata/cities/5000/streets?cityName=X&streetNamePrefix=Ha.
     */
    @GET("general/refdata/cities/{cityCode}/streets")
    fun getAddress(
        @Path("cityCode") cityCode: String, @Query("cityName") cityName: String, @Query("streetNamePrefix") streetNamePrefix: String
    ): Single<StreetRespone>


}
