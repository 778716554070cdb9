/*
 * Sends the chosen billing date for the selected card and publishes the outcome as a
 * ChangeBillingDateState. Both load and reload first set mLiveData to the details-loading state,
 * then read card owner, card and date from the shared populate LiveData and pass them to
 * selectCardBillingDate. That method builds a SelectBillingDateReq and runs it through
 * ChangeBillingDateNetworkManager. It keeps the subscription in the base class's
 * mBaseCompositeDisposable and answers on the main thread.
 */
package com.branotec.bl.features.flows.changeBillingDate.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.changeBillingDate.model.ChangeBillingDatePopulate
import com.branotec.bl.features.flows.changeBillingDate.network.ChangeBillingDateNetworkManager
import com.branotec.bl.model.request.changeBillingDate.SelectBillingDateReq
import com.branotec.bl.model.response.changeBillingDate.ChangeBillingDateDetailsResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangeBillingDateStep3VM : BaseViewModelFlow<ChangeBillingDatePopulate>()
{
    val mLiveData = MutableLiveData<ChangeBillingDateState>()

    override fun reload(data: MutableLiveData<ChangeBillingDatePopulate>?)
    {
        mLiveData.value = ChangeBillingDateState.ShowDetailsLoadingState
        // Because data itself is nullable here, every field is read through safe calls; a missing
        // holder or value still sends the request, just with null fields.
        selectCardBillingDate(data?.value?.selectedCardOwner?.partyIdTypeCode, data?.value?.selectedCardOwner?.partyShortId, data?.value?.selectedCardOwner?.issueCountryCode,
                data?.value?.selectedCard?.plasticCardTypeCode, data?.value?.selectedBillingDate, data?.value?.selectedCard?.plasticCardNumberSuffix)
    }

    override fun load(data: MutableLiveData<ChangeBillingDatePopulate>)
    {
        mLiveData.value = ChangeBillingDateState.ShowDetailsLoadingState
        // data is non-null in load, but data.value can still be null, so the same safe-call chain
        // may pass nulls through.
        selectCardBillingDate(data?.value?.selectedCardOwner?.partyIdTypeCode, data?.value?.selectedCardOwner?.partyShortId, data?.value?.selectedCardOwner?.issueCountryCode,
                data?.value?.selectedCard?.plasticCardTypeCode, data?.value?.selectedBillingDate, data?.value?.selectedCard?.plasticCardNumberSuffix)

    }

    private fun selectCardBillingDate(partyIdTypeCode: Int?, partyShortId: Int?, issueCountryCode: Int?, plasticCardTypeCode: Int?, selectedBillingDate: Int?, cardSuffix: String?)
    {
        // The request constructor takes its arguments in a different order from this method:
        // country code first, then id type, short id, card suffix, card type and date. Keep this
        // mapping when adding fields. subscribeOn puts the call on the io scheduler wherever it
        // sits in the chain, while observeOn brings callbacks to the main thread, where
        // LiveData.value may be set.
        mBaseCompositeDisposable.add(ChangeBillingDateNetworkManager.selectCardBillingDate(SelectBillingDateReq(issueCountryCode, partyIdTypeCode,
                partyShortId, cardSuffix, plasticCardTypeCode, selectedBillingDate))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChangeBillingDateDetailsResponse>()
                {
                    override fun onSuccessResponse(t: ChangeBillingDateDetailsResponse)
                    {
                        // Only success and business block update mLiveData; other outcomes fall to
                        // BranotecCallback's defaults and leave the loading state in place.
                        mLiveData.value = ChangeBillingDateState.SuccessNewDateSelection(t)
                    }

                    // A business block carries the BranotecException into FailedNewDateSelection
                    // so the observer can show its details.
                    override fun onBusinessBlock(e: BranotecException)
                    {
                        mLiveData.value = ChangeBillingDateState.FailedNewDateSelection(e)
                    }

                }))
    }
}
