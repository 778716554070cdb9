/*
 * Runs the first step of opening a new deposit as a chain of requests whose results are merged
 * into one NewDepositInit state on mLiveData. load emits LoadingStep1 and, for a deep link, first
 * fetches the lobby to find the product whose id matches productIdFromDL; otherwise it starts from
 * the flow's productNumber. Each request starts only in the success callback of the one before:
 * step 1 init, then interest info, then balance and credit limit, with the earlier responses
 * passed forward as parameters. All subscriptions go into mBaseCompositeDisposable and deliver on
 * the main thread.
 */
package com.branotec.bl.features.flows.openNewDeposit.viewModal

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.openNewDeposit.adapter.CurrenciesAdapter
import com.branotec.bl.features.flows.openNewDeposit.network.OpenNewDepositNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralAccountsNetworkManager
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.openNewDepositResponse.CurrencyValue
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositInterestInfoResponse
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositLobbyResponse
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep1Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewDepositStep1VM : BaseViewModelFlow<NewDepositFlowPopulate>() {

	val mLiveData = MutableLiveData<OpenNewDepositState>()
	/**
	 * Set in load from the flow data and read later by the lobby callback to pick the product;
	 * empty when there is no deep link.
	 */
	var productIdFromDL: String = ""
		private set

	override fun load(data: MutableLiveData<NewDepositFlowPopulate>) {
		mLiveData.value = OpenNewDepositState.LoadingStep1
		// A null or empty depositTypeFromDL means no deep link; any non-empty value sends load
		// through the lobby.
		val isDeepLinking = !data?.value?.depositTypeFromDL.isNullOrEmpty()

		productIdFromDL = data?.value?.depositTypeFromDL ?: ""

		// A deep link only carries the product id, so the lobby is loaded first to find the product
		when (isDeepLinking) {
			true -> loadLobby()
			else -> callInitNewDepositReq(data?.value?.productNumber)
		}
	}


	private fun loadLobby() {
		val disposableGetDeposits = OpenNewDepositNetworkManager.getDeposits()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribeWith(object : BranotecCallback<NewDepositLobbyResponse>() {
				override fun onSuccessResponse(response: NewDepositLobbyResponse) {
					response.products?.forEach {
						// The product id is compared with productIdFromDL as text; each match
						// emits SetNewDepositFromDL before starting the init request, and if
						// nothing matches no state follows LoadingStep1.
						if (it.productId!!.toString() == productIdFromDL) {
							mLiveData.value = OpenNewDepositState.SetNewDepositFromDL(it)
							callInitNewDepositReq(it.productId)
						}
					}
				}

				override fun onErrorResponse(e: BranotecException) {
					super.onErrorResponse(e)
				}
			})

		mBaseCompositeDisposable.addAll(disposableGetDeposits)
	}

	private fun callInitNewDepositReq(productNumber: String?) {
		// A null product number sends no request, leaving LoadingStep1 as the last state.
		if (productNumber != null) {
			val disposableInit = OpenNewDepositNetworkManager.initNewDepositStep1(productNumber)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribeWith(object : BranotecCallback<NewDepositStep1Response>() {
					override fun onSuccessResponse(step1Response: NewDepositStep1Response) {
						// The step 1 response is carried along until the balance arrives, since
						// NewDepositInit needs all three results.
						getInterestInfo(productNumber, step1Response)
					}

					override fun onErrorResponse(e: BranotecException) {
						super.onErrorResponse(e)
					}
				})

			mBaseCompositeDisposable.addAll(disposableInit)
		}
	}

	private fun getInterestInfo(productNumber: String, step1Response: NewDepositStep1Response) {
		val disposableInterestInfo =
			OpenNewDepositNetworkManager.getInterestInfo(productNumber)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribeWith(object : BranotecCallback<NewDepositInterestInfoResponse>() {
					override fun onSuccessResponse(interestResponse: NewDepositInterestInfoResponse) {
						retrieveCurrentBalanceAndWithdrawal(step1Response, interestResponse)
					}
				})

		mBaseCompositeDisposable.add(disposableInterestInfo)
	}

	private fun retrieveCurrentBalanceAndWithdrawal(
		step1Response: NewDepositStep1Response,
		interestResponse: NewDepositInterestInfoResponse
	) {
		val disposableBalance = GeneralAccountsNetworkManager.balanceAndCreditLimit()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribeWith(object : BranotecCallback<BalanceAndCreditLimit>() {
				override fun onSuccessResponse(userBalanceObj: BalanceAndCreditLimit) {
					mLiveData.value = OpenNewDepositState.NewDepositInit(
						step1Response, interestResponse, userBalanceObj)
				}

				// An empty balance result still completes the step, with null in place of the
				// balance.
				override fun onEmptyState() {
					super.onEmptyState()
					mLiveData.value = OpenNewDepositState.NewDepositInit(
						step1Response, interestResponse, null)
				}
			})

		mBaseCompositeDisposable.add(disposableBalance)
	}

	/**
	 * Builds adapter rows in list order, marking as selected only the row whose numeric code
	 * equals selectedCurrency; a null selectedCurrency marks none.
	 */
	fun generateCurrenciesItems(
		selectedCurrency: Int?,
		currencies: List<CurrencyValue>
	): List<CurrenciesAdapter.CurrenciesData> {
		val currenciesItems = mutableListOf<CurrenciesAdapter.CurrenciesData>()
		currencies.forEach {
			// Entries with a null code or description are skipped; the code must parse as an Int,
			// so "5" gives 5 while a non-numeric code throws NumberFormatException.
			val currencyCode = it.currencyCode?.toInt() ?: return@forEach
			val currencyCodeDescription = it.currencyCodeDescription ?: return@forEach
			currenciesItems.add(
				CurrenciesAdapter.CurrenciesData(currencyCodeDescription,
					currencyCode, selectedCurrency != null && currencyCode == selectedCurrency
				)
			)
		}
		return currenciesItems
	}

}
