/*
 * Singleton that hands out the Retrofit API for the student club calls. Each method returns the
 * Single from the matching StudentClubNetworkApi method without subscribing, so no request is sent
 * until a caller subscribes.
 */
package com.branotec.bl.features.flows.clubs.student.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.clubs.StudentClubSecondServiceRequestBody
import com.branotec.bl.model.response.clubs.student.StudentClubInfoRespond
import com.branotec.bl.model.response.clubs.student.StudentClubSecondServiceRespond
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object StudentClubNetworkManager : BaseNetworkManager<StudentClubNetworkApi>(StudentClubNetworkApi::class.java) {

	/**
	 * api is nullable in BaseNetworkManager, and !! throws NullPointerException if it is null when
	 * any of these methods is called.
	 */
	fun getFirstStepStudentClubInfo(): Single<StudentClubInfoRespond> =
		api!!.getFirstStepStudentClubInfo()

	fun secondServiceStudentClub(studentClubSecondServiceRequestBody: StudentClubSecondServiceRequestBody): Single<StudentClubSecondServiceRespond> =
		api!!.secondServiceStudentClub(studentClubSecondServiceRequestBody)

	fun thirdServiceStudentClub(studentClubSecondServiceRequestBody: StudentClubSecondServiceRequestBody): Single<Any> =
		api!!.thirdServiceStudentClub(studentClubSecondServiceRequestBody)

	fun fromStep2ToStep1(): Single<Any> =
		api!!.fromStep2ToStep1()

	/**
	 * Points every call in this manager at the base URL plus the ServerServices/ path.
	 */
	override fun getServerConfig(): ServerConfig {
		return ServerConfig.Builder(
			3,
			getBaseUrl() + "ServerServices/",
			"1"
		)
			.build()
	}
}
