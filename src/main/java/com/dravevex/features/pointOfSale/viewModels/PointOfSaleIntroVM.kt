/*
 * Starts a point-of-sale credit proposal from the deep link parameters held in
 * PointOfSaleDataManager.posDeepLinkParams and turns the outcome into PointOfSaleOrderState
 * events. When mocking is enabled, the proposal comes from MockRepo and is set synchronously on
 * mLiveData. Otherwise the request runs on the io scheduler, and its success or error states are
 * emitted on mPublisher on the main thread, so observers must watch the channel that matches the
 * mode. load does nothing, so getProposal has to be called explicitly.
 */
package com.dravevex.features.pointOfSale.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.pointOfSale.model.PointOfSaleDataManager
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.utills.mock.MockRepo
import com.ralraro.network.pointOfSale.PointOfSaleNetworkManager
import com.ralraro.response.loan.wso2.CreditProposalSuppliersResponseModelWSO2
import com.ralraro.requests.loan.wso2.CarsProviderInfo
import com.ralraro.requests.loan.wso2.ProviderInfo
import com.melnovan.MockUtils
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.base.wso2._Global
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.utils.base.BasePopulatableViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class PointOfSaleIntroVM : BasePopulatableViewModel<PointOfSalePopulate>() {

    val mPublisher = PublishSubject.create<PointOfSaleOrderState>()
    /**
     * Only the mock path writes here; real responses arrive through mPublisher.
     */
    val mLiveData = MutableLiveData<PointOfSaleOrderState>()

    /**
     * Each call returns a new, empty PointOfSalePopulate.
     */
    override fun getPopulatorValue(): PointOfSalePopulate {
        return PointOfSalePopulate()
    }

    override fun load() {}

    fun getProposal() {
        if (MockUtils.isMockEnable()) {
            val proposalResponseVO = MockRepo.getPosProposalResponse()
            mLiveData.value = PointOfSaleOrderState.OnMockProposalResponse(proposalResponseVO)
        } else {
            // Parameters come from the deep link map by short key. Calling toString on a missing
            // entry gives the text "null", not null. The numeric fields stay null when absent or
            // non-numeric.
            val paramProviderId: String = PointOfSaleDataManager.posDeepLinkParams.get("obSrc").toString()
            val paramAmount: Double? = PointOfSaleDataManager.posDeepLinkParams.get("pAmt")?.toDoubleOrNull()
            val paramOrderId: Long? = PointOfSaleDataManager.posDeepLinkParams.get("pNum")?.toLongOrNull()
            val paramCost: Double? = PointOfSaleDataManager.posDeepLinkParams.get("dlAmt")?.toDoubleOrNull()
            val paramOrderNumber: String = PointOfSaleDataManager.posDeepLinkParams.get("ordNum").toString()
            // Car details are built only when the provider id equals "PUBLIC_CAR"; for any other
            // id, carsProviderInfo is null.
            val paramAdditionalFields: CarsProviderInfo? = if (paramProviderId == "PUBLIC_CAR") {
                val paramSubId: String = PointOfSaleDataManager.posDeepLinkParams.get("sub").toString()
                val paramCarType: String = PointOfSaleDataManager.posDeepLinkParams.get("pcTp").toString()
                // The value stored under "carType" becomes providerCarLicenseNum through
                // toLongOrNull. For example, "1234567" gives 1234567, while a non-numeric or
                // missing value (the text "null") gives null.
                val paramCarNumber: String = PointOfSaleDataManager.posDeepLinkParams.get("carType").toString()
                CarsProviderInfo(
                    providerCarLicenseNum = paramCarNumber.toLongOrNull(),
                    carType = paramCarType,
                    subsidizedCodeEnum = paramSubId
                )
            } else null
            // A missing or non-numeric amount is sent as 0.0; for example, "150.5" gives 150.5 and
            // "abc" gives 0.0. The cost and order number stay nullable inside ProviderInfo.
            val disposable =
                PointOfSaleNetworkManager.createProposalForProvider(
                    creditOfferBundleSource = paramProviderId,
                    amount = paramAmount ?: 0.0,
                    providerInfo = ProviderInfo(
                        providerDealAmount = paramCost,
                        providerNumber = paramOrderId,
                        providerOrderNumber = paramOrderNumber,
                        carsProviderInfo = paramAdditionalFields
                    )
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object: BranotecCallbackNewApi<List<CreditProposalSuppliersResponseModelWSO2>>()
                    {
                        override fun onSuccessResponse(t: ResponseProtocol<List<CreditProposalSuppliersResponseModelWSO2>>) {
                            super.onSuccessResponse(t)
                            mPublisher.onNext(PointOfSaleOrderState.OnProposalSuccess(t))
                        }

                        override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                            // Only the first global error chooses the state. The list must hold at
                            // least one entry, and that entry must be a _Global.
                            when((e.getGlobalErrors()[0] as _Global).id)
                            {
                                "14499017", "11498000" ->
                                {
                                    // Either of these two ids publishes EmptyState with the flag
                                    // set to true.
                                    mPublisher.onNext(PointOfSaleOrderState.EmptyState((e.globalErrors.get(0) as _Global).message, true))
                                }
                                "11499019" ->
                                {
                                    // This id publishes PosEmptyState instead of EmptyState, also
                                    // with the flag set to true.
                                    mPublisher.onNext(PointOfSaleOrderState.PosEmptyState((e.globalErrors.get(0) as _Global).message, true))
                                }
                                else ->
                                {
                                    // Any other id publishes EmptyState with the flag set to
                                    // false, the same state that onErrorResponse publishes.
                                    mPublisher.onNext(PointOfSaleOrderState.EmptyState((e.globalErrors.get(0) as _Global).message, false))
                                }
                            }
                        }

                        // Errors that are not business blocks also take the message of the first
                        // global error, which must be a _Global.
                        override fun onErrorResponse(e: BranotecExceptionNewApi) {
                            mPublisher.onNext(PointOfSaleOrderState.EmptyState((e.globalErrors.get(0) as _Global).message, false))
                        }

                    })
            mBaseCompositeDisposable.add(disposable)
        }
    }
}
