/*
 * Runs each student club request on the io scheduler and handles its outcome on the Android main
 * thread. Each outcome becomes a StudentClubState pushed into one shared LiveData that callers
 * observe. Every subscription goes into one CompositeDisposable, so clear() cancels all requests
 * still in flight and stops their callbacks from writing to the LiveData.
 */
package com.branotec.bl.features.flows.clubs.student.repository

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.clubs.student.network.StudentClubNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.request.clubs.StudentClubSecondServiceRequestBody
import com.branotec.bl.model.response.clubs.student.StudentClubInfoRespond
import com.branotec.bl.model.response.clubs.student.StudentClubSecondServiceRespond
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class StudentClubRepository {

    /**
     * One stream carries the states of all requests, so an observer sees only the latest state,
     * and several postValue calls made in quick succession may reach it as just the last one.
     */
    val mLiveData = MutableLiveData<StudentClubState>()
    private val compositeDisposable = CompositeDisposable()

	fun getFirstStepStudentClubInfo(showNativeBehavior: Boolean = false) {
		// subscribeOn takes effect wherever it sits in the chain, so the request runs on io even
		// though it comes after observeOn.
		compositeDisposable.add(
			StudentClubNetworkManager.getFirstStepStudentClubInfo()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribeWith(object : BranotecCallback<StudentClubInfoRespond>() {
					override fun onSuccessResponse(t: StudentClubInfoRespond) {
						mLiveData.postValue(StudentClubState.StudentClubFirstServiceSuccess(t))
					}

					override fun onBusinessBlock(e: BranotecException) {
						// When showNativeBehavior is true, failures go to BranotecCallback's default
						// handling and no state is posted. Otherwise every failure kind becomes
						// StudentClubFirstServiceError.
						if (showNativeBehavior) super.onBusinessBlock(e)
						else mLiveData.postValue(StudentClubState.StudentClubFirstServiceError)
					}

					override fun onErrorResponse(e: BranotecException) {
						if (showNativeBehavior) super.onErrorResponse(e)
						else mLiveData.postValue(StudentClubState.StudentClubFirstServiceError)
					}

					override fun onEmptyState() {
						if (showNativeBehavior) super.onEmptyState()
						else mLiveData.postValue(StudentClubState.StudentClubFirstServiceError)
					}

					override fun onGeneralError() {
						if (showNativeBehavior) super.onGeneralError()
						else mLiveData.postValue(StudentClubState.StudentClubFirstServiceError)
					}
				})
		)
	}

	/**
	 * Fetches a PDF through GeneralNetworkManager and reports it through the same LiveData;
	 * business blocks are not overridden here, so they go to BranotecCallback's handling and do
	 * not become StudentClubPdfError.
	 */
	fun getPdf(pdfUrl: String) {
		compositeDisposable.add(
			GeneralNetworkManager.getPdf(pdfUrl)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
					override fun onSuccessResponse(t: GeneralPdfResponse) {
						// Sets value directly instead of posting it; LiveData allows this only on
						// the main thread, which the observeOn above ensures for these callbacks.
						mLiveData.value = StudentClubState.StudentClubPdfSuccess(t)
					}

					override fun onEmptyState() {
						mLiveData.value = StudentClubState.StudentClubPdfError
					}

					override fun onErrorResponse(e: BranotecException) {
						mLiveData.value = StudentClubState.StudentClubPdfError
					}

					override fun onGeneralError() {
						mLiveData.value = StudentClubState.StudentClubPdfError
					}
				})
		)
	}

	/**
	 * No success handler is overridden, so a successful call posts no state; every failure kind
	 * posts StudentClubSecondServiceError.
	 */
	fun fromStep2ToStep1() {
		compositeDisposable.add(
			StudentClubNetworkManager.fromStep2ToStep1()
				.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
				.subscribeWith(object : BranotecCallback<Any>() {
					override fun onBusinessBlock(e: BranotecException) {
						mLiveData.postValue(StudentClubState.StudentClubSecondServiceError)
					}
					override fun onErrorResponse(e: BranotecException) {
						mLiveData.postValue(StudentClubState.StudentClubSecondServiceError)

					}
					override fun onEmptyState() {
						mLiveData.postValue(StudentClubState.StudentClubSecondServiceError)
					}

					override fun onGeneralError() {
						mLiveData.postValue(StudentClubState.StudentClubSecondServiceError)
					}
				}))

	}

	fun secondServiceStudentClub(studentClubSecondServiceRequestBody: StudentClubSecondServiceRequestBody) {
		compositeDisposable.add(
			StudentClubNetworkManager.secondServiceStudentClub(studentClubSecondServiceRequestBody)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribeWith(object : BranotecCallback<StudentClubSecondServiceRespond>() {
					override fun onSuccessResponse(t: StudentClubSecondServiceRespond) {
						mLiveData.postValue(StudentClubState.StudentClubSecondServiceSuccess(t))
					}

					override fun onEmptyState() {
						// An empty response goes to the base general-error handling. Other
						// failures use BranotecCallback defaults, so no error state is posted for
						// this step.
						super.onGeneralError()
					}

				})
		)
	}

	/**
	 * Works like the step 2 call, but the reply is ignored: success posts the payload-free
	 * StudentClubThirdServiceSuccess, and an empty response is routed to the base general-error
	 * handling.
	 */
	fun thirdServiceStudentClub(studentClubSecondServiceRequestBody: StudentClubSecondServiceRequestBody) {
		compositeDisposable.add(
			StudentClubNetworkManager.thirdServiceStudentClub(studentClubSecondServiceRequestBody)
				.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
				.subscribeWith(object : BranotecCallback<Any>() {
					override fun onSuccessResponse(t: Any) {
						mLiveData.postValue(StudentClubState.StudentClubThirdServiceSuccess)
					}

					override fun onEmptyState() {
						super.onGeneralError()
					}

				}))
	}

	/**
	 * CompositeDisposable.clear disposes every tracked request but leaves the container usable, so
	 * later calls on this repository still subscribe and are tracked.
	 */
	fun clear() {
		compositeDisposable.clear()
	}
}
