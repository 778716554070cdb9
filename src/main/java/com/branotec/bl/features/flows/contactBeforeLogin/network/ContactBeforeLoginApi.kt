/*
 * Retrofit endpoints, each returning an RxJava Single, for the nearby-branch search and for
 * looking up a single branch by number.
 */
package com.branotec.bl.features.flows.contactBeforeLogin.network

import com.branotec.bl.model.response.contactAfterLogin.BranchData
import com.branotec.bl.model.response.contactBeforeLogin.NearbyAtmResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ContactBeforeLoginApi {

    /**
     * Longitude goes out as geoCoordinateX and latitude as geoCoordinateY, so swapped arguments
     * would search the wrong place.
     */
    @GET("general/refdata/nearby-branches")
    fun getClosestAtmDetails(@Query("geoCoordinateX") lon: Double,
                             @Query("geoCoordinateY") lat: Double,
                             @Query("branchServiceTypeCode") branchServiceType: Int,
                             @Query("numberOfBranches") numberOfBranches: Int
    ): Single<NearbyAtmResponse>

    @GET("general/refdata/branches/{branchNumber}?executingBankNumber=12")
    fun getMyBranchDetails(@Path("branchNumber") branchNumber: String): Single<BranchData>
}
