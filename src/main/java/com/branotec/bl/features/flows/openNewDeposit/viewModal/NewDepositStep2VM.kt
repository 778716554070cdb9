/*
 * Sends the step 2 body of a new deposit and reports the outcome on mLiveData. The request runs on
 * the IO scheduler with callbacks on the main thread, and success emits Step2Success with the
 * response. Business blocks with listed codes become OnBusinessBlock or OnBusinessLimit states for
 * the screen, while error responses go to the callback's general error handling.
 */
package com.branotec.bl.features.flows.openNewDeposit.viewModal

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.openNewDeposit.network.OpenNewDepositNetworkManager
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositStep2Body
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewDepositStep2VM : BaseViewModelFlow<NewDepositFlowPopulate>() {

	val mLiveData = MutableLiveData<OpenNewDepositState>()

	/**
	 * Nothing is fetched on entry; this step acts only when sendOpenDepositStep2 is called.
	 */
	override fun load(data: MutableLiveData<NewDepositFlowPopulate>) {

	}

	fun sendOpenDepositStep2(step2Body: OpenNewDepositStep2Body) {
		val disposableStep2 =
			OpenNewDepositNetworkManager.sendNewDepositStep2(step2Body)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribeWith(object : BranotecCallback<NewDepositStep2Response>() {
					override fun onSuccessResponse(response: NewDepositStep2Response) {
						mLiveData.value = OpenNewDepositState.Step2Success(response)
					}

					// Error responses show the general error, so the screen does not wait forever.
					override fun onErrorResponse(e: BranotecException) {
						onGeneralError()
					}

					override fun onBusinessBlock(e: BranotecException) {
						// Each listed code maps to a fixed step number in OnBusinessBlock. Code 23
						// emits OnBusinessLimit instead, and any other code keeps BranotecCallback's
						// default handling.
						when (e.errorCode) {
							// For example, error code 71 yields OnBusinessBlock with behaviour 1,
							// and code 100 yields behaviour 4.
							19, 20, 70, 71, 72 -> {
								mLiveData.value =
									OpenNewDepositState.OnBusinessBlock(e, behaviour = 1)

							}
							22 -> {
								mLiveData.value =
									OpenNewDepositState.OnBusinessBlock(e, behaviour = 2)
							}
							92, 116 -> {
								mLiveData.value =
									OpenNewDepositState.OnBusinessBlock(e, behaviour = 3)
							}
							23 -> {
								mLiveData.value =
									OpenNewDepositState.OnBusinessLimit(e, 1)
							}
							100 -> {
								mLiveData.value =
									OpenNewDepositState.OnBusinessBlock(e, behaviour = 4)
							}
							else -> super.onBusinessBlock(e)
						}
					}
				})

		// Each call adds a new subscription alongside earlier ones in mBaseCompositeDisposable.
		mBaseCompositeDisposable.add(disposableStep2)
	}
}
