/*
 * Retrofit declarations for the student club market calls, each returning an RxJava Single that
 * emits the parsed reply once.
 */
package com.branotec.bl.features.flows.clubs.student.network

import com.branotec.bl.model.request.clubs.StudentClubSecondServiceRequestBody
import com.branotec.bl.model.response.clubs.student.StudentClubInfoRespond
import com.branotec.bl.model.response.clubs.student.StudentClubSecondServiceRespond

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface StudentClubNetworkApi {


    /**
     * GET with step=1 whose reply is left untyped as Any; this call and both PUTs send the
     * add_integrity_header header, while the POST below does not.
     */
    @GET("general/accounts/self/markets?view=students&step=1")
    @Headers("add_integrity_header:true")
    fun fromStep2ToStep1(): Single<Any>

	@POST("general/accounts/self/markets?view=students")
	fun getFirstStepStudentClubInfo(): Single<StudentClubInfoRespond>

	@PUT("general/accounts/self/markets?view=students&patch=true&step=2")
	@Headers("add_integrity_header:true")
	fun secondServiceStudentClub(@Body body: StudentClubSecondServiceRequestBody): Single<StudentClubSecondServiceRespond>

	/**
	 * Takes the same body type as the step 2 PUT, and its reply is untyped.
	 */
	@PUT("general/accounts/self/markets?patch=true&step=3&view=students")
	@Headers("add_integrity_header:true")
	fun thirdServiceStudentClub(@Body body: StudentClubSecondServiceRequestBody): Single<Any>

}
