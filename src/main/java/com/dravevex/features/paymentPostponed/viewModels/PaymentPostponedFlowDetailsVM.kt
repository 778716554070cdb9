package com.dravevex.features.paymentPostponed.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.paymentPostponed.model.PaymentPostponedPopulate
import com.ralraro.network.posponed.PaymentPostponedNetworkManager
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.pospond.InitPostponedResponse
import com.ralraro.response.pospond.InitPostponedResponseWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentPostponedFlowDetailsVM : BaseViewModelFlow<PaymentPostponedPopulate>() {

	val mLiveData = MutableLiveData<PaymentOrderState>()

	override fun load(data: MutableLiveData<PaymentPostponedPopulate>) {
		// The request runs on the io scheduler and callbacks run on the main thread, which
		// LiveData.value assignment requires. If newVersionSwitch is null, neither init request
		// starts and mLiveData never updates.
		val disposable = PaymentPostponedNetworkManager.checkCoExistence("142")
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribeWith(object : BranotecCallback<CoexistenceResponse>() {
					override fun onSuccessResponse(response: CoexistenceResponse) {
						response.newVersionSwitch?.let {
							// Stores the switch in the manager before the chosen init request
							// starts.
							PaymentPostponedNetworkManager.useNdl = it

							if (it) {
								initPostponedRequestWSO2(data)
							} else {
								initPostponedRequestRest(data)
							}
						}
					}
				})
		mBaseCompositeDisposable.add(disposable)
	}

	/**
	 * Inputs are passed as null when data or its value is null.
	 */
	private fun initPostponedRequestRest(data: MutableLiveData<PaymentPostponedPopulate>?) {
		val disposable = PaymentPostponedNetworkManager
				.initRequestRest(
						data?.value?.mCreditCurrencyCode,
						data?.value?.mCreditSerialNumber,
						data?.value?.mDetailedAccountTypeCode,
						data?.value?.mUnitedCreditTypeCode
				)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribeWith(object : BranotecCallback<InitPostponedResponse>() {

					override fun onSuccessResponse(response: InitPostponedResponse) {
						// The response stays on the model even when the check below fails.
						data?.value?.mInitPostponedResponse = response
						// Success is posted only when the PDF URL exists.
						if (data?.value?.mInitPostponedResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url != null) {
							mLiveData.value = PaymentOrderState.InitRequestSuccess(response)
						} else {
							// Calls the base callback's onBusinessBlock rather than the override
							// below, so mLiveData is not set here.
							super.onBusinessBlock(BranotecException("", 0, Throwable("")))
						}

					}

					override fun onErrorResponse(error: BranotecException) {
						mLiveData.value = PaymentOrderState.InitRequestError(error.messageText)
					}

					override fun onBusinessBlock(error: BranotecException) {
						mLiveData.value = PaymentOrderState.InitRequestError(error.messageText)
					}
				})
		mBaseCompositeDisposable.add(disposable)
	}

	private fun initPostponedRequestWSO2(data: MutableLiveData<PaymentPostponedPopulate>?) {
		// Runs only when data holds a value; otherwise nothing is requested or posted.
		data?.value?.let { model ->
			val disposable = PaymentPostponedNetworkManager.initRequestWSO2(
					accountKey = "1",
					detailedAccountTypeCode = model.mDetailedAccountTypeCode,
					unitedCreditTypeCode = model.mUnitedCreditTypeCode,
					creditCurrencyCode = model.mCreditCurrencyCode,
					creditSerialNumber = model.mCreditSerialNumber
			)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribeWith(object : BranotecCallbackNewApi<InitPostponedResponseWSO2>() {
					override fun onSuccessResponse(response: ResponseProtocol<InitPostponedResponseWSO2>) {
						// Fires on every success before the check below; its result is ignored.
						reportToDwh()

						data.value?.mCreditTypeDescription = response.data.deferredPaymentInit?.shortCreditTypeDescription
						data.value?.mDebtAmount = response.data.deferredPaymentInit?.loanAmount
						data.value?.mGraceQuantity = response.data.deferredPaymentInit?.historyGraceQuantity

						val restResponse = response.data.restResponse
						model.mInitPostponedResponse = restResponse
						// Success is posted only when the indicator id exists; otherwise the base
						// callback's onBusinessBlock is called.
						response.data.deferredPaymentInit?.deferredPaymentRequestIndicatorId?.let {
							data.value?.deferredPaymentRequestIndicatorId = it
							mLiveData.value = PaymentOrderState.InitRequestSuccess(restResponse)
						} ?: super.onBusinessBlock(
								BranotecExceptionNewApi(
										throwable = Throwable(""),
										code = 0
								)
						)
					}

					override fun onErrorResponse(e: BranotecExceptionNewApi) {
						// A null message becomes an empty string.
						mLiveData.value = PaymentOrderState.InitRequestError(e.message ?: "")
					}

					override fun onBusinessBlock(e: BranotecExceptionNewApi) {
						mLiveData.value = PaymentOrderState.InitRequestError(e.message ?: "")
					}
				})
			mBaseCompositeDisposable.add(disposable)
		}
	}

	private fun reportToDwh() {
		val disposable = PaymentPostponedNetworkManager
			.reportToDwh(
				mainAbNumber = 10411,
				transactionPageSourceId = 1,
				transactionTypeId = 2
		)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribeWith(object : BranotecCallback<Any>() {
					// The outcome is ignored and never touches mLiveData.
					override fun onSuccessResponse(t: Any) {
					}

					override fun onGeneralError() {
					}
			})
		mBaseCompositeDisposable.add(disposable)
	}
}
