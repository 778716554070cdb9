/*
 * Loads the deposit lobby and fetches a product PDF, turning each network outcome into an
 * OpenNewDepositState on mLiveData for the screen to observe. Both requests share that one
 * LiveData, so an observer receives lobby and PDF states in arrival order and must branch on the
 * state type. Each subscription is kept in the base class's mCompositeDisposable.
 */
package com.branotec.bl.features.flows.openNewDeposit.viewModal

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.openNewDeposit.network.OpenNewDepositNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositLobbyResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewDepositLobbyActivityVM : BaseViewModel() {

	val mLiveData = MutableLiveData<OpenNewDepositState>()

	override fun load() {
		// Network work runs on the IO scheduler while callbacks arrive on the main thread, where
		// setting mLiveData.value is allowed.
		val disposableGetDeposits = OpenNewDepositNetworkManager.getDeposits()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribeWith(object : BranotecCallback<NewDepositLobbyResponse>() {
				override fun onSuccessResponse(response: NewDepositLobbyResponse) {
					mLiveData.value = OpenNewDepositState.OnLobbySuccess(response)
				}

				// Error responses and general errors both become OnLobbyError; only a permission
				// denial gets its own NoPermission state.
				override fun onErrorResponse(e: BranotecException) {
					mLiveData.value = OpenNewDepositState.OnLobbyError
				}

				override fun onGeneralError() {
					mLiveData.value = OpenNewDepositState.OnLobbyError
				}

				override fun onPermissionsDenied() {
					mLiveData.value = OpenNewDepositState.NoPermission
				}
			})

		mCompositeDisposable.addAll(disposableGetDeposits)
	}

	/**
	 * No permission callback is overridden here, so a denied permission goes to BranotecCallback's
	 * default handling.
	 */
	fun getPdf(pdfLinkMobile: String) {
		// The link goes to the request as given; success emits GetPdfSuccess and both failure
		// paths emit PdfError.
		val disposableGetPdf = GeneralNetworkManager.getPdf(pdfLinkMobile)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
				override fun onSuccessResponse(response: GeneralPdfResponse) {
					mLiveData.value = OpenNewDepositState.GetPdfSuccess(response)
				}

				override fun onErrorResponse(e: BranotecException) {
					mLiveData.value = OpenNewDepositState.PdfError
				}

				override fun onGeneralError() {
					mLiveData.value = OpenNewDepositState.PdfError
				}
			})
		mCompositeDisposable.add(disposableGetPdf)
	}
}
